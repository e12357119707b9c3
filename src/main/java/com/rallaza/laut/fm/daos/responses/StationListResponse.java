/*
 * A page of stations with a total. items starts as an empty list, and
 * StationRequestListener.success appends it to the shared list.
 */
package com.rallaza.laut.fm.daos.responses;

import com.rallaza.laut.fm.models.Station;

import java.util.ArrayList;

public class StationListResponse {

	public int total;
	public ArrayList<Station> items = new ArrayList<Station>();
}
