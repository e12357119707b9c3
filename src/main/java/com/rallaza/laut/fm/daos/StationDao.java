package com.rallaza.laut.fm.daos;

import android.app.Activity;
import android.util.Log;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rallaza.laut.fm.adapters.station.StringHeaderGridAdapter;
import com.rallaza.laut.fm.daos.listener.CurrentSongRequestListener;
import com.rallaza.laut.fm.daos.listener.CurrentSongUpdatedListener;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.daos.listener.ListenerRetrievedListener;
import com.rallaza.laut.fm.daos.listener.StationRequestListener;
import com.rallaza.laut.fm.daos.listener.StationRetrievedListener;
import com.rallaza.laut.fm.daos.requests.GsonRequest;
import com.rallaza.laut.fm.daos.responses.StationListResponse;
import com.rallaza.laut.fm.models.Genre;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;

public class StationDao {

	private static final String TAG = "StationDao";

	// Class props
	private Activity mContext;
	private ErrorState mErrorState = new ErrorState();
	private DaoProgressListener mProgressListener;

	/**
	 * Default constructor
	 * 
	 * @param context
	 *            Context that visits the DAO
	 * @param progressListener
	 *            Listener that gets the statuses of the execution
	 */
	public StationDao(Activity context, DaoProgressListener progressListener) {
		mContext = context;
		mProgressListener = progressListener;
	}

	/**
	 * Retrieves a station without a listener/current song information
	 * 
	 * @param station
	 *            Station to retrieve
	 * @param listener
	 *            Listener that listens for retrieval of information
	 */
	public void retrieveStation(final Station station,
	                            final StationRetrievedListener listener) {
		RequestQueue queue = VolleySingleton.getInstance(mContext)
		    .getRequestQueue();

		// The station name is encoded here as in every other station URL of this class.
		String reqString = "http://api.laut.fm/station/"
		    + RequestUtils.encodeParameter(station.name);

		Log.d(TAG, "Starting request: " + reqString);

		GsonRequest<Station> myReq = new GsonRequest<Station>(reqString,
		    Station.class, null, createMyReqSuccessListener(listener),
		    errorListener());

		myReq.setTag(TAG);

		queue.add(myReq);
	}

	/**
	 * Retrieves the current songs for stations given
	 * 
	 * @param stations
	 *            List of stations for which the current song should be
	 *            retrieved
	 * @param adapter
	 *            Adapter that is notified for changes
	 */
	public void retrieveCurrentSongsForStations(List<Station> stations,
	                                            BaseAdapter adapter) {
		RequestQueue queue = VolleySingleton.getInstance(mContext)
		    .getRequestQueue();

		for (Station station : stations) {
			// One request per station; every failure marks this DAO's shared error state.
			GsonRequest<Song> myReq = new GsonRequest<Song>(
			    "http://api.laut.fm/station/" + RequestUtils.encodeParameter(station.name)
			        + "/current_song", Song.class, null,
			    CurrentSongRequestListener.createSuccessListener(station,
			        adapter), CurrentSongRequestListener
			        .createErrorListener(mErrorState));

			queue.add(myReq);
		}
	}

	/**
	 * Retrieves current songs for the station given.
	 * 
	 * @param station
	 *            Station that contains an outdated current song
	 * @param listener
	 *            Listener to notify of changes
	 */
	public void retrieveCurrentSongForStation(Station station,
	                                          CurrentSongUpdatedListener listener) {
		RequestQueue queue = VolleySingleton.getInstance(mContext)
		    .getRequestQueue();

		GsonRequest<Song> myReq = new GsonRequest<Song>(
		    "http://api.laut.fm/station/" + RequestUtils.encodeParameter(station.name) + "/current_song",
		    Song.class, null, CurrentSongRequestListener
		        .createSuccessListener(listener), CurrentSongRequestListener
		        .createErrorListener(mErrorState));

		queue.add(myReq);
	}

