/*
 * Wraps a single time value carried as a string.
 */
package com.rallaza.laut.fm.daos.responses;

public class TimeResponse {

	public String time;
}
