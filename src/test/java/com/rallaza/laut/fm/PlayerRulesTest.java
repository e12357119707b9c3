/*
 * Checks player rules that lie below the views: how audio focus changes set the volume or end the
 * media player, what a stream that fails to open leaves in the bar and service, and which messages
 * MessageHandler passes to its screen. The media player tests catch each ShadowMediaPlayer as it
 * is created so they can read its volume and state. The message test builds its Messages with the
 * helper at the end.
 */
package com.rallaza.laut.fm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;

import com.rallaza.laut.fm.handler.MessageHandler;
import com.rallaza.laut.fm.handler.ProgressActivity;
import com.rallaza.laut.fm.models.Station;

import de.evneren.laut.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerRulesTest extends AppHost {

    @Test
    public void audioFocusDucksRestoresAndStopsThePlayer() {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener keeps the latest player in a one-element array, which the lambda may write;
        // after each new play it points at the new player.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        play("rockwelle");
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;

        // Ducking drops the left volume to 0.1 without stopping; regaining focus brings it back to
        // 1.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, player[0].getLeftVolume(), 0);
        assertTrue(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, player[0].getLeftVolume(), 0);

        for (int loss : new int[] {AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS}) {
            // Transient and full loss both release the player (state END) and show play in the
            // bar; play is tapped each time so that the next loss meets a playing player.
            focus.onAudioFocusChange(loss);
            idle();
            assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
            assertFalse(playing());
            activity.findViewById(R.id.play).performClick();
            idleUntil(() -> service.isPlaying() && playing());
        }
    }

    @Test
    public void aStreamThatCannotOpenEndsTheStartAndStopReleasesThePlayer() {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        launch();
        idleUntil(() -> cell(grid(R.id.teaserGrid), "jazzkeller") != null && cell(grid(R.id.teaserGrid), "rockwelle") != null);
        Station jazzkeller = (Station) cell(grid(R.id.teaserGrid), "jazzkeller").findViewById(R.id.grid_item_station_btn_play).getTag();
        // The stream URL comes from the play button's Station tag; opening that URL in the shadow
        // player throws the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(jazzkeller.streamUrl), new IOException("unreachable"));

        cell(grid(R.id.teaserGrid), "jazzkeller").findViewById(R.id.grid_item_station_btn_play).performClick();
        idle();
        // The failed start leaves nothing playing, but the bar still names jazzkeller.
        assertFalse(service.isPlaying());
        assertFalse(playing());
        assertEquals("laut.fm/jazzkeller", bar().get(0));

        cell(grid(R.id.teaserGrid), "rockwelle").findViewById(R.id.grid_item_station_btn_play).performClick();
        idleUntil(() -> service.isPlaying() && playing());
        activity.findViewById(R.id.pause).performClick();
        idle();
        // Pausing after rockwelle played releases the player that was created last.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void messageHandlerPassesOnlyItsTwoEventsToALiveScreen() {
        List<String> calls = new ArrayList<String>();
        MessageHandler handler = new MessageHandler(new ProgressActivity() {
            @Override
            public void stopProgressIndeterminate() {
                calls.add("stop");
            }

            @Override
            public void updateStation(Station station) {
                calls.add("update " + station.name);
            }
        });
        // Each event, and a null one, goes to a handler with a live screen and to one with none,
        // which must not throw; only play finished and station update reach the screen, in that
        // order.
        for (String event : asList(MessageHandler.MSG_EVENT_STATION_PLAY_FINISHED, MessageHandler.MSG_EVENT_STATION_UPDATE,
                MessageHandler.MSG_EVENT_STATION_PLAY_STARTED, MessageHandler.MSG_EVENT_STATION_PLAY_STOPPED, null)) {
            handler.handleMessage(message(event));
            new MessageHandler(null).handleMessage(message(event));
        }
        assertEquals(asList("stop", "update eins"), calls);
    }

    private static Message message(String event) {
        Bundle data = new Bundle();
        data.putString(MessageHandler.MSG_KEY_EVENT, event);
        data.putParcelable(MessageHandler.MSG_KEY_STATION, new Station("eins"));
        // Message.obtain takes a Message from the shared pool; its bundle carries the event and an
        // eins station.
        Message message = Message.obtain();
        message.setData(data);
        return message;
    }
}
