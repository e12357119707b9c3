/*
 * Callback contract used to request loading of the next page of data.
 */
package com.rallaza.laut.fm.utils;

public interface PagedDataDao {
	public void loadPage();

}
