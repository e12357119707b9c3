/*
 * Holds a search reply: an overall total and a list of result groups, each one a
 * SearchResultResponse.
 */
package com.rallaza.laut.fm.daos.responses;

import java.util.ArrayList;

public class SearchListResponse {
	public int total;
	public ArrayList<SearchResultResponse> results;

}
