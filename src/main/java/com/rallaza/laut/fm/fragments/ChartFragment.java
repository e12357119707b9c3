/*
 * Shows the station charts in a grid that asks for more stations as the user scrolls. Each
 * loadPage call requests 24 stations from the laut.fm API at an offset equal to the number already
 * loaded. The Volley success listener receives the same list and adapter the grid uses, together
 * with a shared error state. The first page is requested from onResume and later pages come
 * through the endless-scroll listener. The loaded list is kept across recreation through the
 * instance state bundle, and progress shows in the activity's indeterminate spinner.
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
import com.rallaza.laut.fm.daos.responses.StationListResponse;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.EndlessScrollListenerFactory;
import com.rallaza.laut.fm.utils.PagedDataDao;

import de.evneren.laut.R;

import java.util.ArrayList;

/**
 * Fragment holding the 'Charts' grid
 */
public class ChartFragment extends Fragment implements DaoProgressListener,
        PagedDataDao {

    private static final String TAG = "ChartFragment";
    /** Array of all loaded station */
    private ArrayList<Station> mStations = new ArrayList<Station>();
    /** Adapter holding the data and displays them in the grid */
    private StringHeaderGridAdapter mAdapter;
    /**
     * Shared with both request listeners; while it reports an error, onResume does not start
     * another first-page request.
     */
    private ErrorState mErrorState = new ErrorState();


    /**
     * Creates a new instance
     * 
     * @return the new fragment
     */
    public static ChartFragment newInstance() {
        ChartFragment f = new ChartFragment();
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
        // This fragment is passed in as the PagedDataDao, so the scroll listener works through
        // this fragment's loadPage.
        gridview.setOnScrollListener(
                EndlessScrollListenerFactory.createNewListener(4, this));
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

        // The restored list replaces the empty one before the adapter is built. That way the
        // adapter, loadPage and onSaveInstanceState all work on one list object, and reassigning
        // the field after this point would split them.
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
        // With 48 stations loaded, for example, the request asks for 24 stations starting at
        // offset 48. The list must hold only stations from this endpoint, in order, for the offset
        // to stay in step.
        int offset = mStations.size();
        String url = "http://api.laut.fm/stations?limit=24&offset=" + offset;
        // Switched on before the request is queued. getActivity must be non-null here, so loadPage
        // is only valid while the fragment is attached.
        this.getActivity().setProgressBarIndeterminateVisibility(true);
        Log.d(TAG, "Starting request: " + url);

        // The success listener gets the queue, the shared list, the adapter and the error state,
        // and both listeners also receive this fragment.
        GsonRequest<StationListResponse> myReq =
                new GsonRequest<StationListResponse>(url,
                        StationListResponse.class, null,
                        StationRequestListener.success(queue, mStations,
                                mAdapter, mErrorState, this),
                        StationRequestListener.error(mErrorState, this));
        queue.add(myReq);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key onCreateView reads, so after a rotation the loaded pages are
        // restored rather than requested again.
        outState.putParcelableArrayList("mStations", mStations);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getActivity().getActionBar().setTitle(R.string.sender_charts);
        // Requests the first page only when nothing is loaded and no error is recorded. A restored
        // list or an earlier failure therefore keeps a resume from sending a new request.
        if (!mErrorState.inError() && mStations.size() == 0) {
            loadPage();
        }
    }

    @Override
    public void onDaoProgressStart() {
        // getActivity returns null after detach, so a callback arriving late leaves the spinner
        // alone instead of throwing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(true);
        }
    }

    @Override
    public void onDaoProgressFinished() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(false);
        }
    }

}
