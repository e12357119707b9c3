/*
 * Checks the user's own lists and pages through the launched activity: bookmarks, playback
 * history, the settings screen and the imprint. Bookmarks and history are compared on screen and
 * in a fresh StationRepository read under the same key, which shows they were stored and not only
 * shown. The popup helper opens a cell's menu and returns the latest popup. choose checks that an
 * item is visible before running its click listener, then idles.
 */
package com.rallaza.laut.fm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.rallaza.laut.fm.repositories.StationRepository;

import de.evneren.laut.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;


public class LibraryJobsTest extends AppHost {

    @Test
    public void bookmarksComeFromPopupAndDetailAndAreKept() {
        launch();
        GridView start = grid(R.id.teaserGrid);
        idleUntil(() -> cell(start, "rockwelle") != null && cell(start, "jazzkeller") != null);
        // rockwelle is bookmarked through its cell's popup and jazzkeller through the detail
        // screen's menu, covering both ways in.
        choose(popup(start, "rockwelle"), R.id.action_bookmark_add);
        tapCell(start, "jazzkeller");
        idleUntil(() -> activity.findViewById(R.id.stationdetail_info_description) != null);
        shadowOf(activity).clickMenuItem(R.id.action_bookmark_add);

        tap("Favoriten");
        idleUntil(() -> names(grid(R.id.bookmarkGrid)).size() == 2);
        assertEquals("Favoriten", activity.getActionBar().getTitle());
        // The newer bookmark, jazzkeller, comes first.
        assertEquals(asList("jazzkeller", "rockwelle"), names(grid(R.id.bookmarkGrid)));

        PopupMenu popup = popup(grid(R.id.bookmarkGrid), "rockwelle");
        // An already bookmarked station offers only removal.
        assertFalse(popup.getMenu().findItem(R.id.action_bookmark_add).isVisible());
        choose(popup, R.id.action_bookmark_remove);
        idleUntil(() -> names(grid(R.id.bookmarkGrid)).equals(asList("jazzkeller")));
        // A fresh repository under the bookmarks key must read the removal back.
        assertEquals(asList("jazzkeller"), names(new StationRepository(app, "bookmarks")));
    }

    @Test
    public void historyShowsThePlayedStationsNewestFirstAndIsKept() {
        launch();
        GridView start = grid(R.id.teaserGrid);
        idleUntil(() -> cell(start, "rockwelle") != null && cell(start, "jazzkeller") != null);
        cell(start, "rockwelle").findViewById(R.id.grid_item_station_btn_play).performClick();
        cell(start, "jazzkeller").findViewById(R.id.grid_item_station_btn_play).performClick();
        // Playing rockwelle again after jazzkeller must move it back to the top without a second
        // entry, giving rockwelle then jazzkeller.
        cell(start, "rockwelle").findViewById(R.id.grid_item_station_btn_play).performClick();
        // Waits until playback runs and the pause button is visible before pressing it.
        idleUntil(() -> service.isPlaying() && activity.findViewById(R.id.pause).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.pause).performClick();

        tap("Zuletzt gehört");
        idleUntil(() -> names(grid(R.id.historyGrid)).size() == 2);
        assertEquals("Zuletzt gehört", activity.getActionBar().getTitle());
        assertEquals(asList("rockwelle", "jazzkeller"), names(grid(R.id.historyGrid)));
        assertEquals(asList("rockwelle", "jazzkeller"), names(new StationRepository(app, "history")));
    }

    @Test
    public void settingsStoreTheirThreeChoices() {
        launch();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        idle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (String title : asList("Bildschirm immer an", "Bildschirm ständig an im Vollbildmodus",
                "Starten eines Senders öffnet den Vollbildmodus")) {
            View row = withText(list, title);
            // Climbs from the matched title view to the row that is a direct child of the list,
            // since performItemClick needs that row and its position.
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Each click switched its preference from the default false to true.
        assertTrue(preferences.getBoolean(Settings.PREF_KEEP_SCREEN_ON, false));
        assertTrue(preferences.getBoolean(Settings.PREF_KEEP_SCREEN_ON_FULLSCREEN, false));
        assertTrue(preferences.getBoolean(Settings.PREF_PLAY_STARTS_FULLSCREEN, false));
    }

    @Test
    public void imprintShowsItsTextsWithWorkingLinks() {
        launch();
        shadowOf(activity).clickMenuItem(R.id.action_imprint);
        idle();
        assertEquals("Impressum", activity.getActionBar().getTitle());
        TextView imprint = (TextView) activity.findViewById(R.id.txtImpressum);
        TextView feedback = (TextView) activity.findViewById(R.id.txtFeedback);
        assertTrue(imprint.getText().toString().contains("Musterstraße 1"));

        for (TextView text : asList(imprint, feedback)) {
            // Takes the first link in each text; clicking it must start a view intent for exactly
            // its URL.
            URLSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0];
            link.onClick(text);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(link.getURL(), opened.getDataString());
        }
    }

    /** Opens the popup menu of the station's cell. */
    private static PopupMenu popup(GridView grid, String name) {
        cell(grid, name).findViewById(R.id.grid_item_station_btn_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void choose(PopupMenu popup, int item) {
        // Asserting visibility first keeps a hidden item from being clicked through the listener.
        assertTrue(popup.getMenu().findItem(item).isVisible());
        // The click goes straight to the popup's listener, taken from its shadow.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        // Idles so the click's effects finish before the test reads them.
        idle();
    }
}
