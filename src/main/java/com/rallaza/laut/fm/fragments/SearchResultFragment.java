/*
 * Shows search results for a query as a station grid, with the query as the adapter's header text.
 * newInstance stores the query as an argument. onCreateView prefers the saved query, restores the
 * saved stations, builds the adapter over that list and immediately calls loadPage. loadPage
 * passes the same list, adapter and query to SearchDao whenever a query is set, and the
 * endless-scroll listener is handed this fragment as its PagedDataDao. Progress callbacks from the
 * DAO switch the activity's indeterminate progress indicator on and off.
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
import com.rallaza.laut.fm.activities.BaseActivity;
import com.rallaza.laut.fm.activities.MainActivity;
import com.rallaza.laut.fm.adapters.station.StringHeaderGridAdapter;
import com.rallaza.laut.fm.daos.SearchDao;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.EndlessScrollListenerFactory;
import com.rallaza.laut.fm.utils.PagedDataDao;

import de.evneren.laut.R;

import java.util.ArrayList;

public class SearchResultFragment extends Fragment implements DaoProgressListener, PagedDataDao {

    private static final String TAG = "SearchResultFragment";
    private ArrayList<Station> mStations = new ArrayList<Station>();
    private SearchDao mSearchDao;
    /**
     * While null, every loadPage call does nothing. It is set in onCreateView from the saved
     * bundle or from the arguments.
     */
    private String mQuery;

    private StringHeaderGridAdapter mAdapter;

    public static SearchResultFragment newInstance(String query) {
        SearchResultFragment f = new SearchResultFragment();

        Bundle args = new Bundle();
        args.putString("query", query);
        f.setArguments(args);
        
        f.setRetainInstance(false);
        

        return f;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	Log.d(TAG, "onCreateView");

    	//TODO: use DI instead!
    	mSearchDao = new SearchDao((BaseActivity)getActivity(), this);

    	// After recreation the saved query is used instead of the argument.
    	if(savedInstanceState != null)
    		mQuery = savedInstanceState.getString("mQuery");
    	else
                mQuery = getQuery();
        
    	View v = inflater.inflate(R.layout.genre_frame, container, false);
        
    	GridView gridview = (GridView) v.findViewById(R.id.genreGrid);
    	gridview.setVerticalScrollBarEnabled(false);
    	gridview.setHorizontalScrollBarEnabled(false); 
    	gridview.setOnScrollListener(EndlessScrollListenerFactory.createNewListener(4, this));
    	gridview.setDrawSelectorOnTop(true);
    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	if(mAdapter.getCount() > position){
	        		((MainActivity)getActivity()).onClickShowStationDetail(mAdapter.getItem(position));
	        	}
	        }
    	});
        
    	
        ImageLoader imageLoader = VolleySingleton.getInstance(getActivity()).getImageLoader();
        
        String artistAndTitleText = getResources().getString(R.string.artist_and_title_now_playing);
        String titleText = getResources().getString(R.string.title_now_playing);
        String nextArtistsPrependText = getResources().getString(R.string.artists_next_playing);
        
        // Restored before the adapter is built, so the adapter wraps the restored list.
        if(savedInstanceState != null){
        	mStations = savedInstanceState.<Station>getParcelableArrayList("mStations");
        }
        
        mAdapter = new StringHeaderGridAdapter(getActivity(), mStations, mQuery, imageLoader, artistAndTitleText, titleText, nextArtistsPrependText);
        // Runs before setAdapter and on every view creation. There is no empty-list check, so a
        // restored list is also handed to the DAO again.
        loadPage();
        
        gridview.setAdapter(mAdapter);
        
        return v;
	}

    @Override
    public void loadPage() {
    	// Only the query is checked here, not the list.
    	if(mQuery != null)
    		mSearchDao.loadPage(mStations, mAdapter, mQuery);
    }
    
    public String getQuery() {
    	return getArguments().getString("query");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("mStations", mStations);
        outState.putString("mQuery", mQuery);
    }

    @Override
    public void onResume(){
    	Log.d(TAG, "onResume");
    	super.onResume();
    	
    	// onResume only sets the title; loading starts in onCreateView.
    	getActivity().getActionBar().setTitle(R.string.search);
    	
    }

	@Override
	public void onDaoProgressStart() {
		Activity activity = getActivity();
		if(activity != null){
			activity.setProgressBarIndeterminateVisibility(true);
		}
	}

	@Override
	public void onDaoProgressFinished() {
		Activity activity = getActivity();
		if(activity != null){
			activity.setProgressBarIndeterminateVisibility(false);
		}
	}

}
