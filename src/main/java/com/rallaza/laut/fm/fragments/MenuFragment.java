/*
 * Builds the navigation menu: a list view with a non-selectable header above genres shown by a
 * NavigationGenreAdapter. The genre list starts from Generator.getGenres() and is replaced by a
 * saved copy when one exists. It is handed, together with the adapter, to GenreDao.loadPage when
 * it is empty or holds exactly 37 entries, and it is written back to the bundle on save.
 */
package com.rallaza.laut.fm.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallaza.laut.fm.activities.BaseActivity;
import com.rallaza.laut.fm.adapters.NavigationGenreAdapter;
import com.rallaza.laut.fm.daos.GenreDao;
import com.rallaza.laut.fm.dummys.Generator;
import com.rallaza.laut.fm.models.Genre;

import de.evneren.laut.R;

import java.util.ArrayList;

public class MenuFragment extends Fragment {

    //TODO: very ugly, injection and Singleton ...
	private ArrayList<Genre> mGenres = Generator.getGenres();

    private static final String TAG = "MenuFragment";
    
    public static MenuFragment newInstance() {
        MenuFragment f = new MenuFragment();

        f.setRetainInstance(false);
        
        return f;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        
        // load genres via GenreDao
    	GenreDao genreDao = new GenreDao((BaseActivity)getActivity());
    	
    	// A restored list takes precedence over the generated one. The following null check covers
    	// a bundle that lacks the key.
    	if(savedInstanceState != null)
    		mGenres = savedInstanceState.<Genre>getParcelableArrayList("mGenres");
    	
    	if(mGenres == null)
        	mGenres = new ArrayList<Genre>();
        // The adapter wraps the same list that loadPage receives below.
        NavigationGenreAdapter genreAdapter = new NavigationGenreAdapter(getActivity(), mGenres);

    	// For example, a saved list of 40 genres skips loading, while an empty list or one of
    	// exactly 37 entries triggers it.
    	if(mGenres == null || mGenres.size() == 0 || mGenres.size() == 37){ 
    		genreDao.loadPage(mGenres, genreAdapter);
    	}
     
    	View activityMenu = inflater.inflate(R.layout.activity_menu, container, false);
    	
    	ListView lv = (ListView)activityMenu.findViewById(R.id.menulist);
    	
    	View header = inflater.inflate(R.layout.sticky_menu, null, false);
    	// Added before setAdapter, as older ListView versions require. The false flag keeps the
    	// header from being selectable.
    	lv.addHeaderView(header, null, false);
    	
    	lv.setAdapter(genreAdapter);
    	
    	return activityMenu;
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("mGenres", mGenres);
    }

}
