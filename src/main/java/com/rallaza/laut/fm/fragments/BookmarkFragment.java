/*
 * Shows the bookmarked stations from the application's bookmark repository in a grid and opens a
 * station's detail view when a cell is tapped. onAttach fetches the repository, and onCreateView
 * then reads its stations with findAll, builds a StringHeaderGridAdapter from them with the shared
 * Volley image loader, and hands the same list and adapter to a StationDao. onPause writes the
 * repository back. The DAO is given this fragment as its listener, and the two progress callbacks
 * switch the activity's indeterminate spinner on and off.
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
 * Fragment holding the 'Bookmarks' grid
 */
public class BookmarkFragment extends Fragment implements DaoProgressListener {

    private static final String TAG = "BookmarkFragment";
    public static final String REPONAME = "bookmarks";

    private StringHeaderGridAdapter mAdapter;
    /**
     * Filled in onCreateView from the repository; the same list object goes to both the adapter
     * and the DAO.
     */
    private ArrayList<Station> mStations;
    /**
     * Set in onAttach, which runs before onCreateView, so the findAll call there has a repository
     * to read.
     */
    private StationRepository mRepo;
    private StationDao mStationDao;

    /**
     * Creates a new instance
     * 
     * @return the new fragment
     */
    public static BookmarkFragment newInstance() {
        BookmarkFragment f = new BookmarkFragment();
        // Not retained: on a configuration change the fragment is rebuilt and onCreateView reads
        // the bookmarks from the repository again.
        f.setRetainInstance(false);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.bookmark_frame, container, false);

        // Getting and configuring the grid view
        GridView gridview = (GridView) v.findViewById(R.id.bookmarkGrid);
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setHorizontalScrollBarEnabled(false);
        gridview.setDrawSelectorOnTop(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Ignores taps on positions at or beyond the adapter's item count; the cast below
                // requires the host activity to be a MainActivity.
                if (mAdapter.getCount() > position) {
                    ((MainActivity) getActivity())
                            .onClickShowStationDetail(mAdapter.getItem(position));
                }
            }
        });

        // load station and other application resources
        mStations = mRepo.findAll();
        String bookmarkTitle = getResources().getString(R.string.favoriten_title);
        String artistAndTitleText =
                getResources().getString(R.string.artist_and_title_now_playing);
        String titleText = getResources().getString(R.string.title_now_playing);
        String nextArtistsPrependText =
                getResources().getString(R.string.artists_next_playing);
        ImageLoader imageLoader =
                VolleySingleton.getInstance(getActivity()).getImageLoader();

        // The bookmarks title string becomes the grid header; the three now-playing strings are
        // passed through to the adapter.
        mAdapter = new StringHeaderGridAdapter(
                getActivity(), mStations, bookmarkTitle, imageLoader,
                artistAndTitleText, titleText, nextArtistsPrependText);
        gridview.setAdapter(mAdapter);
        // This fragment is handed to the DAO as its listener, which matches the
        // DaoProgressListener callbacks below.
        mStationDao = new StationDao(getActivity(), this);
        mStationDao.retrieveCurrentSongsForStations(mStations, mAdapter);

        return v;
    }

    /**
     * Reloading the bookmark grid - must be called if bookmarks updated
     */
    public void reloadBookmarks() {
        // Before onCreateView has run there is no adapter, so the call does nothing; afterwards
        // the grid redraws from the adapter's current data.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRepo =
                ((LautFmApplication) activity.getApplication()).getBookmarkRepo();
    }

    @Override
    public void onPause() {
        // Writes the bookmarks back each time the fragment leaves the foreground; the null check
        // skips this if no repository was obtained.
        if (mRepo != null) {
            mRepo.persist();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is stored here because onCreateView reads the bookmark list from the repository
        // every time the view is created.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // Set on every resume because the other fragments put their own titles into the same
        // action bar.
        this.getActivity().getActionBar().setTitle(R.string.favoriten_title);
    }

    @Override
    public void onDaoProgressStart() {
        // getActivity returns null once the fragment is detached, so a late DAO callback does
        // nothing instead of throwing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(true);
        }
    }

    @Override
    public void onDaoProgressFinished() {
        // Same guard as above; this one hides the spinner.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(false);
        }
    }

}
