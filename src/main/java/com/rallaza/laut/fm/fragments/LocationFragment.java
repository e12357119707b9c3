/*
 * Shows radio stations near a latitude/longitude pair in a grid, fetched through a LocationDao and
 * kept across recreation in the saved-instance bundle. newInstance stores the coordinates as
 * fragment arguments, and onCreateView builds the DAO, the grid and an adapter over mStations.
 * onResume then calls loadPage, which hands that same list and adapter to the DAO only while the
 * list is empty. The DAO reports progress through the two callbacks, which switch the activity's
 * indeterminate progress indicator on and off.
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
import com.rallaza.laut.fm.daos.LocationDao;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.EndlessScrollListenerFactory;
import com.rallaza.laut.fm.utils.PagedDataDao;

import de.evneren.laut.R;

import java.util.ArrayList;

public class LocationFragment extends Fragment implements DaoProgressListener, PagedDataDao {

    private static final String TAG = "LocationFragment";
    /**
     * The adapter is built over this list instance, and loadPage passes the same instance to
     * retrieveStation. It is reassigned from the saved bundle in onCreateView before the adapter
     * is created.
     */
    private ArrayList<Station> mStations = new ArrayList<Station>();
    private LocationDao mLocationDao;

    private StringHeaderGridAdapter mAdapter;

    /**
     * putDouble takes a primitive, so a null lat or lng fails with a NullPointerException on
     * unboxing.
     */
    public static LocationFragment newInstance(Double lat, Double lng) {
        LocationFragment f = new LocationFragment();

        Bundle args = new Bundle();
        args.putDouble("lat", lat);
        args.putDouble("lng", lng);
        f.setArguments(args);
        
        // Not retained: on a configuration change the fragment is recreated, and the stations
        // survive only through onSaveInstanceState.
        f.setRetainInstance(false);
        

        return f;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	View v = inflater.inflate(R.layout.genre_frame, container, false);
    	
    	//TODO: use DI instead!
    	mLocationDao = new LocationDao((BaseActivity)getActivity(), this);
    	
    	GridView gridview = (GridView) v.findViewById(R.id.genreGrid);
    	gridview.setVerticalScrollBarEnabled(false);
    	gridview.setHorizontalScrollBarEnabled(false); 
    	// The endless-scroll listener is handed this fragment as its PagedDataDao, together with
    	// the value 4.
    	gridview.setOnScrollListener(EndlessScrollListenerFactory.createNewListener(4, this));
    	gridview.setDrawSelectorOnTop(true);
    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	// Skips a click whose position lies past the adapter's item count, so no station
	        	// is looked up for it.
	        	if(mAdapter.getCount() > position){
	        		((MainActivity)getActivity()).onClickShowStationDetail(mAdapter.getItem(position));
	        	}
	        }
    	});
    	
    	// Restoring before the adapter is built makes the adapter wrap the restored list. loadPage
    	// later finds that list non-empty and sends no request.
    	if(savedInstanceState != null){
        	mStations = savedInstanceState.<Station>getParcelableArrayList("mStations");
        }
        
        
        Activity activity = getActivity();
		ImageLoader imageLoader = VolleySingleton.getInstance(activity).getImageLoader();
		String artistAndTitleText = getResources().getString(R.string.artist_and_title_now_playing);
		String titleText = getResources().getString(R.string.title_now_playing);
		String nextArtistsPrependText = getResources().getString(R.string.artists_next_playing);
        
		mAdapter = new StringHeaderGridAdapter(activity, mStations, "", imageLoader, artistAndTitleText, titleText, nextArtistsPrependText);
        
        gridview.setAdapter(mAdapter);
        
        return v;
	}

    /**
     * Reads back the value stored by newInstance. getArguments() is null for an instance that was
     * not created through newInstance.
     */
    public Double getLat() {
        return getArguments().getDouble("lat");
    }
    
    public Double getLng() {
        return getArguments().getDouble("lng");
    }

    @Override
    public void loadPage() {
    	Log.d(TAG, "loadPage");
    	
    	// Fetches only while nothing is loaded, so later calls after the first result send no
    	// request. For example, a restored list of 12 stations means no request is sent.
    	if(mStations.size() == 0)
    		mLocationDao.retrieveStation(mStations, mAdapter, getLat(), getLng());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("mStations", mStations);
    }

    @Override
    public void onResume(){
    	Log.d(LocationFragment.TAG, "onResume");
    	super.onResume();
    	
    	// onCreateView has run before onResume, so mLocationDao and mAdapter are set when loadPage
    	// uses them.
    	getActivity().getActionBar().setTitle(R.string.in_deiner_naehe);
    	
    	loadPage();
    }

	@Override
	public void onDaoProgressStart() {
		Activity activity = getActivity();
		// getActivity() is null once the fragment is detached, so a DAO callback that arrives late
		// changes nothing.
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
