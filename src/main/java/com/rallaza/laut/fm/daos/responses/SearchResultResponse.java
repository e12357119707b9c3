/*
 * One search result group. It holds station containers (an empty list by default, not null), a
 * total, and lists of category strings.
 */
package com.rallaza.laut.fm.daos.responses;

import java.util.ArrayList;

public class SearchResultResponse {

	public ArrayList<StationContainerResponse> items = new ArrayList<StationContainerResponse>();
	public int total;
	public ArrayList<ArrayList<String>> categories;
}
