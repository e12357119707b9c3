package com.rallaza.laut.fm.daos;

import android.util.Log;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.rallaza.laut.fm.activities.BaseActivity;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.daos.listener.StationRequestListener;
import com.rallaza.laut.fm.daos.requests.GsonRequest;
import com.rallaza.laut.fm.daos.responses.StationListResponse;
import com.rallaza.laut.fm.models.Station;

import java.util.ArrayList;

public class LocationDao {
	private static final String TAG = "LocationDao";

	// class props
	private ErrorState mErrorState = new ErrorState();
	private DaoProgressListener mProgressListener;
	private BaseActivity mContext;

	/**
	 * Default constructor
	 * 
	 * @param context
	 *            Context that visits the DAO
	 * @param progressListener
	 *            Listener that gets the statuses of the execution
	 */
	public LocationDao(BaseActivity context,
	                   DaoProgressListener progressListener) {
		mContext = context;
		mProgressListener = progressListener;
	}

	/**
	 * Retrieves stations that are showed in the given location.
	 * 
	 * @param stations
	 *            Array to hold the found entries
	 * @param stationAdapter
	 *            Adapter that gets notified for UI feedback
	 * @param latitude
	 *            Latitude of the location
	 * @param longitude
	 *            Longitude of the location
	 */
	final public void retrieveStation(final ArrayList<Station> stations,
	                                  final BaseAdapter stationAdapter, final double latitude,
	                                  final double longitude) {
		final RequestQueue queue = VolleySingleton.getInstance(mContext)
		    .getRequestQueue();

		// Paging is driven by the list itself: the offset is the number of stations already held,
		// so after two pages of 24 the next request asks for offset=48.
		int offset = stations.size();
		// Progress start is reported before the request is queued; the finish is expected from the
		// success or error listener handed over below.
		this.mProgressListener.onDaoProgressStart();
		// The coordinates are appended with Double's default formatting, so 48.1 becomes "48.1"
		// and very small or very large values may come out in exponent notation.
		String reqString = "http://api.laut.fm/stations?limit=24&offset="
		    + offset + "&lat=" + latitude + "&lng=" + longitude;

		Log.d(TAG, "Starting request: " + reqString);

		final GsonRequest<StationListResponse> req =
		    new GsonRequest<StationListResponse>(reqString,
		        StationListResponse.class, null,
		        StationRequestListener.success(queue, stations, stationAdapter,
		            this.mErrorState, this.mProgressListener),
		        StationRequestListener.error(this.mErrorState,
		            this.mProgressListener));
		req.setTag(TAG);

		queue.add(req);
	}
}
