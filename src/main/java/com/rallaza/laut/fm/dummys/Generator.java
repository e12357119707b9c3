/*
 * Supplies fixed sample data: a hard-coded list of 37 genre names and four sample stations. Each
 * station has a description, a current song, a stream URL, two image URLs and a trailing string
 * tag. The genre and search lookups return the same four stations in reverse order, whatever
 * argument they get. Every call builds new lists and objects, so a caller may change a returned
 * list without affecting later calls.
 */
package com.rallaza.laut.fm.dummys;

import com.rallaza.laut.fm.models.Genre;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.models.StationImages;

import java.util.ArrayList;
import java.util.Collections;

public class Generator {
    /**
     * The order of insertion is the order returned, and the 37 names are built anew on each call.
     */
    public static ArrayList<Genre> getGenres() {
        ArrayList<Genre> genres = new ArrayList<Genre>();
        genres.add(new Genre("Pop"));
        genres.add(new Genre("Rock"));
        genres.add(new Genre("Dance & Electronic"));
        genres.add(new Genre("Alternative"));
        genres.add(new Genre("Indie"));
        genres.add(new Genre("Hip-Hop"));
        genres.add(new Genre("Rap"));
        genres.add(new Genre("Disco"));
        genres.add(new Genre("Blues"));
        genres.add(new Genre("Jazz"));
        genres.add(new Genre("Oldies"));
        genres.add(new Genre("World Music"));
        genres.add(new Genre("Punk"));
        genres.add(new Genre("House"));
        genres.add(new Genre("R&B"));
        genres.add(new Genre("Metal"));
        genres.add(new Genre("Folk"));
        genres.add(new Genre("Electropop"));
        genres.add(new Genre("Soul"));
        genres.add(new Genre("Schlager"));
        genres.add(new Genre("Techno"));
        genres.add(new Genre("Chillout"));
        genres.add(new Genre("Lounge"));
        genres.add(new Genre("Alternative Rock"));
        genres.add(new Genre("Classic Rock"));
        genres.add(new Genre("Deutscher Hip-Hop"));
        genres.add(new Genre("Reggae"));
        genres.add(new Genre("New Wave"));
        genres.add(new Genre("Easy Listening"));
        genres.add(new Genre("Soundtrack"));
        genres.add(new Genre("Hard Rock"));
        genres.add(new Genre("Synthiepop"));
        genres.add(new Genre("Progressive Rock"));
        genres.add(new Genre("Trance"));
        genres.add(new Genre("Ambient"));
        genres.add(new Genre("Country"));
        genres.add(new Genre("Heavy Metal"));
        return genres;
    }

    public static ArrayList<Station> getStations() {
        ArrayList<Station> stations = new ArrayList<Station>();
        // Every station follows one argument pattern: name, description, a Song, a stream URL that
        // ends in the name, a StationImages pair of a small and a 640x640 picture URL, and a
        // string tag. Two stations get "special" and two get "last".
        Station aircooled = new Station("aircooled", "Alles was rockt!",
                new Song("Nod Scene", "Monster Magnet"), "http://stream.laut.fm/aircooled",
                new StationImages("http://assets.laut.fm/user/aircooled/user.jpg", "http://assets.laut.fm/user/aircooled/user_640x640.jpg"),
                "special");
        Station krautland = new Station("krautland", "German Indiepop.",
                new Song("Bitte bleib nicht, wenn du gehst", "Virginia Jetzt!"),
                "http://stream.laut.fm/krautland",
                new StationImages("http://assets.laut.fm/user/krautland/user.jpg", "http://assets.laut.fm/user/krautland/user_640x640.jpg"),
                "special");
        Station ende = new Station("ende", "Just some tinkering\u2026.",
                new Song("Bonita Applebum", "A Tribe Called Quest"),
                "http://stream.laut.fm/ende",
                new StationImages("http://assets.laut.fm/user/ende/user.jpg", "http://assets.laut.fm/user/ende/user_640x640.jpg"),
                "last");
        Station kaot = new Station("kaot", "Neonsex zu Indietronics und Beats.",
                new Song("There She Goes", "Babyshambles"),
                "http://stream.laut.fm/kaot",
                new StationImages("http://assets.laut.fm/user/kaot/user.jpg", "http://assets.laut.fm/user/kaot/user_640x640.jpg"),
                "last");

        // The order of adding sets the order of the result, which the reversed lookups below
        // depend on.
        stations.add(aircooled);
        stations.add(krautland);
        stations.add(ende);
        stations.add(kaot);
        return stations;
    }

    public static ArrayList<Station> getStationsForGenre(Genre genre) {
        ArrayList<Station> genres = getStations();
        // The list reversed here is a fresh one from getStations, so its first entry is the
        // station getStations returns last, and other callers' lists are left untouched.
        Collections.reverse(genres);
        return genres;
    }

    /**
     * Gives the same reversed four stations as getStationsForGenre for any query, including null,
     * since the query is never read.
     */
    public static ArrayList<Station> getStationsForSearchQuery(String query) {
        ArrayList<Station> genres = getStations();
        Collections.reverse(genres);
        return genres;
    }

}
