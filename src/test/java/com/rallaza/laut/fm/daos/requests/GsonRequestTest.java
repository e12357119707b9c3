/*
 * Feeds raw UTF-8 bodies to GsonRequest.parseNetworkResponse and checks the result. Snake_case
 * keys such as stream_url, current_song, ends_at and next_artists land in camelCase fields, while
 * the image keys keep their names. ends_at stays a plain string, and a truncated array comes back
 * as a ParseError in the response's error.
 */
package com.rallaza.laut.fm.daos.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.rallaza.laut.fm.AppHost;
import com.rallaza.laut.fm.daos.responses.StationContainerResponse;
import com.rallaza.laut.fm.models.Station;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class GsonRequestTest extends AppHost {

    @Test
    public void snakeCaseKeysFillTheFieldsAndAMalformedBodyIsAParseError() {
        // Only parsing is exercised, so no request is sent and the three trailing arguments are
        // left null.
        Response<StationContainerResponse> reply = new GsonRequest<StationContainerResponse>("http://host/x",
                StationContainerResponse.class, null, null, null).parseNetworkResponse(body(
                "{\"station\": {\"name\": \"eins\", \"stream_url\": \"http://stream/eins\","
                        + " \"images\": {\"station_120x120\": \"small\", \"player_640x640\": \"big\"}},"
                        + " \"current_song\": {\"title\": \"Lied\", \"ends_at\": \"2026-12-12 12:00:00 +0000\","
                        + " \"artist\": {\"name\": \"Band\", \"thumb\": \"bild\"}}, \"next_artists\": \"A, B\"}"));
        StationContainerResponse container = reply.result;
        assertEquals("http://stream/eins", container.station.streamUrl);
        assertEquals("small", container.station.images.station_120x120);
        assertEquals("big", container.station.images.player_640x640);
        assertEquals("2026-12-12 12:00:00 +0000", container.currentSong.endsAt);
        assertEquals("bild", container.currentSong.artist.thumb);
        assertEquals("A, B", container.nextArtists);

        Response<Station[]> malformed = new GsonRequest<Station[]>("http://host/x", Station[].class, null, null, null)
                .parseNetworkResponse(body("[{\"name\": "));
        // The body breaks off inside the first object, so the failure is carried in the response's
        // error instead of a result.
        assertTrue(malformed.error instanceof ParseError);
    }

    private static NetworkResponse body(String json) {
        return new NetworkResponse(json.getBytes(StandardCharsets.UTF_8));
    }
}
