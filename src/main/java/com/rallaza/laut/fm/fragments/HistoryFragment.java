/*
 * Shows recently played stations from the application's history repository in a grid, and tapping
 * a cell opens the station's detail view. onAttach keeps the host as a BaseActivity and fetches
 * the repository. onCreateView then reads the repository with findAll and builds a
 * StringHeaderGridAdapter titled with the history string. It passes the same stations and adapter
 * to a StationDao, which has this fragment as its listener. Unlike the bookmark grid, the list is
 * a local variable, and this class neither persists the repository nor saves instance state.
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

import com.android.volley.toolbox.ImageLoader;
import com.rallaza.laut.fm.LautFmApplication;
import com.rallaza.laut.fm.activities.BaseActivity;
import com.rallaza.laut.fm.activities.MainActivity;
import com.rallaza.laut.fm.adapters.station.StringHeaderGridAdapter;
import com.rallaza.laut.fm.daos.StationDao;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.repositories.StationRepository;

import de.evneren.laut.R;

import java.util.ArrayList;

/**
 * Fragment holding the 'History' grid
 */
public class HistoryFragment extends Fragment implements DaoProgressListener {

    private static final String TAG = "HistoryFragment";
    public static final String REPONAME = "history";

    /**
     * Stored by the cast in onAttach and used as the context for the image loader and the adapter;
     * a host that is not a BaseActivity fails that cast.
     */
    private BaseActivity mActivity;
    private StationDao mStationDao;
    /**
     * Set in onAttach, which runs before the findAll call in onCreateView.
     */
    private StationRepository mRepo;
    private StringHeaderGridAdapter mAdapter;

    /**
     * Creates a new instance
     * 
     * @return the new fragment
     */
    public static HistoryFragment newInstance() {
        HistoryFragment f = new HistoryFragment();
        f.setRetainInstance(false);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // loads the stations
        ArrayList<Station> stations = mRepo.findAll();
        // Uses mActivity rather than getActivity, so it relies on onAttach having run.
        ImageLoader imageLoader =
                VolleySingleton.getInstance(mActivity).getImageLoader();
        // The history title string becomes the grid header.
        String title = getResources().getString(R.string.history_title);
        String artistAndTitleText =
                getResources().getString(R.string.artist_and_title_now_playing);
        String titleText = getResources().getString(R.string.title_now_playing);
        String nextArtistsPrependText =
                getResources().getString(R.string.artists_next_playing);

        // Get the view hierarchy and configure the grid view
        View v = inflater.inflate(R.layout.history_frame, container, false);
        mAdapter = new StringHeaderGridAdapter(mActivity, stations, title, imageLoader,
                artistAndTitleText, titleText, nextArtistsPrependText);
        GridView gridview = (GridView) v.findViewById(R.id.historyGrid);
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setHorizontalScrollBarEnabled(false);
        gridview.setAdapter(mAdapter);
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
        // initializes the grid data
        mStationDao = new StationDao(getActivity(), this);
        // Called after the adapter is attached to the grid, with the same stations list the
        // adapter shows.
        mStationDao.retrieveCurrentSongsForStations(stations, mAdapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume because the other fragments write their own titles into the shared
        // action bar.
        this.getActivity().getActionBar().setTitle(R.string.zuletzt_gehoert);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
        mActivity = (BaseActivity) activity;
        mRepo =
                ((LautFmApplication) activity.getApplication()).getHistoryRepo();
    }

    @Override
    public void onDaoProgressStart() {
        // getActivity returns null after detach, so a late callback leaves the spinner alone
        // instead of throwing.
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
