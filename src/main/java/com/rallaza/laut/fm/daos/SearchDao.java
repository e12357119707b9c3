/*
 * Runs paged station searches against the laut.fm API and appends the hits to a caller-owned list.
 * loadPage builds the URL from the encoded search term, using the list's current size as the
 * offset. It signals progress start, then queues a GsonRequest whose success listener walks every
 * search result group. Each station is tagged with its category and the search term and gets its
 * current song, either from the response or through an extra per-station request. The listener
 * then notifies the adapter once and signals progress finished; the error listener also signals
 * finished.
 */
package com.rallaza.laut.fm.daos;

import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rallaza.laut.fm.activities.BaseActivity;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.daos.requests.GsonRequest;
import com.rallaza.laut.fm.daos.responses.SearchListResponse;
import com.rallaza.laut.fm.daos.responses.SearchResultResponse;
import com.rallaza.laut.fm.daos.responses.StationContainerResponse;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.RequestUtils;

import java.util.ArrayList;

public class SearchDao {

	private static final String TAG = "SearchDao";

	private DaoProgressListener mProgressListener;
	private BaseActivity mContext;

	/**
	 * Default constructor.
	 * 
	 * @param context
	 *            Context of the calling Activity.
	 * @param progressListener
	 *            A listener to notify of progress.
	 */
	public SearchDao(BaseActivity context,
	                 DaoProgressListener progressListener) {
		mContext = context;
		mProgressListener = progressListener;
	}

	/**
	 * Loads a new page from Laut while items are found in the findings.
	 * 
	 * @param stations
	 *            An ArrayList to receive the new stations
	 * @param adapter
	 *            An BaseAdapter to instantly update the UI
	 * @param search
	 *            The search that was sent to Laut
	 */
	public void loadPage(final ArrayList<Station> stations,
	                     final BaseAdapter adapter, String search) {
		RequestQueue queue = VolleySingleton.getInstance(mContext)
		    .getRequestQueue();

		String encodedSearch = RequestUtils.encodeParameter(search);
		// The offset is the number of stations already held, so after two pages (48 entries) the
		// next call asks for offset=48 with the fixed limit of 24.
		String requestLink = "http://api.laut.fm/search/stations?limit=24&offset="
		    + stations.size() + "&query=" + encodedSearch;

		Log.d(TAG, "Starting request: " + requestLink);

		// Each start is balanced by onDaoProgressFinished in either the success or the error
		// listener of this request.
		this.mProgressListener.onDaoProgressStart();
		final GsonRequest<SearchListResponse> myReq = new GsonRequest<SearchListResponse>(
		    requestLink, SearchListResponse.class, null,
		    createMyReqSuccessListener(stations, adapter, queue, search),
		    createMyReqErrorListener());
		myReq.setTag(TAG);

		queue.add(myReq);
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// This listener is also passed to each per-station current-song request, so a
				// failure of any of those calls onDaoProgressFinished as well.
				Log.d(TAG, "onErrorResponse", error);
				SearchDao.this.mProgressListener.onDaoProgressFinished();
			}
		};
	}

	protected Response.Listener<Song> createCurrentSongReqSuccessListener(
	    final Station station, final BaseAdapter adapter) {
		return new Response.Listener<Song>() {
			private boolean loaded = false;

			@Override
			public void onResponse(Song response) {
				// The flag limits this listener to acting on its first delivered response; any
				// later ones are ignored.
				if (!loaded) {
					loaded = true;
					station.setCurrentSong(response);
					adapter.notifyDataSetChanged();
				}
			}
		};
	}

	private Response.Listener<SearchListResponse> createMyReqSuccessListener(
	    final ArrayList<Station> stations, final BaseAdapter adapter,
	    final RequestQueue queue, final String search) {

		return new Response.Listener<SearchListResponse>() {
			// Same once-only guard, so one search response can append its stations at most once.
			private boolean loaded = false;

			@Override
			public void onResponse(SearchListResponse response) {
				if (!loaded) {
					loaded = true;

					ArrayList<SearchResultResponse> responseItems = response.results;

					for (final SearchResultResponse searchResult : responseItems) {
						// something went wrong when the items is null
						if (searchResult.items != null) {
							// Defaults to an empty string and otherwise takes only the first entry
							// of the first inner list; categories [["Rock","Pop"]] yields "Rock".
							String searchCategory = "";
							if (searchResult.categories != null
							    && searchResult.categories.size() > 0) {
								if (searchResult.categories.get(0) != null) {
									if (searchResult.categories.get(0).size() > 0) {
										searchCategory = searchResult.categories
										    .get(0).get(0);
									}
								}
							}

							for (StationContainerResponse containerResponse : searchResult.items) {
								// Null containers and containers without a station are skipped and
								// never added to the list.
								if (containerResponse != null
								    && containerResponse.station != null) {
									containerResponse.station.searchCategory = searchCategory;
									// Stores the raw search term, not the URL-encoded one, on the
									// station.
									containerResponse.station.search = search;

									if (containerResponse.nextArtists != null) {
										containerResponse.station.nextArtists = containerResponse.nextArtists;
									}

									// use the current song from the response
									// when
									// present
									if (containerResponse.currentSong != null
									    && !TextUtils
									        .isEmpty(containerResponse.currentSong.title)) {
										containerResponse.station.currentSong = containerResponse.currentSong;
									}
									// use a second request to call the current
									// song when the
									// current song from the response is null
									// or has no title
									else {
										// The station object is added to the list right away, and
										// this request later fills in its current song in place
										// and refreshes the adapter.
										GsonRequest<Song> currentSongReq = new GsonRequest<Song>(
										    "http://api.laut.fm/station/"
										        + RequestUtils
										            .encodeParameter(containerResponse.station.name)
										        + "/current_song", Song.class,
										    null, createCurrentSongReqSuccessListener(
										        containerResponse.station,
										        adapter),
										    createMyReqErrorListener());
										currentSongReq.setTag(TAG);

										queue.add(currentSongReq);
									}

									// Appends rather than replaces, so successive pages accumulate
									// in the same list that supplies the next offset.
									stations.add(containerResponse.station);
								}
							}
						}
					}

					// Notifies the adapter once for the whole batch instead of once per station.
					adapter.notifyDataSetChanged();
					SearchDao.this.mProgressListener.onDaoProgressFinished();
				}
			}
		};
	}
}
