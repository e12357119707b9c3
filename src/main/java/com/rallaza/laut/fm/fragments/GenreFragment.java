/*
 * Shows the stations of one genre in a grid. The genre is carried in the fragment's arguments, so
 * it survives recreation. onCreateView creates a StationDao, attaches an endless-scroll listener
 * that receives this fragment as its PagedDataDao, restores any saved stations and builds a
 * GenreHeaderGridAdapter over that list. loadPage hands the list, the adapter and the genre to the
 * DAO. onResume sets the action bar title to the genre name and requests the first page while the
 * list is empty.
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
import com.rallaza.laut.fm.activities.MainActivity;
import com.rallaza.laut.fm.adapters.station.GenreHeaderGridAdapter;
import com.rallaza.laut.fm.daos.StationDao;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.models.Genre;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.EndlessScrollListenerFactory;
import com.rallaza.laut.fm.utils.PagedDataDao;

import de.evneren.laut.R;

import java.util.ArrayList;

/**
 * Fragment holding the 'Genre-Live' grid
 */
public class GenreFragment extends Fragment implements DaoProgressListener,
        PagedDataDao {

    private static final String TAG = "GenreFragment";
    /** Array of all loaded stations */
    private ArrayList<Station> mStations = new ArrayList<Station>();
    /** Adapter which holds the data and displays them in the grid */
    private GenreHeaderGridAdapter mAdapter;
    /**
     * Created at the start of onCreateView, before the scroll listener is attached, and used by
     * every loadPage call.
     */
    private StationDao mStationDao;

    /**
     * Creates a new instance
     * 
     * @param genre the genre which should be shown in the grid
     * @return the new fragment
     */
    public static GenreFragment newInstance(Genre genre) {
        GenreFragment f = new GenreFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle, which the framework restores when the fragment is
        // recreated; getGenre reads it back under the same key.
        args.putParcelable("genre", genre);
        f.setArguments(args);
        f.setRetainInstance(false);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.genre_frame, container, false);
        // Given this fragment as its listener, which matches the two DaoProgressListener callbacks
        // at the end of the class.
        mStationDao = new StationDao(this.getActivity(), this);

        // Getting and configuring the grid view
        GridView gridview = (GridView) v.findViewById(R.id.genreGrid);
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setHorizontalScrollBarEnabled(false);
        gridview.setOnScrollListener(
                EndlessScrollListenerFactory.createNewListener(4, this));
        gridview.setDrawSelectorOnTop(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Opens the detail view for the station at the tapped position; the host must be a
            // MainActivity for the cast.
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((MainActivity) getActivity())
                        .onClickShowStationDetail(mAdapter.getItem(position));
            }
        });

        // Initialzing the layout elements
        Activity activity = getActivity();
        ImageLoader imageLoader =
                VolleySingleton.getInstance(activity).getImageLoader();
        String artistAndTitleText =
                getResources().getString(R.string.artist_and_title_now_playing);
        String titleText = getResources().getString(R.string.title_now_playing);
        String nextArtistsPrependText =
                getResources().getString(R.string.artists_next_playing);

        // Restored before the adapter is built, so the adapter, loadPage and onSaveInstanceState
        // share one list object.
        if (savedInstanceState != null) {
            mStations = savedInstanceState.getParcelableArrayList("mStations");
        }

        // Initializing the Adapter
        Genre genre = getGenre();
        // Unlike the string-header grids, this header is built from the Genre object itself.
        mAdapter = new GenreHeaderGridAdapter(activity, mStations, genre,
                imageLoader, artistAndTitleText, titleText, nextArtistsPrependText);
        gridview.setAdapter(mAdapter);
        return v;
    }

    /**
     * Works only for fragments created through newInstance, because only that path sets the
     * arguments with a genre.
     */
    public Genre getGenre() {
        return this.getArguments().getParcelable("genre");
    }

    @Override
    public void loadPage() {
        Log.d(TAG, "loadPage");
        // The DAO receives the same list and adapter the grid shows, along with the genre from the
        // arguments.
        this.mStationDao.retrieveStationsForGenre(mStations, mAdapter, getGenre());
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        this.getActivity().getActionBar().setTitle(this.getGenre().getName());
        // Requests the first page only while the list is empty, so a list restored from saved
        // state is not fetched again. No error state is checked here, so every resume with an
        // empty list starts a new request.
        if (mStations.size() == 0) {
            loadPage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key onCreateView reads back after recreation.
        outState.putParcelableArrayList("mStations", mStations);
    }
    
    @Override
    public void onDaoProgressStart()
    {
        // getActivity returns null once the fragment is detached, so a late DAO callback does
        // nothing.
        Activity activity = getActivity();
        if(activity != null)
        {
            activity.setProgressBarIndeterminateVisibility(true);
        }
    }
    
    @Override
    public void onDaoProgressFinished()
    {
        // Same detach guard; this one hides the spinner.
        Activity activity = getActivity();
        if(activity != null)
        {
            activity.setProgressBarIndeterminateVisibility(false);
        }
    }
}
