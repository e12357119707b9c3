/*
 * Builds Volley callbacks for loading station lists. On success the callback fills the caller's
 * station list, refreshes the adapter and ends the progress listener. It then queues one
 * current-song request per station on the same RequestQueue, and each reply sets that station's
 * song through CurrentSongRequestListener. The array form replaces the list's contents, while the
 * StationListResponse form appends to it. On failure the progress listener is told the load
 * finished and the ErrorState is set.
 */
package com.rallaza.laut.fm.daos.listener;

import android.util.Log;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rallaza.laut.fm.daos.ErrorState;
import com.rallaza.laut.fm.daos.requests.GsonRequest;
import com.rallaza.laut.fm.daos.responses.StationListResponse;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class StationRequestListener {

    private static String TAG = "StationRequestListener";

    public static Response.Listener<Station[]> successArray(final RequestQueue queue
            , final ArrayList<Station> stations, final BaseAdapter adapter, final ErrorState errorState, final DaoProgressListener listener) {
        return new Response.Listener<Station[]>() {
            @Override
            public void onResponse(Station[] response) {
                Log.d(TAG, "onResponse");
                // The array is copied into a list so the same copy can both fill stations and
                // drive the song requests below.
                ArrayList<Station> responseStations = new ArrayList<>(Arrays.asList(response));

                // Clearing first makes this a full replace, so a second load shows only the newest
                // stations rather than a merge.
                stations.clear();
                stations.addAll(responseStations);
                adapter.notifyDataSetChanged();
                // Progress ends as soon as the station list is shown, and the song requests finish
                // later. Each one refreshes the adapter on its own, so 10 stations cause 10 song
                // calls and 10 refreshes.
                listener.onDaoProgressFinished();

                retrieveCurrentSongs(queue, adapter, errorState, responseStations);
            }

            public void retrieveCurrentSongs(RequestQueue queue, BaseAdapter adapter, ErrorState errorState,
                                             ArrayList<Station> responseStations) {
                // An empty response queues no requests.
                for (Station station : responseStations) {
                    // The station name is encoded, as names may hold spaces or reserved characters.
                    GsonRequest<Song> myReq = new GsonRequest<Song>("http://api.laut.fm/station/"+RequestUtils.encodeParameter(station.name)+"/current_song", Song.class, null,
                            CurrentSongRequestListener.createSuccessListener(station, adapter),
                            CurrentSongRequestListener.createErrorListener(errorState));
                    queue.add(myReq);
                }
            }
        };
    }

    public static Response.Listener<StationListResponse> success(final RequestQueue queue
            , final ArrayList<Station> stations, final BaseAdapter adapter, final ErrorState errorState
            , final DaoProgressListener listener) {
        return new Response.Listener<StationListResponse>() {
            @Override
            public void onResponse(StationListResponse response) {
                Log.d(TAG, "onResponse");
                ArrayList<Station> responseStations = response.items;

                // Nothing is cleared here, so repeated calls append. For example, a reply of 20
                // stations followed by another 20 leaves 40 in the list.
                stations.addAll(responseStations);
                adapter.notifyDataSetChanged();
                listener.onDaoProgressFinished();

                retrieveCurrentSongs(queue, adapter, errorState, responseStations);
            }

            public void retrieveCurrentSongs(RequestQueue queue, BaseAdapter adapter, ErrorState errorState,
                                             ArrayList<Station> responseStations) {
                for (Station station : responseStations) {
                    // This is the same per-station request as the array form: the name is passed
                    // through RequestUtils.encodeParameter before it goes into the path.
                    GsonRequest<Song> myReq = new GsonRequest<Song>("http://api.laut.fm/station/" + RequestUtils.encodeParameter(station.name) + "/current_song", Song.class, null,
                            CurrentSongRequestListener.createSuccessListener(station, adapter),
                            CurrentSongRequestListener.createErrorListener(errorState));
                    queue.add(myReq);
                }
            }
        };
    }

    public static Response.ErrorListener error(final ErrorState errorState, final DaoProgressListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse", error);
                // Progress is ended before the error flag is set, so the progress listener
                // finishes even when the load fails.
                listener.onDaoProgressFinished();
                errorState.inError(true);
            }
        };
    }
}
