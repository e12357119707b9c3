/*
 * Builds Volley callbacks for a station's current-song request. Success callbacks either store the
 * song on a station and refresh an adapter, or pass it to a CurrentSongUpdatedListener. The error
 * callback logs the failure and sets the shared ErrorState.
 */
package com.rallaza.laut.fm.daos.listener;

import android.util.Log;
import android.widget.BaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rallaza.laut.fm.daos.ErrorState;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;

public class CurrentSongRequestListener {

    private static String TAG = "CurrentSongRequestListener";

    public static Response.Listener<Song> createSuccessListener(final Station station, final BaseAdapter adapter) {
        return new Response.Listener<Song>() {
            @Override
            public void onResponse(Song response) {
                // The song is stored before notifying, so the adapter reads the new song when it
                // redraws.
                station.setCurrentSong(response);
                adapter.notifyDataSetChanged();
            }
        };
    }

    public static Response.Listener<Song> createSuccessListener(final CurrentSongUpdatedListener listener) {
        return new Response.Listener<Song>() {
            @Override
            public void onResponse(Song response) {
                listener.updatedSong(response);
            }
        };
    }

    public static Response.ErrorListener createErrorListener(final ErrorState errorState) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No progress listener is told here, unlike StationRequestListener.error, so one
                // failed song request only sets the shared errorState.
                Log.d(TAG, "onErrorResponse", error);
                errorState.inError(true);
            }
        };
    }

    public static Response.Listener<Song> createSuccessListener(final Song station, final CurrentSongUpdatedListener listener) {
        return new Response.Listener<Song>() {
            @Override
            public void onResponse(Song response) {
                listener.updatedSong(response);
            }
        };
    }
}
