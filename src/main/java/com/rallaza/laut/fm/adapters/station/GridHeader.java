/*
 * Holds one section's header id and title, keyed by its section string.
 */
package com.rallaza.laut.fm.adapters.station;

public class GridHeader {
	
	public Integer id;
	public String section;
	public String title;
	
	public GridHeader(Integer id, String section, String title) {
		this.id = id;
		this.section = section;
		this.title = title;
	}
}
