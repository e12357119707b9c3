/*
 * Checks the model classes on their own: StationRepository's order, uniqueness, trimming and
 * persistence, and the Parcelable round trip of Station and TeaserHeader. full builds a station
 * with every field set. describe joins all those fields with "|", so a single string comparison
 * covers each of them.
 */
package com.rallaza.laut.fm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.rallaza.laut.fm.adapters.station.TeaserHeader;
import com.rallaza.laut.fm.models.Artist;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.models.StationImages;
import com.rallaza.laut.fm.repositories.StationRepository;

import org.junit.Test;


public class ModelRulesTest extends AppHost {

    @Test
    public void repositoryKeepsNamesUniqueNewestFirstAndReadsBackWhatItPersisted() {
        StationRepository repository = new StationRepository(app, "rules");
        for (String name : asList("a", "b", "c")) {
            repository.addOnTop(new Station(name));
        }
        // Adding a, b, c gives c, b, a; adding a again moves it to the top instead of storing a
        // second a, giving a, c, b.
        repository.addOnTop(new Station("a"));
        assertEquals(asList("a", "c", "b"), names(repository));
        assertTrue(repository.contains(new Station("c")));
        repository.remove(new Station("c"));
        assertFalse(repository.contains(new Station("c")));
        // With c removed the list is a, b; full goes on top and trimTo(2) keeps full, a.
        repository.addOnTop(full());
        repository.trimTo(2);
        assertEquals(asList("full", "a"), names(repository));

        repository.persist();
        // A new repository under the same key must read back what persist wrote, and getOne must
        // give the top entry, full, with every field.
        StationRepository read = new StationRepository(app, "rules");
        assertEquals(asList("full", "a"), names(read));
        assertEquals(describe(full()), describe(read.getOne()));
    }

    @Test
    public void parcelsGiveBackEveryField() {
        Parcel parcel = Parcel.obtain();
        full().writeToParcel(parcel, 0);
        // Both objects go one after another into a single parcel.
        new TeaserHeader(7, "section", "title", "link").writeToParcel(parcel, 0);
        // Rewinds to the start so reads follow the order of the writes.
        parcel.setDataPosition(0);

        assertEquals(describe(full()), describe(Station.CREATOR.createFromParcel(parcel)));
        TeaserHeader header = TeaserHeader.CREATOR.createFromParcel(parcel);
        assertEquals(asList("7", "section", "title", "link"),
                asList(String.valueOf(header.id), header.section, header.title, header.link));
    }

    /** A station with every field set, its song with an artist and all its images. */
    private static Station full() {
        Song song = new Song("title", "artist");
        song.endsAt = "2026-12-12 12:00:00 +0000";
        song.album = "album";
        song.length = 180;
        song.artist.thumb = "thumb";
        StationImages images = new StationImages("120", "640");
        images.player = "player";
        images.player_640x640 = "player640";
        images.background = "background";
        Station station = new Station("full", "format", song, "stream", images, "section");
        station.description = "description";
        station.djs = "djs";
        station.location = "location";
        station.website = "website";
        station.searchCategory = "category";
        station.nextArtists = "next";
        station.search = "search";
        station.position = 3;
        station.active = false;
        return station;
    }

    private static String describe(Station s) {
        // describe needs a song with an artist and images; a station missing any of them throws
        // NullPointerException here.
        Song song = s.currentSong;
        Artist artist = song.artist;
        StationImages images = s.images;
        return String.join("|", s.name, s.description, s.djs, s.format, s.streamUrl, s.location, s.website,
                s.searchCategory, s.nextArtists, s.search, s.section, String.valueOf(s.position),
                String.valueOf(s.active), song.title, song.endsAt, song.album, String.valueOf(song.length),
                artist.name, artist.thumb, images.station_120x120, images.station_640x640, images.player,
                images.player_640x640, images.background);
    }
}
