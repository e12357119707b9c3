/*
 * Shows the stations that are live right now in a grid. onResume calls loadPage when nothing is
 * loaded and no error is recorded. loadPage asks the laut.fm live endpoint for an array of
 * stations through Volley, and its success listener receives the shared list, the adapter and the
 * error state. The loaded list is saved in the instance state and restored in onCreateView before
 * the adapter is built, so recreation does not fetch the list again. No scroll listener is
 * attached, so scrolling does not drive loadPage.
 */
package com.rallaza.laut.fm.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.rallaza.laut.fm.activities.MainActivity;
import com.rallaza.laut.fm.adapters.station.StringHeaderGridAdapter;
import com.rallaza.laut.fm.daos.ErrorState;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.daos.listener.StationRequestListener;
import com.rallaza.laut.fm.daos.requests.GsonRequest;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.PagedDataDao;

import de.evneren.laut.R;

import java.util.ArrayList;

/**
 * Fragment holding the 'Live' grid
 */
public class LiveFragment extends Fragment implements DaoProgressListener, PagedDataDao {

    private static final String TAG = "LiveFragment";
    /** Array of all loaded station */
    private ArrayList<Station> mStations = new ArrayList<Station>();
    /** Adapter holding the data and displays them in the grid */
    private StringHeaderGridAdapter mAdapter;
    /**
     * Shared with both request listeners; while it reports an error, onResume does not request the
     * list again.
     */
    private ErrorState mErrorState = new ErrorState();

    /**
     * Creates a new instance
     * 
     * @return the new fragment
     */
    public static LiveFragment newInstance() {
        // Not retained; the station list survives rebuilds through onSaveInstanceState instead.
        LiveFragment f = new LiveFragment();
        f.setRetainInstance(false);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.genre_frame, container, false);
        // configure the Grid view
        GridView gridview = (GridView) v.findViewById(R.id.genreGrid);
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setHorizontalScrollBarEnabled(false);
        gridview.setDrawSelectorOnTop(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Ignores taps on positions at or beyond the adapter's item count; the cast
                // requires the host to be a MainActivity.
                if (mAdapter.getCount() > position) {
                    ((MainActivity) getActivity())
                            .onClickShowStationDetail(mAdapter.getItem(position));
                }
            }
        });

        // Load the layout resources and data
        Activity activity = getActivity();
        ImageLoader imageLoader =
                VolleySingleton.getInstance(activity).getImageLoader();
        String artistAndTitleText =
                getResources().getString(R.string.artist_and_title_now_playing);
        String titleText = getResources().getString(R.string.title_now_playing);
        String nextArtistsPrependText =
                getResources().getString(R.string.artists_next_playing);

        // The restored list replaces the empty one before the adapter is built, so the adapter,
        // loadPage and onSaveInstanceState share one list object.
        if (savedInstanceState != null) {
            mStations = savedInstanceState.getParcelableArrayList("mStations");
        }

        // Creating the adapter
        mAdapter = new StringHeaderGridAdapter(activity, mStations, "", imageLoader,
                artistAndTitleText, titleText, nextArtistsPrependText);
        gridview.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void loadPage() {
        RequestQueue queue =
                VolleySingleton.getInstance(getActivity()).getRequestQueue();
        // There is no limit or offset, so the whole live list is asked for in one call and the
        // size of mStations plays no part in the URL.
        String url = "http://api.laut.fm/stations/live";
        // Switched on before the request is queued; getActivity must be non-null, so loadPage is
        // only valid while the fragment is attached.
        this.getActivity().setProgressBarIndeterminateVisibility(true);
        Log.d(TAG, "Starting request: " + url);

        // The response is parsed as a plain Station array, so successArray is used rather than the
        // list-response success listener that the charts grid uses.
        GsonRequest<Station[]> myReq =
                new GsonRequest<Station[]>(url, Station[].class, null,
                        StationRequestListener.successArray(queue, mStations,
                                mAdapter, mErrorState, this),
                        StationRequestListener.error(mErrorState, this));
        queue.add(myReq);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key onCreateView reads, so a rotation restores the live list without a
        // new request.
        outState.putParcelableArrayList("mStations", mStations);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getActivity().getActionBar().setTitle(R.string.live);
        // Here loadPage is only reached from this check, which runs when the list is empty and no
        // error is recorded.
        if (!mErrorState.inError() && mStations.size() == 0) {
            loadPage();
        }
    }

    @Override
    public void onDaoProgressStart() {
        // getActivity returns null once detached, so a late callback does nothing instead of
        // throwing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(true);
        }
    }

    @Override
    public void onDaoProgressFinished() {
        // Same detach guard; this one hides the spinner.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(false);
        }
    }

}
