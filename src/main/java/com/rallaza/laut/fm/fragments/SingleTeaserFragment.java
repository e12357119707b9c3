/*
 * Shows the stations behind one teaser link in a grid headed by the teaser's title. newInstance
 * stores the title and link as arguments, and onCreateView creates the StationDao and an adapter
 * over mStations, restored from the saved bundle if present. onResume sets the action bar title
 * and calls loadPage only while the list is empty, and loadPage asks the DAO to fill that same
 * list and adapter from the link. No scroll listener is attached here, so onResume is the only
 * caller of loadPage in this file.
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
import com.rallaza.laut.fm.adapters.station.StringHeaderGridAdapter;
import com.rallaza.laut.fm.daos.StationDao;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.PagedDataDao;

import de.evneren.laut.R;

import java.util.ArrayList;

public class SingleTeaserFragment extends Fragment implements DaoProgressListener, PagedDataDao {

    private static final String TAG = "GenreFragment";
    /**
     * Shared with the adapter and passed to retrieveStations; replaced by the saved copy in
     * onCreateView.
     */
    private ArrayList<Station> mStations = new ArrayList<Station>();
    private StationDao mStationDao;
    
    private StringHeaderGridAdapter mAdapter;

    /**
     * name is stored under the key "title", which getTitle reads.
     */
    public static SingleTeaserFragment newInstance(String name, String link) {
        SingleTeaserFragment f = new SingleTeaserFragment();

        Bundle args = new Bundle();
        args.putString("title", name);
        args.putString("link", link);
        f.setArguments(args);
        
        f.setRetainInstance(false);
        

        return f;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	Log.d(TAG, "onCreateView");
    	
    	View v = inflater.inflate(R.layout.genre_frame, container, false);
    	
    	//TODO: use DI instead!
    	mStationDao = new StationDao(getActivity(), this);

    	GridView gridview = (GridView) v.findViewById(R.id.genreGrid);
    	
    	gridview.setVerticalScrollBarEnabled(false);
    	gridview.setHorizontalScrollBarEnabled(false); 
    	gridview.setDrawSelectorOnTop(true);
    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	((MainActivity)getActivity()).onClickShowStationDetail(mAdapter.getItem(position));
	        }
    	});
        
    	Activity activity = getActivity();
        ImageLoader imageLoader = VolleySingleton.getInstance(activity).getImageLoader();
        
        String artistAndTitleText = getResources().getString(R.string.artist_and_title_now_playing);
        String titleText = getResources().getString(R.string.title_now_playing);
        String nextArtistsPrependText = getResources().getString(R.string.artists_next_playing);
        
        if(savedInstanceState != null){
        	mStations = savedInstanceState.<Station>getParcelableArrayList("mStations");
        }
        
        // The same argument serves as the grid header here and as the action bar title in
        // onResume.
        String title = getTitle();
        mAdapter = new StringHeaderGridAdapter(activity, mStations, title, imageLoader, artistAndTitleText, titleText, nextArtistsPrependText);
        
        gridview.setAdapter(mAdapter);
        
        return v;
	}

    public String getTitle() {
        return getArguments().getString("title");
    }
    
    public String getLink() {
        return getArguments().getString("link");
    }

    @Override
    public void loadPage() {
    	Log.d(TAG, "loadPage");
    	// Every call sends a new request; the empty-list check lives in onResume.
    	mStationDao.retrieveStations(mStations, mAdapter, getLink());
    }

    @Override
    public void onResume(){
    	Log.d(TAG, "onResume");
    	super.onResume();
    	
    	getActivity().getActionBar().setTitle(getTitle());
    	
    	// Example: after a rotation that restores 8 stations no request is sent, while a fresh
    	// fragment with an empty list sends one.
    	if(mStations.size() ==0){
    		loadPage();
    	}
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("mStations", mStations);
    }

	@Override
	public void onDaoProgressStart() {
		// getActivity() is null after detaching, so late DAO callbacks are ignored.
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
