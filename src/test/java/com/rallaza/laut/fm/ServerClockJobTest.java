/*
 * Starts the app with the server's clock half a minute behind and waits until the app reports a
 * time difference of 30. Up to ten seconds before the song ends, no extra current_song request
 * goes out and the bar keeps its song. Within eleven seconds more, the song changes.
 */
package com.rallaza.laut.fm;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

public class ServerClockJobTest extends AppHost {

    /** Set before the application starts and asks for the server's time. */
    @BeforeClass
    public static void serverClockBehindByHalfAMinute() {
        serverAhead = -30_000;
    }

    @Test
    public void theStartMeasuresTheOffsetThatTimesTheSongChange() throws Exception {
        idleUntil(() -> app.getTimeDiff() == 30);
        play("rockwelle");
        settle(false);
        String first = bar().get(1);
        int fetches = Collections.frequency(api.requests, "/station/rockwelle/current_song");

        advance(untilSongEnds().minusSeconds(10));
        settle(false);
        assertEquals(fetches, Collections.frequency(api.requests, "/station/rockwelle/current_song"));
        assertEquals(first, bar().get(1));
        advance(Duration.ofSeconds(11));
        idleUntil(() -> !bar().get(1).equals(first));
    }
}
