package com.rallaza.laut.fm.daos;

import android.util.Log;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rallaza.laut.fm.activities.BaseActivity;
import com.rallaza.laut.fm.daos.requests.GsonRequest;
import com.rallaza.laut.fm.models.Genre;

import java.util.ArrayList;
import java.util.Arrays;

public class GenreDao {

	/**
	 * The tag reads "SearchDao", so genre requests carry the same queue tag and log tag as the
	 * search requests.
	 */
	private String tag = "SearchDao";
	private BaseActivity mContext;

	/**
	 * Default constructor
	 * 
	 * @param context
	 *            Context that visits the DAO
	 */
	public GenreDao(BaseActivity context) {
		mContext = context;
	}

	/**
	 * Loads a new page of available genres and stored it to the given array.
	 * 
	 * @param genres
	 *            An array that receives the loaded entries.
	 * @param adapter
	 *            An BaseAdapter to notify of changes
	 */
	final public void loadPage(final ArrayList<Genre> genres,
	                           final BaseAdapter adapter) {
		final RequestQueue queue = VolleySingleton.getInstance(mContext)
		    .getRequestQueue();

		final GsonRequest<Genre[]> myReq = new GsonRequest<Genre[]>(
		    "http://api.laut.fm/genres", Genre[].class, null,
		    createMyReqSuccessListener(genres, adapter, queue),
		    createMyReqErrorListener());
		myReq.setTag(tag);

		queue.add(myReq);
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are only logged; the list and the adapter stay as they were.
				Log.d(tag, "onErrorResponse", error);
			}
		};
	}

	private Response.Listener<Genre[]> createMyReqSuccessListener(
	    final ArrayList<Genre> genres, final BaseAdapter adapter,
	    final RequestQueue queue) {
		return new Response.Listener<Genre[]>() {
			private boolean loaded = false;

			@Override
			public void onResponse(Genre[] response) {
				if (!loaded) {
					// The flag makes a second delivery of the same response to this listener a
					// no-op, so the list is not rebuilt twice.
					loaded = true;

					// The list is cleared before refilling, so every response replaces the genres
					// rather than appending a page to them.
					genres.clear();
					genres.addAll(Arrays.asList(response));

					adapter.notifyDataSetChanged();
				}
			}
		};
	}
}
