/*
 * Pairs a station with its current song, plus a next-artists string. Both objects are created up
 * front, so they are non-null unless the parser replaces them.
 */
package com.rallaza.laut.fm.daos.responses;

import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;

public class StationContainerResponse {

	public Station station = new Station();
	public Song currentSong = new Song();
	public String nextArtists;
}
