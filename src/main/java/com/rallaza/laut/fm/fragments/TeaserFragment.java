package com.rallaza.laut.fm.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.rallaza.laut.fm.activities.MainActivity;
import com.rallaza.laut.fm.adapters.station.TeaserHeader;
import com.rallaza.laut.fm.adapters.station.TeaserHeaderGridAdapter;
import com.rallaza.laut.fm.daos.TeaserDao;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.daos.listener.TeaserRetrievedListener;
import com.rallaza.laut.fm.models.Genre;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.models.Teaser;
import com.rallaza.laut.fm.utils.PagedDataDao;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import de.evneren.laut.R;

import java.util.ArrayList;

/**
 * Home screen fragment that shows teasers as headed sections of a sticky-header grid, each section
 * holding the stations of one teaser.
 */
public class TeaserFragment extends Fragment implements DaoProgressListener, PagedDataDao, TeaserRetrievedListener
{
    private static final String TAG = "TeaserFragment";

    /**
     * mTeaser, mStations and mTeaserHeader are saved and restored as parcelable lists, so their
     * contents survive a configuration change without a new request.
     */
    private ArrayList<Teaser> mTeaser = new ArrayList<Teaser>();
    private ArrayList<TeaserHeader> mTeaserHeader = new ArrayList<TeaserHeader>();
    private ArrayList<Station> mStations = new ArrayList<Station>();
    /**
     * Counts station responses in the current round; the grid refreshes once it reaches the number
     * of headers.
     */
    private int stationsRetrieved = 0;
    private TeaserHeaderGridAdapter mAdapter;

    private TeaserDao mTeaserDao;

    public static TeaserFragment newInstance()
    {
        TeaserFragment f = new TeaserFragment();

        Bundle args = new Bundle();
        f.setArguments(args);
        // Not retained, so the lists come back only through onSaveInstanceState and the Bundle
        // handed to onCreateView.
        f.setRetainInstance(false);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView");

        View v = inflater.inflate(R.layout.teaser_frame, container, false);

        // The DAO is rebuilt with each view, so it is bound to the activity the fragment is
        // attached to at that time.
        mTeaserDao = new TeaserDao(getActivity(), this);

        StickyGridHeadersGridView gridview = (StickyGridHeadersGridView)v.findViewById(R.id.teaserGrid);

        // Headers scroll with the content; onHeaderClick reads the header as a RelativeLayout
        // whose second child is the "show all" button.
        gridview.setAreHeadersSticky(false);
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setHorizontalScrollBarEnabled(false);
        gridview.setDrawSelectorOnTop(true);
        gridview.setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener()
        {
            @Override
            public void onHeaderClick(AdapterView<?> parent, View view, long id)
            {
                Log.d(TAG, "onHeaderClick");

                if (view != null)
                {
                    RelativeLayout headerContainer = (RelativeLayout)view;
                    // Relies on the header layout keeping the button at child index 1; changing
                    // the layout order breaks this cast.
                    Button showAllBtn = (Button)headerContainer.getChildAt(1);
                    MainActivity activity = (MainActivity)getActivity();
                    // The activity can be gone if a click arrives while the fragment is detaching.
                    if (activity != null)
                    {
                        activity.onClickShowTeaserAll(showAllBtn);
                    }
                }
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * <p>
             * Implementers can call getItemAtPosition(position) if they need to
             * access the data associated with the selected item.
             * 
             * @param parent The AdapterView where the click happened.
             * @param v The view within the AdapterView that was clicked (this will be a
             *            view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                ((MainActivity)TeaserFragment.this.getActivity()).onClickShowStationDetail(mAdapter
                        .getItem(position));
            }
        });

        Activity activity = TeaserFragment.this.getActivity();
        ImageLoader imageLoader = VolleySingleton.getInstance(activity).getImageLoader();

        String artistAndTitleText = getResources().getString(R.string.artist_and_title_now_playing);
        String titleText = getResources().getString(R.string.title_now_playing);
        String nextArtistsPrependText = getResources().getString(R.string.artists_next_playing);

        // Restored lists replace the empty ones before the adapter is built, so the adapter gets
        // the restored data.
        if (savedInstanceState != null)
        {
            mTeaser = savedInstanceState.getParcelableArrayList("mTeaser");
            mStations = savedInstanceState.getParcelableArrayList("mStations");
            mTeaserHeader = savedInstanceState.getParcelableArrayList("mTeaserHeader");
        }

        // The adapter keeps mStations and mTeaserHeader, so teaserRetrieved clears and refills
        // these same lists and does not assign new ones.
        mAdapter = new TeaserHeaderGridAdapter(getActivity(), mStations, imageLoader, artistAndTitleText, titleText,
                nextArtistsPrependText, mTeaserHeader);
        gridview.setAdapter(mAdapter);

        return v;
    }