	/**
	 * Retrieves the stations that are connected to the given genre.
	 * 
	 * @param stations
	 *            Array to receive the new entries
	 * @param stationAdapter
	 *            Adapter that is notified for changes
	 * @param genre
	 *            Genre to retrieve stations from
	 */
	public void retrieveStationsForGenre(final ArrayList<Station> stations,
	                                     final BaseAdapter stationAdapter, Genre genre) {
		RequestQueue queue = VolleySingleton.getInstance(mContext)
		    .getRequestQueue();

		// The offset equals the number of stations already loaded, so each call fetches the next
		// 24 for the genre.
		int offset = stations.size();

		this.mProgressListener.onDaoProgressStart();

		String genreQueryParam = RequestUtils.encodeParameter(genre.getName());
		final String reqString = "http://api.laut.fm/stations/genre/"
		    + genreQueryParam + "?limit=24&offset=" + offset;

		Log.d(TAG, "Starting request: " + reqString);

		GsonRequest<StationListResponse> myReq = new GsonRequest<StationListResponse>(
		    reqString, StationListResponse.class, null,
		    StationRequestListener.success(queue, stations, stationAdapter,
		        this.mErrorState, this.mProgressListener),
		    StationRequestListener.error(this.mErrorState,
		        this.mProgressListener));
		// The tag is set after queuing; requests added to the queue before their tag is set may
		// not be matched by cancelling by tag.
		queue.add(myReq);

		myReq.setTag(TAG);
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "onErrorResponse", error);
			}
		};
	}

	private Response.Listener<Station> createMyReqSuccessListener(final StationRetrievedListener listener) {
		return new Response.Listener<Station>() {
			// Starts false, so the first response is forwarded and any repeated delivery is
			// ignored.
			private boolean loaded;

			@Override
			public void onResponse(Station response) {
				if (!this.loaded) {
					this.loaded = true;
					listener.stationRetrieved(response);
				}
			}
		};
	}

	/**
	 * Retrieves the listeners for the given station.
	 * 
	 * @param station
	 *            Station to retrieve listeners for
	 * @param listener
	 *            Listener that will be information for retrieval of listeners.
	 */
	public void retrieveListener(Station station,
	                             final ListenerRetrievedListener listener) {
		RequestQueue queue = VolleySingleton.getInstance(mContext)
		    .getRequestQueue();

		String reqString = "http://api.laut.fm/station/"
		    + RequestUtils.encodeParameter(station.name) + "/listeners";

		Log.d(TAG, "Starting request: " + reqString);

		// The listener count is parsed directly as a single Integer from the response body.
		GsonRequest<Integer> request = new GsonRequest<Integer>(
		    reqString, Integer.class, null,
		    successListenerListener(listener), errorListener());
		request.setTag(TAG);
		queue.add(request);
	}

	private Response.Listener<Integer> successListenerListener(final ListenerRetrievedListener listener) {
		return new Response.Listener<Integer>() {
			private boolean loaded;

			@Override
			public void onResponse(Integer response) {
				if (!this.loaded) {
					this.loaded = true;

					listener.listenerRetrieved(response);
				}
			}
		};
	}

	/**
	 * Retrieves the current song for the given station.
	 * 
	 * @param station
	 *            Station to retrieve a new current song for.
	 * @param listener
	 *            Listener that will receive new current song.
	 */
	public void retrieveCurrentSong(Station station,
	                                final CurrentSongUpdatedListener listener) {
		RequestQueue queue = VolleySingleton.getInstance(mContext)
		    .getRequestQueue();

		GsonRequest<Song> myReq = new GsonRequest<Song>(
		    "http://api.laut.fm/station/" + RequestUtils.encodeParameter(station.name) + "/current_song",
		    Song.class, null,
		    CurrentSongRequestListener.createSuccessListener(listener),
		    errorListener());
		// Unlike the other requests this one has no tag, so tag-based cancelling of "StationDao"
		// requests misses it.
		queue.add(myReq);
	}

    /**
     * Retrieves stations from given link
     * @param stations array to store the new entries
     * @param stationAdapter Adapter that gets notified for changes
     * @param link link to retrieve the stations from
     */
	public void retrieveStations(final ArrayList<Station> stations,
	                             final StringHeaderGridAdapter stationAdapter, String link) {
		RequestQueue queue = VolleySingleton.getInstance(mContext)
		    .getRequestQueue();

		this.mProgressListener.onDaoProgressStart();

		link = link.replace("http://laut.fm/", "http://api.laut.fm/");
		Log.d(TAG, "Starting request: " + link);

		GsonRequest<Station[]> myReq = new GsonRequest<Station[]>(link,
		    Station[].class, null,
		    StationRequestListener.successArray(queue, stations, stationAdapter,
		        this.mErrorState, this.mProgressListener),
		    StationRequestListener.error(this.mErrorState,
		        this.mProgressListener));
		queue.add(myReq);

		myReq.setTag(TAG);
	}
}
