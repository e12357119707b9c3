/*
 * Checks the main activity's browse screens through the AppHost base: the start page's history and
 * teaser sections, the drawer, the genre, chart, live, nearby, teaser and search grids, the
 * station detail and station links. Each test launches the activity or sends it a new intent. It
 * then waits through idleUntil until views or the request paths recorded in api.requests reach an
 * expected state, and compares action bar titles, station names and song lines. Paging and query
 * parameters are checked as exact request strings. The detail helper turns a missing view into an
 * empty string so wait conditions can run before a detail screen exists.
 */
package com.rallaza.laut.fm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ActivityChooserModel;
import android.widget.TextView;

import com.rallaza.laut.fm.activities.MainActivity;
import com.rallaza.laut.fm.models.Station;

import de.evneren.laut.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowseJobsTest extends AppHost {

    @Test
    public void startPageShowsRecentlyPlayedThenEachTeaserWithFourStationsAtMost() {
        // History gets bodensee and then gibtsnicht on top, yet only bodensee is among the
        // expected names, so the later entry must not appear on the start page.
        app.getHistoryRepo().addOnTop(new Station("bodensee"));
        app.getHistoryRepo().addOnTop(new Station("gibtsnicht"));
        launch();
        GridView grid = grid(R.id.teaserGrid);
        // The wait needs all four headlines and a non-empty song line for elektrohafen, the last
        // expected cell, before any assertion runs.
        idleUntil(() -> headlines(grid).size() == 4 && songLine(grid, "elektrohafen").length() > 0);

        assertEquals("Startseite", activity.getActionBar().getTitle());
        assertEquals(asList("Zuletzt gehört", "Neu bei uns", "Live on Air", "Lauter!"), headlines(grid));
        // Ten names: the one history entry, then the nine teaser stations that
        // allTeasersShowEverySection also counts.
        assertEquals(asList("bodensee", "indiegarten", "reggaeinsel", "chillout", "nordlicht", "jazzkeller",
                "schlagerparade", "rockwelle", "metalschmiede", "elektrohafen"), names(grid));
        assertTrue(songLine(grid, "rockwelle").toString().startsWith("Jetzt: "));
    }

    /** A device's ActivityThread throws when onCreate skipped the framework's; the host does not check it. */
    @Test
    public void aLauncherStartOverTheRunningTaskClosesTheNewCopy() {
        ActivityController<MainActivity> copy = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Not being the task root is what makes this start land over an already running task.
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.create();
        assertTrue(copy.get().isFinishing());
        // mCalled is the Activity field the framework's onCreate sets, so true shows the finishing
        // copy still went through super.onCreate.
        assertTrue(ReflectionHelpers.<Boolean>getField(copy.get(), "mCalled"));
    }

    @Test
    public void drawerShowsMenuButtonsAndTheServersGenres() {
        launch();
        ListView menu = (ListView) activity.findViewById(R.id.activity_menu);
        // The wait ends only at an adapter count of exactly 18 (1 + 17), so a partly filled drawer
        // is never read.
        idleUntil(() -> menu.getAdapter().getCount() == 1 + 17);

        List<String> texts = texts(menu);
        // The first eleven texts are pinned in order: seven fixed menu entries, then the first
        // four genres; Klassik must appear further on and Country nowhere.
        assertEquals(asList("Startseite", "Empfehlungen", "Sender-Charts", "Live", "In deiner Nähe", "Favoriten",
                "Zuletzt gehört", "Pop", "Rock", "Classic Rock", "Jazz"), texts.subList(0, 11));
        assertTrue(texts.contains("Klassik"));
        assertFalse(texts.contains("Country"));
    }

    @Test
    public void genreShowsItsStationsAndAsksForTheNextPageAtTheEnd() {
        launch();
        ListView menu = (ListView) activity.findViewById(R.id.activity_menu);
        idleUntil(() -> withText(menu, "Rock") != null);
        tap("Rock");
        // Six stations are shown (asserted below), so the request for the next page must start at
        // offset 6 with limit 24.
        idleUntil(() -> api.requests.contains("/stations/genre/Rock?limit=24&offset=6"));
        GridView grid = grid(R.id.genreGrid);

        assertEquals("Rock", activity.getActionBar().getTitle());
        // The grid's first text is the section header, which carries the genre name.
        assertEquals("Rock", texts(grid).get(0));
        assertEquals(asList("rockwelle", "metalschmiede", "suedwind", "ostwelle", "stadtfunk", "dorfradio"),
                names(grid));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void chartsPageThroughAllStationsByListeners() {
        launch();
        tap("Sender-Charts");
        idleUntil(() -> names(grid(R.id.genreGrid)).size() > 4);
        GridView grid = grid(R.id.genreGrid);
        assertEquals("Sender-Charts", activity.getActionBar().getTitle());
        // Only the first four names are pinned here; the last two are checked once every page has
        // arrived.
        assertEquals(asList("eins", "rockwelle", "schlagerparade", "elektrohafen"), names(grid).subList(0, 4));
        // The second page would start at offset 24, right after the first page of 24 from offset
        // 0.
        assertFalse(api.requests.contains("/stations?limit=24&offset=24"));

        // Each poll jumps to the current last cell, so as a new page lengthens the grid the next
        // poll scrolls further, until nordlicht is shown.
        idleUntil(() -> {
            grid.setSelection(grid.getCount() - 1);
            return names(grid).contains("nordlicht");
        });
        // Reaching the end must have triggered the offset-24 request for the next page.
        assertTrue(api.requests.contains("/stations?limit=24&offset=24"));
        List<String> names = names(grid);
        assertEquals(asList("suedwind", "nordlicht"), names.subList(names.size() - 2, names.size()));
    }

    @Test
    public void liveShowsTheLiveStations() {
        launch();
        tap("Live");
        idleUntil(() -> names(grid(R.id.genreGrid)).size() > 0);
        GridView grid = grid(R.id.genreGrid);

        assertEquals("Live", activity.getActionBar().getTitle());
        assertEquals(asList("eins", "jazzkeller", "schlagerparade", "nordlicht", "talfunk", "inselfunk"), names(grid));
    }

    /** The sticky grid re-adds each cell after binding it, which would drop the cell's image. */
    @Test
    public void stationCellsKeepTheirImagesWhenTheGridBindsThemAgain() {
        launch();
        GridView start = grid(R.id.teaserGrid);
        // Waits for the start grid's song lines and images before switching to Live.
        idleUntil(() -> songLine(start, "elektrohafen").length() > 0 && imagesShown(start));
        tap("Live");
        idleUntil(() -> names(grid(R.id.genreGrid)).size() > 0);
        GridView live = grid(R.id.genreGrid);
        // invalidateViews makes the grid bind its cells again, the case named in the comment
        // above; the images must still be shown afterwards.
        live.invalidateViews();
        idleUntil(() -> imagesShown(live));
    }

    @Test
    public void nearbySortsByDistanceFromTheFallbackPosition() {
        launch();
        tap("In deiner Nähe");
        idleUntil(() -> names(grid(R.id.genreGrid)).size() > 0);
        GridView grid = grid(R.id.genreGrid);

        assertEquals("In deiner Nähe", activity.getActionBar().getTitle());
        // The first page (offset 0, limit 24) must carry the fallback latitude and longitude as
        // lat and lng.
        assertTrue(api.requests.contains("/stations?limit=24&offset=0&lat=47.67009&lng=9.154803"));
        // chillout then bodensee must lead, being expected nearest to that fallback point.
        assertEquals(asList("chillout", "bodensee"), names(grid).subList(0, 2));
    }

    @Test
    public void allTeasersShowEverySection() {
        launch();
        tap("Empfehlungen");
        // Empfehlungen shows the three teaser sections without the Zuletzt gehört section that the
        // start page puts first.
        idleUntil(() -> headlines(grid(R.id.teaserGrid)).size() == 3);
        GridView grid = grid(R.id.teaserGrid);

        assertEquals("Empfehlungen", activity.getActionBar().getTitle());
        assertEquals(asList("Neu bei uns", "Live on Air", "Lauter!"), headlines(grid));
        // Three sections, nine stations in all.
        assertEquals(9, names(grid).size());
    }

    @Test
    public void showAllOpensEveryStationOfTheTeaser() {
        launch();
        GridView start = grid(R.id.teaserGrid);
        idleUntil(() -> headlines(start).size() == 3);
        // Clicks the first show-all button the predicate accepts; the grid that opens must carry
        // the Neu bei uns title and its six stations.
        find(start, v -> v.getId() == R.id.specialShowAll && withText(v.getRootView(), "Neu bei uns") != null)
                .performClick();
        idleUntil(() -> names(grid(R.id.genreGrid)).size() > 0);
        GridView grid = grid(R.id.genreGrid);

        assertEquals("Neu bei uns", activity.getActionBar().getTitle());
        assertEquals(asList("indiegarten", "reggaeinsel", "chillout", "nordlicht", "bodensee", "westfunk"), names(grid));
    }

    @Test
    public void searchShowsMatchesWithTheTermInBold() {
        launch();
        // Sends the search intent to the running activity through the controller instead of
        // launching a new one.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "probe"));
        idleUntil(() -> names(grid(R.id.genreGrid)).size() > 0);
        GridView grid = grid(R.id.genreGrid);

        assertEquals("Suche", activity.getActionBar().getTitle());
        // The wait needs a request whose offset equals the number of shown names, the page after
        // them; with five names shown that is offset=5&query=probe.
        idleUntil(() -> api.requests.contains("/search/stations?limit=24&offset=" + names(grid).size() + "&query=probe"));
        for (String name : names(grid)) {
            Spanned line = (Spanned) songLine(grid, name);
            assertTrue(line.toString(), line.toString().startsWith("Gleich: "));
            List<Integer> matches = new ArrayList<Integer>();
            // Collects each index where Probe starts in the line; in "Gleich: Probe Probe" it
            // finds 8 and 14.
            for (int at = line.toString().indexOf("Probe"); at >= 0; at = line.toString().indexOf("Probe", at + 1)) {
                matches.add(at);
            }
            List<Integer> bold = new ArrayList<Integer>();
            for (StyleSpan span : line.getSpans(0, line.length(), StyleSpan.class)) {
                assertEquals(Typeface.BOLD, span.getStyle());
                // Each bold span covers exactly five characters, the length of Probe, although the
                // query was typed as probe.
                assertEquals(5, line.getSpanEnd(span) - line.getSpanStart(span));
                bold.add(line.getSpanStart(span));
            }
            Collections.sort(bold);
            // An empty match list would let the comparison below pass vacuously, so at least one
            // Probe is required.
            assertFalse(matches.isEmpty());
            // Sorted span starts must equal the match positions, so every occurrence is bold and
            // nothing else is.
            assertEquals(matches, bold);
            // Each shown station's current_song must also have been requested.
            assertTrue(api.requests.contains("/station/" + name + "/current_song"));
        }
    }

    @Test
    public void stationDetailShowsTheFullStationAndSharesItsSong() {
        launch();
        GridView start = grid(R.id.teaserGrid);
        idleUntil(() -> cell(start, "rockwelle") != null && songLine(start, "rockwelle").length() > 0);
        tapCell(start, "rockwelle");
        // Waits until both the listener count and the song line have text.
        idleUntil(() -> detail(R.id.stationdetail_info_listener).length() > 0
                && detail(R.id.grid_item_station_current_song).length() > 0);

        // The title is the station name in upper case.
        assertEquals("ROCKWELLE", activity.getActionBar().getTitle());
        assertEquals("Gitarren, Riffs und alles was rockt.", detail(R.id.stationdetail_info_description));
        assertEquals("Rocky, Sandra", detail(R.id.stationdetail_info_dj));
        assertEquals("Hamburg", detail(R.id.stationdetail_info_location));
        assertEquals("850", detail(R.id.stationdetail_info_listener));
        // The model stored under share_history.xml holds the intent the share action sends; its
        // text must name the song as two parts joined by " - " and then the station.
        Intent shared = ActivityChooserModel.get(activity, "share_history.xml").getIntent();
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).matches("Ich höre gerade .+ - .+ auf rockwelle"));
    }

    @Test
    public void stationLinksOpenTheStationOrTheStartPage() {
        launch();
        // A web link whose path is a station name opens that station's detail.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://laut.fm/jazzkeller")));
        idleUntil(() -> detail(R.id.stationdetail_info_description).length() > 0);
        assertEquals("JAZZKELLER", activity.getActionBar().getTitle());
        assertEquals("Jazz aus dem Keller, live und vom Band.", detail(R.id.stationdetail_info_description));

        // An ACTION_VIEW intent with no data but a Parcelable Station under the station extra
        // opens that station too.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra("station", (Parcelable) new Station("klassikzimmer")));
        idleUntil(() -> detail(R.id.stationdetail_info_location).equals("Wien")
                && detail(R.id.grid_item_station_current_song).length() > 0);
        assertEquals("KLASSIKZIMMER", activity.getActionBar().getTitle());
        String song = detail(R.id.grid_item_station_current_song).substring("Jetzt: ".length());
        // The song must contain a percent sign, and the share text below is compared exactly, so
        // the sign must pass into the text unchanged.
        assertTrue(song, song.contains("%"));
        assertEquals("Ich höre gerade " + song + " auf klassikzimmer",
                ActivityChooserModel.get(activity, "share_history.xml").getIntent().getStringExtra(Intent.EXTRA_TEXT));

        // A link with no station path goes back to the start page, and the detail views are gone.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://laut.fm/")));
        idleUntil(() -> activity.findViewById(R.id.teaserGrid) != null);
        assertNull(activity.findViewById(R.id.stationdetail_info_description));
        assertEquals("Startseite", activity.getActionBar().getTitle());
    }

    /**
     * Returns an empty string rather than null when the view is absent, so wait conditions can
     * call length() or equals() before the detail screen is shown.
     */
    private String detail(int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