    public Genre getGenre()
    {
        return getArguments().getParcelable("genre");
    }

    private boolean loading = false;

    @Override
    public void loadPage()
    {
        Log.d(TAG, "loadPage");
        // Fetches only while no stations are held and no load is under way, so onResume after a
        // restore, an earlier load or during a load sends no new request.
        if (!loading && mStations.size() == 0)
        {
            loading = true;

            mTeaserDao.retrieveTeaser(this, mAdapter);
        }
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume");
        super.onResume();
        // Sets the action bar title on every resume, because other screens change it.
        getActivity().getActionBar().setTitle(R.string.teaser);

        loadPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("mTeaser", mTeaser);
        outState.putParcelableArrayList("mStations", mStations);
        outState.putParcelableArrayList("mTeaserHeader", mTeaserHeader);
    }

    @Override
    public void onDaoProgressStart()
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.setProgressBarIndeterminateVisibility(true);
        }
    }

    @Override
    public void onDaoProgressFinished()
    {
        // Only a failed request ends the progress here, and a later resume may then load again.
        loading = false;
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.setProgressBarIndeterminateVisibility(false);
        }
    }

    @Override
    public void teaserRetrieved(Teaser[] teasers)
    {
        Log.d(TAG, "teaserRetrieved");
        // empty list
        mTeaser.clear();
        mStations.clear();
        mTeaserHeader.clear();

        Integer headerId = 0;
        for (Teaser teaser : teasers)
        {
            // The headline fills both text slots of the header; the link later matches station
            // responses back to their teaser.
            TeaserHeader teaserHeader = new TeaserHeader(headerId, teaser.headline, teaser.headline, teaser.link);
            headerId++;
            mTeaserHeader.add(teaserHeader);
            mTeaser.add(teaser);
        }

        mAdapter.setHeaders(mTeaserHeader);

        mTeaserDao.retrieveStationsForTeasers(this, mTeaser, mAdapter);
    }

    @Override
    public void teaserStationsRetrieved(Teaser response)
    {
        for (Teaser teaser : mTeaser)
        {
            // Match the response to its teaser by link
            if (teaser.getLink().equals(response.getLink()))
            {
                int i = 0;
                for (Station station : teaser.stations)
                {
                    station.section = teaser.headline;
                    mStations.add(station);

                    // i counts 0 to 3, so the fourth station is added before the break; a teaser
                    // with 10 stations adds 4.
                    if (i < 3)
                    {
                        i++;
                    }
                    else
                    {
                        break;
                    }

                }
                // Stops at the first teaser with the same link, so a duplicate link only ever gets
                // the stations of the first match.
                break;
            }
        }

        // With 3 headers the grid refreshes on the third response, and the counter resets for the
        // next round, which ends the load. The responses come in any order, so the sections are
        // sorted by header first.
        if (++stationsRetrieved >= mTeaserHeader.size())
        {
            mAdapter.sortBySection();
            stationsRetrieved = 0;
            loading = false;
        }

    }
}
