/*
 * Checks rules below the screens: the server time reply, search results, station cell song lines,
 * teaser headers on reuse, endless scroll paging and the location helper. Some tests drive the
 * launched activity through the AppHost base. Others build adapters on a bare Activity or call a
 * listener directly, so each rule is checked without a full screen. The app's private time
 * listener is reached by reflection.
 */
package com.rallaza.laut.fm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.rallaza.laut.fm.adapters.station.StringHeaderGridAdapter;
import com.rallaza.laut.fm.adapters.station.TeaserHeader;
import com.rallaza.laut.fm.adapters.station.TeaserHeaderGridAdapter;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.EndlessScrollListenerFactory;
import com.rallaza.laut.fm.utils.LocationHelper;

import de.evneren.laut.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DataRulesTest extends AppHost {

    @Test
    public void timeReplyGivesWholeSecondsAndAnUnreadableOneChangesNothing() throws Exception {
        // Gets the listener from the app's private timeReqSuccessListener method by reflection, so
        // replies can be fed in directly.
        Response.Listener<String> reply = ReflectionHelpers.callInstanceMethod(app, "timeReqSuccessListener");
        // Waits for the first 200 ms of a wall-clock second, leaving about 800 ms before the next
        // one so the listener's own clock reading falls in the same second.
        while (System.currentTimeMillis() % 1000 > 200) {
            Thread.sleep(5);
        }
        // Server time is now cut to whole seconds minus 90 s; at 12:00:10.150 it is 11:58:40.000,
        // which must give a difference of exactly 90.
        long server = System.currentTimeMillis() / 1000 * 1000 - TimeUnit.SECONDS.toMillis(90);
        // The reply is a JSON string, hence the quotes around the formatted date.
        reply.onResponse("\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.GERMANY).format(new Date(server)) + "\"");
        assertEquals(90, app.getTimeDiff());
        // An unparseable reply must keep the earlier difference of 90.
        reply.onResponse("\"gestern\"");
        assertEquals(90, app.getTimeDiff());
    }

    @Test
    public void searchKeepsTheGroupsCategoryAndUsesTheTitledSongsOfTheReply() {
        launch();
        settle(false);
        // Clearing after the start page settles leaves only the requests caused by the search.
        api.requests.clear();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "rock"));
        idleUntil(() -> names(grid(R.id.genreGrid)).size() == 5);
        for (String name : names(grid(R.id.genreGrid))) {
            // The name view's tag holds the bound Station, which carries the search fields.
            Station station = (Station) cell(grid(R.id.genreGrid), name).findViewById(R.id.grid_item_station_name).getTag();
            assertEquals("station", station.searchCategory);
            assertEquals("rock", station.search);
            assertTrue(songLine(grid(R.id.genreGrid), name).toString().startsWith("Jetzt: "));
            // The reply's songs already carry titles, so no separate current_song request may be
            // made.
            assertFalse(api.requests.contains("/station/" + name + "/current_song"));
        }
    }

    @Test
    public void stationCellsShowTheSongOrTheNextArtistsOfASearch() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Station noSong = new Station("a");
        Station noArtist = new Station("b");
        noArtist.currentSong = new Song();
        noArtist.currentSong.title = "Titel";
        Station withArtist = new Station("c");
        withArtist.currentSong = new Song("Titel", "Künstler");
        Station nextOnly = new Station("d");
        nextOnly.currentSong = withArtist.currentSong;
        nextOnly.nextArtists = "X, Y";
        Station next = new Station("e");
        next.nextArtists = "X, Y";
        next.searchCategory = "artist";
        // One station per case: no song, a song with only a title, a song with artist, that song
        // plus next artists, and next artists under an artist search.
        ArrayList<Station> stations = new ArrayList<Station>(asList(noSong, noArtist, withArtist, nextOnly, next));

        // Formats for artist with title, title alone, and next artists; the expected lines show
        // the artist filled in as the first argument.
        String[] texts = {"%1$s - %2$s", "nur %1$s", "gleich %1$s"};
        for (ArrayAdapter<Station> adapter : asList(
                new StringHeaderGridAdapter(screen, stations, "", null, texts[0], texts[1], texts[2]),
                new TeaserHeaderGridAdapter(screen, stations, null, texts[0], texts[1], texts[2], new ArrayList<TeaserHeader>()))) {
            List<String> lines = new ArrayList<String>();
            for (int i = 0; i < stations.size(); i++) {
                lines.add(((TextView) adapter.getView(i, null, new GridView(screen))
                        .findViewById(R.id.grid_item_station_current_song)).getText().toString());
            }
            // Worked through: no song gives "", title only gives "nur Titel", artist and title
            // give "Künstler - Titel" even with next artists set, and only the songless station
            // with the artist category shows "gleich X, Y"; both adapters must agree.
            assertEquals(asList("", "nur Titel", "Künstler - Titel", "Künstler - Titel", "gleich X, Y"), lines);
        }
    }

    @Test
    public void aRecycledHeaderOfASectionWithoutTeaserKeepsNoEarlierTitleOrLink() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Station teased = new Station("a");
        teased.section = "neu";
        Station other = new Station("b");
        other.section = "ohne";
        TeaserHeaderGridAdapter adapter = new TeaserHeaderGridAdapter(screen, new ArrayList<Station>(asList(teased, other)),
                null, "", "", "", new ArrayList<TeaserHeader>(asList(new TeaserHeader(0, "neu", "Neu bei uns", "link"))));
        // Builds the header for the first station, whose section neu has a teaser.
        View header = adapter.getHeaderView(0, null, new GridView(screen));
        assertEquals("Neu bei uns", ((TextView) header.findViewById(R.id.specialHeadline)).getText().toString());

        // Reuses that same view for the second station, whose section ohne has no TeaserHeader, so
        // a headline or show-all tag left over from neu would show.
        adapter.getHeaderView(1, header, new GridView(screen));
        assertEquals("", ((TextView) header.findViewById(R.id.specialHeadline)).getText().toString());
        assertNull(header.findViewById(R.id.specialShowAll).getTag());
    }

    @Test
    public void endlessScrollAsksOnceNearTheEndUntilTheListGrew() {
        int[] pages = {0};
        AbsListView.OnScrollListener listener = EndlessScrollListenerFactory.createNewListener(4, () -> pages[0]++);
        // An empty list (total 0) must not ask, although no item is unseen.
        listener.onScroll(null, 0, 0, 0);
        assertEquals(0, pages[0]);
        // Ten of thirty seen is far from the end, so no request.
        listener.onScroll(null, 0, 10, 30);
        assertEquals(0, pages[0]);
        // 16 + 10 visible leaves 4 of 30 unseen, within the 4 given above; a second scroll near
        // the same end must not ask again, so the count is 1 after both.
        listener.onScroll(null, 16, 10, 30);
        listener.onScroll(null, 20, 10, 30);
        assertEquals(1, pages[0]);
        // The list grew to 54, but 20 + 10 leaves 24 unseen, so no request.
        listener.onScroll(null, 20, 10, 54);
        assertEquals(1, pages[0]);
        // 40 + 10 leaves 4 of 54 unseen, so the grown list asks once more.
        listener.onScroll(null, 40, 10, 54);
        assertEquals(2, pages[0]);
    }

    @Test
    public void locationHelperTakesTheNetworkFix() {
        // Puts a network fix into the shadow location manager; the helper's location must carry
        // its latitude, compared with delta 0.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(53.55);
        fix.setLongitude(9.99);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        assertEquals(53.55, new LocationHelper(app).getLocation().getLatitude(), 0);
    }
}
