package com.rallaza.laut.fm.utils;

/**
 * Factory to hide the implementation details of EndlessScrollListener.
 */
public class EndlessScrollListenerFactory {
	/**
	 * Callers get a listener without depending on its constructor.
	 */
	public static EndlessScrollListener createNewListener(int threshold, PagedDataDao data) {
		return new EndlessScrollListener(threshold, data);
	}
	
}
