/*
 * Loads the laut.fm teaser list and then, on a separate call, the station list behind each teaser.
 * retrieveTeaser hands the parsed teaser array unchanged to the TeaserRetrievedListener.
 * retrieveStationsForTeasers needs teasers whose links are already known. It rewrites each link to
 * the API host, stores the returned stations on the teaser and has a new StationDao request their
 * current songs. It then reports that teaser to the listener. Every request's error path goes
 * through the static error factory, which ends progress and sets the shared ErrorState.
 */
package com.rallaza.laut.fm.daos;

import android.app.Activity;
import android.util.Log;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.daos.listener.TeaserRetrievedListener;
import com.rallaza.laut.fm.daos.requests.GsonRequest;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.models.Teaser;

import java.util.ArrayList;
import java.util.Arrays;

public class TeaserDao {

    private static final String TAG = "TeaserDao";

    /**
     * Shared by every error listener this DAO creates; it is set to true on any failure and is not
     * reset anywhere here.
     */
    private ErrorState mErrorState = new ErrorState();
    private Activity mContext;
    private DaoProgressListener mProgressListener;

    public TeaserDao(
            Activity context,
            DaoProgressListener progressListener)
    {
        mContext = context;
        mProgressListener = progressListener;
    }

    /**
     * Retrieves the list of teasers.
     *
     * @param listener Listener that receives the retrieved teasers
     * @param adapter  Adapter that is notified for changes
     */
    public void retrieveTeaser(final TeaserRetrievedListener listener, final BaseAdapter adapter) {
        final RequestQueue queue = VolleySingleton.getInstance(mContext).getRequestQueue();

        // Unlike the station requests, this path never calls onDaoProgressStart, although its
        // error listener still calls onDaoProgressFinished.
        final String reqString = "http://api.laut.fm/teaser";
        Log.d(TAG, "Starting request: " + reqString);

        final GsonRequest<Teaser[]> myReq = new GsonRequest<Teaser[]>(reqString, Teaser[].class, null,
                createTeaserSuccessListener(listener, adapter), error(mErrorState, mProgressListener));
        myReq.setTag(TAG);
        queue.add(myReq);
    }

    /**
     * Retrieves the station lists linked by the given teasers
     *
     * @param listener Listener to listen for changes in the teasers that are
     *                 requesting a station list
     * @param teasers  List of teasers for which the stations should be
     *                 retrieved
     * @param adapter  Adapter that is notified for changes
     */
    public void retrieveStationsForTeasers(final TeaserRetrievedListener listener,
                                           final ArrayList<Teaser> teasers,
                                           final BaseAdapter adapter)
    {
        final RequestQueue queue = VolleySingleton.getInstance(mContext)
                .getRequestQueue();

        for (final Teaser teaser : teasers) {
            String link = teaser.getLink();
            // Teasers without a link get no request and keep whatever stations they already had.
            if (link != null) {
                link = link.replace("http://laut.fm/", "http://api.laut.fm/");
                // Each teaser gets its own request and its own listener, so every teaser is filled
                // and reported independently.
                final GsonRequest<Station[]> myReq = new GsonRequest<Station[]>(link,
                        Station[].class, null,
                        createSuccessListener(listener, teaser, adapter), error(mErrorState, mProgressListener));
                queue.add(myReq);
            }
        }
    }

    private Response.Listener<Station[]> createSuccessListener(final TeaserRetrievedListener listener,
                                                               final Teaser teaser,
                                                               final BaseAdapter adapter) {
        return new Response.Listener<Station[]>() {
            @Override
            public void onResponse(Station[] response) {
                // Overwrites the teaser's station list with a fresh list on every response; this
                // listener has no once-only guard.
                teaser.stations = new ArrayList<Station>(Arrays.asList(response));
                // The helper DAO shares this context and progress listener; its current-song
                // requests update each station and notify the adapter as they return.
                StationDao stationDao = new StationDao(mContext, mProgressListener);
                stationDao.retrieveCurrentSongsForStations(teaser.stations, adapter);
                // The listener sees the teaser with its stations set, but before their current
                // songs have arrived.
                listener.teaserStationsRetrieved(teaser);
            }
        };
    }

    private Response.Listener<Teaser[]> createTeaserSuccessListener(final TeaserRetrievedListener listener,
                                                                    final BaseAdapter adapter)
    {
        Log.d(TAG, "createTeaserSuccessListener");
        return new Response.Listener<Teaser[]>() {
            @Override
            public void onResponse(Teaser[] response) {
                listener.teaserRetrieved(response);
            }
        };
    }

    /**
     * Public and static, so it is used for the teaser list and for each per-teaser station request
     * alike.
     */
    public static Response.ErrorListener error(final ErrorState errorState, final DaoProgressListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse", error);
                listener.onDaoProgressFinished();
                errorState.inError(true);
            }
        };
    }
}
