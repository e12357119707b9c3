/*
 * Drives the main screen through Robolectric to check playback end to end. It covers starting a
 * station from a teaser cell or its popup, and pausing by button, media key or headset key. It
 * also covers the player bar's station and song lines, the song change, the sleep timer, the
 * fullscreen player and keeping the screen on. Each test acts through views, menus, dialogs or key
 * events, then waits with idleUntil until the service state and the bar's texts agree before it
 * asserts. The private helpers pick a sleep timer entry, check the intent that opens the
 * fullscreen player and read the keep-screen-on window flag.
 */
package com.rallaza.laut.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.rallaza.laut.fm.activities.PlayerFullscreenActivity;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.repositories.StationRepository;

import de.evneren.laut.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

public class PlayerJobsTest extends AppHost {

    @Test
    public void playFromACellOrItsPopupStreamsTheStation() {
        play("rockwelle");
        // After play, the service, the bar's first line and the top of the history all name the
        // same station.
        assertEquals("rockwelle", service.getCurrentStation().name);
        assertEquals("laut.fm/rockwelle", bar().get(0));
        assertEquals("rockwelle", app.getHistoryRepo().getOne().name);

        // The teaser grid fills in later, so the test waits for the jazzkeller cell before opening
        // its menu.
        idleUntil(() -> cell(grid(R.id.teaserGrid), "jazzkeller") != null);
        cell(grid(R.id.teaserGrid), "jazzkeller").findViewById(R.id.grid_item_station_btn_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Robolectric shows no real menu, so the popup's listener is called directly with its play
        // item, as a tap on that entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_play));
        // Waiting on both the bar and the play state keeps the asserts from running while the
        // switch from rockwelle is half done.
        idleUntil(() -> bar().get(0).equals("laut.fm/jazzkeller") && playing());
        assertEquals("jazzkeller", service.getCurrentStation().name);
        assertEquals("jazzkeller", app.getHistoryRepo().getOne().name);
    }

    @Test
    public void pauseStopsAndTheMediaKeyToggles() {
        play("rockwelle");
        activity.findViewById(R.id.pause).performClick();
        idle();
        assertFalse(service.isPlaying());
        assertFalse(playing());
        // A fresh repository on the history store still has rockwelle on top, so pausing leaves
        // the history as it was.
        assertEquals("rockwelle", new StationRepository(app, "history").getOne().name);

        // Both keys toggle: the play/pause key resumes the paused station, and the headset hook
        // then pauses it again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        idleUntil(() -> service.isPlaying() && playing());
        assertEquals("rockwelle", service.getCurrentStation().name);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        idleUntil(() -> !service.isPlaying() && !playing());
    }

    /** As during a rotation, the retained player bar has no view for a moment. */
    @Test
    public void pauseWhileThePlayerBarHasNoViewShowsPlayOnItsNextView() {
        play("rockwelle");
        View pause = activity.findViewById(R.id.pause);
        Fragment bar = activity.getFragmentManager().findFragmentById(R.id.playerbarFragment);
        // Detaching keeps the fragment but drops its view; the pause view taken beforehand is
        // clicked while the bar has none.
        activity.getFragmentManager().beginTransaction().detach(bar).commitNow();
        pause.performClick();
        idle();
        assertFalse(service.isPlaying());

        // Attaching builds a new view, which must show the play state that changed while there was
        // no view.
        activity.getFragmentManager().beginTransaction().attach(bar).commitNow();
        assertEquals("laut.fm/rockwelle", bar().get(0));
        assertFalse(playing());
    }

    @Test
    public void playerBarShowsTheDefaultOrTheLastPlayedStationWithItsSong() {
        // With nothing played yet the bar shows eins; the wait on the second line makes sure the
        // song text has arrived.
        launch();
        idleUntil(() -> bar().get(1).length() > 0);
        assertEquals("laut.fm/eins", bar().get(0));
        // Destroying the activity lets the next launch build a new bar that reads the history.
        controller.pause().stop().destroy();

        app.getHistoryRepo().addOnTop(new Station("jazzkeller"));
        launch();
        idleUntil(() -> bar().get(1).length() > 0);
        assertEquals("laut.fm/jazzkeller", bar().get(0));
        // The song line is two non-empty parts joined by a spaced dash.
        assertTrue(bar().get(1).matches(".+ - .+"));
        // Nothing has started playing, so the bar offers its play button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void theNextSongReachesThePlayerBarWhenTheSongEnds() throws Exception {
        play("rockwelle");
        String first = bar().get(1);
        // Time is moved past the current song's end; the bar must then show another song, whose
        // title is the part after the dash.
        advance(untilSongEnds());
        idleUntil(() -> !bar().get(1).equals(first));
        assertEquals(service.getCurrentStation().currentSong.title, bar().get(1).split(" - ")[1]);
        assertTrue(playing());
    }

    @Test
    public void sleepTimerStopsAfterItsMinutesAndOffCancelsIt() {
        play("rockwelle");
        // Entry 1 is one minute: at 59 seconds it still plays, and at 61 it has stopped, both in
        // the service and in the bar.
        sleepTimer(1);
        advance(Duration.ofSeconds(59));
        assertTrue(service.isPlaying());
        advance(Duration.ofSeconds(2));
        assertFalse(service.isPlaying());
        assertFalse(playing());

        activity.findViewById(R.id.play).performClick();
        idleUntil(() -> service.isPlaying() && playing());
        // Entry 2 (five minutes) followed by entry 0 (off): six minutes later it still plays, so
        // off cancelled the pending stop.
        sleepTimer(2);
        sleepTimer(0);
        advance(Duration.ofMinutes(6));
        assertTrue(service.isPlaying());
    }

    @Test
    public void fullscreenOpensFromMenuBarAndPlayAndPlaysThere() {
        launch();
        idleUntil(() -> bar().get(1).length() > 0);
        // The menu item and the station image both open the fullscreen player for the bar's
        // station with no action set.
        shadowOf(activity).clickMenuItem(R.id.action_fullscreen);
        assertFullscreen(null, "eins");
        activity.findViewById(R.id.playerBarStationImage).performClick();
        assertFullscreen(null, "eins");

        // With these settings a play tap opens the fullscreen player instead of playing in place,
        // and the screen is kept on there.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(Settings.PREF_PLAY_STARTS_FULLSCREEN, true)
                .putBoolean(Settings.PREF_KEEP_SCREEN_ON_FULLSCREEN, true).apply();
        idleUntil(() -> cell(grid(R.id.teaserGrid), "rockwelle") != null);
        cell(grid(R.id.teaserGrid), "rockwelle").findViewById(R.id.grid_item_station_btn_play).performClick();
        Intent intent = assertFullscreen(PlayerFullscreenActivity.ACTION_PLAY, "rockwelle");
        // No service was started from the main screen; with ACTION_PLAY the stream starts only
        // once the fullscreen activity runs.
        assertNull(shadowOf(app).getNextStartedService());

        PlayerFullscreenActivity fullscreen = Robolectric.buildActivity(PlayerFullscreenActivity.class, intent).setup().get();
        TextView now = (TextView) fullscreen.findViewById(R.id.nowHeadline);
        // Waits until the service plays and the headline spans more than one line.
        idleUntil(() -> service.isPlaying() && now.getText().toString().contains("\n"));
        assertEquals("rockwelle", service.getCurrentStation().name);
        assertEquals("rockwelle", fullscreen.getTitle());
        // The keep-screen-on flag on the fullscreen window follows play and pause.
        assertTrue(keepsScreenOn(fullscreen));

        fullscreen.findViewById(R.id.pause).performClick();
        idleUntil(() -> !service.isPlaying() && !keepsScreenOn(fullscreen));
        fullscreen.findViewById(R.id.play).performClick();
        idleUntil(() -> service.isPlaying() && keepsScreenOn(fullscreen));
    }

    @Test
    public void keepScreenOnHoldsWhilePlaying() {
        // With this setting the main window keeps the screen on while playing and drops the flag
        // on pause.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Settings.PREF_KEEP_SCREEN_ON, true).apply();
        play("rockwelle");
        idleUntil(() -> keepsScreenOn(activity));
        activity.findViewById(R.id.pause).performClick();
        idle();
        assertFalse(keepsScreenOn(activity));
    }

    /** Chooses the sleep timer entry: 0 is off, then 1, 5, 10, ... minutes. */
    private void sleepTimer(int entry) {
        shadowOf(activity).clickMenuItem(R.id.action_sleep);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Items are chosen by their index in the dialog's list.
        shadowOf(dialog).clickOnItem(entry);
        idle();
    }

    private Intent assertFullscreen(String action, String station) {
        // getNextStartedActivity takes the intent out of Robolectric's queue, so each call checks
        // the next start; the intent is returned so the test can build the fullscreen activity
        // from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
        assertEquals(station, ((Station) intent.getParcelableExtra("station")).name);
        return intent;
    }

    private static boolean keepsScreenOn(android.app.Activity screen) {
        // Tests the keep-screen-on bit among the window's layout flags.
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
