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
import com.rallaza.laut.fm.LautFmApplication;
import com.rallaza.laut.fm.activities.MainActivity;
import com.rallaza.laut.fm.adapters.station.TeaserHeader;
import com.rallaza.laut.fm.adapters.station.TeaserHeaderGridAdapter;
import com.rallaza.laut.fm.daos.TeaserDao;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.daos.listener.TeaserRetrievedListener;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.models.Teaser;
import com.rallaza.laut.fm.repositories.StationRepository;
import com.rallaza.laut.fm.utils.PagedDataDao;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import de.evneren.laut.R;

import java.util.ArrayList;

public class StartFragment extends Fragment implements DaoProgressListener, PagedDataDao, TeaserRetrievedListener {

    final private static String TAG = "StartFragment";

    private TeaserDao mTeaserDao;

    /**
     * A list containing the teaser objects, mostly for saving and restoring the
     * activity
     */
    private ArrayList<Teaser> mTeaser = new ArrayList<Teaser>();

    /**
     * A list containing the teaser header objects, that are used for
     * identifying the header in the grid view by id
     */
    private ArrayList<TeaserHeader> mTeaserHeader = new ArrayList<TeaserHeader>();

    /**
     * A list containing the station objects shown in the grid view
     */
    private ArrayList<Station> mStations = new ArrayList<Station>();

    private int stationsRetrieved = 0;

    private boolean loading = false;

    private TeaserHeaderGridAdapter mAdapter;

    /**
     * Returns a new instance of this fragment.
     */
    public static StartFragment newInstance() {
        StartFragment f = new StartFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        f.setRetainInstance(false);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.teaser_frame, container, false);
        // The DAO is created with each new view, so loadPage must not run before onCreateView.
        mTeaserDao = new TeaserDao(getActivity(), this);

        StickyGridHeadersGridView gridview = (StickyGridHeadersGridView) v.findViewById(R.id.teaserGrid);

        gridview.setAreHeadersSticky(false);
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setHorizontalScrollBarEnabled(false);

        gridview.setDrawSelectorOnTop(true);

        gridview.setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(AdapterView<?> parent, View view, long id) {
                Log.d(TAG, "onHeaderClick");

                if (view != null) {
                    // Relies on the header layout being a RelativeLayout whose second child is the
                    // show-all button.
                    Button showAllBtn = (Button) ((RelativeLayout) view).getChildAt(1);
                    MainActivity activity = (MainActivity) StartFragment.this.getActivity();
                    if (activity != null) {
                        activity.onClickShowTeaserAll(showAllBtn);
                    }
                }
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((MainActivity) StartFragment.this.getActivity())
                        .onClickShowStationDetail(StartFragment.this.mAdapter.getItem(position));
            }
        });

        Activity activity = getActivity();

        // Get the ImageLoader through the singleton class.
        ImageLoader imageLoader = VolleySingleton.getInstance(activity).getImageLoader();
        String artistAndTitleText = getResources().getString(R.string.artist_and_title_now_playing);
        String titleText = getResources().getString(R.string.title_now_playing);
        String nextArtistsPrependText = getResources().getString(R.string.artists_next_playing);

        // Restoring replaces the empty lists before the adapter is built, so the adapter receives
        // the restored stations and headers.
        if (savedInstanceState != null) {
            mTeaser = savedInstanceState.getParcelableArrayList("mTeaser");
            mStations = savedInstanceState.getParcelableArrayList("mStations");
            mTeaserHeader = savedInstanceState.getParcelableArrayList("mTeaserHeader");
        }

        mAdapter = new TeaserHeaderGridAdapter(getActivity(), mStations, imageLoader, artistAndTitleText, titleText,
                nextArtistsPrependText, mTeaserHeader);
        gridview.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void loadPage() {
        Log.d(TAG, "loadPage");
        // The guard skips fetching when stations are already present, so a fragment restored from
        // saved state keeps its grid instead of refetching; loading stays set until the last
        // teaser's stations or a failure arrive, so a resume during a load sends no new request.
        if (!loading && mStations.size() == 0) {
            loading = true;
            mTeaserDao.retrieveTeaser(this, mAdapter);
        }

    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        getActivity().getActionBar().setTitle(R.string.startseite);

        loadPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys must match the ones read back in onCreateView.
        outState.putParcelableArrayList("mTeaser", this.mTeaser);
        outState.putParcelableArrayList("mStations", this.mStations);
        outState.putParcelableArrayList("mTeaserHeader", this.mTeaserHeader);
    }

    @Override
    public void onDaoProgressStart() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(true);
        }
    }

    @Override
    public void onDaoProgressFinished() {
        // Only a failed request ends the progress here, and a later resume may then load again.
        loading = false;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * This method is used for TeaserRetrievedListener. It fills the instance
     * variables mTeaser and mTeaserHeader, sets the headers of the grid view
     * adapter and requests the stations for every teaser
     */
    @Override
    public void teaserRetrieved(Teaser[] teasers) {
        Log.d(TAG, "teaserRetrieved");

        // All three lists are emptied before refilling, so a repeated retrieval replaces earlier
        // results rather than appending to them.
        mTeaser.clear();
        mStations.clear();
        mTeaserHeader.clear();

        int headerId = 0;

        ArrayList<Teaser> teaserList = new ArrayList<Teaser>();
        // The history teaser is added first, so when any history exists it gets header id 0 and
        // appears above the teasers from the server.
        addHistoryTeaser(teaserList);
        for (int i = 0; i < teasers.length; i++) {
            teaserList.add(teasers[i]);
        }

        for (Teaser teaser : teaserList) {
            // Header ids follow list order starting at 0, which lets the adapter find a header by
            // id.
            TeaserHeader teaserHeader = new TeaserHeader(headerId, teaser.headline, teaser.headline, teaser.link);

            headerId++;

            mTeaserHeader.add(teaserHeader);
            mTeaser.add(teaser);
        }

        mAdapter.setHeaders(mTeaserHeader);

        mTeaserDao.retrieveStationsForTeasers(this, mTeaser, mAdapter);
    }

    /**
     * Emulates a teaser for the recently played stations from the history
     * repository and adds it to the given teaser list.
     */
    public void addHistoryTeaser(ArrayList<Teaser> teaserList) {
        StationRepository repo = ((LautFmApplication) getActivity().getApplication()).getHistoryRepo();
        ArrayList<Station> historyStations = repo.findAll();

        String historyTeaserLink;
        String historyHeadline;
        // Without history stations no teaser is added at all, so the grid shows only the server
        // teasers.
        if (historyStations.size() > 0) {

            StringBuilder sb = new StringBuilder();
            sb.append("http://api.laut.fm/stations/");

            for (Station historyStation : historyStations) {
                sb.append(historyStation.getName()).append(",");
            }

            // letztes komma entfernen
            sb.deleteCharAt(sb.length() - 1);

            historyTeaserLink = sb.toString();
            historyHeadline = getResources().getText(R.string.zuletzt_gehoert).toString();

            Teaser historyTeaser = new Teaser();
            historyTeaser.headline = historyHeadline;
            historyTeaser.link = historyTeaserLink;

            teaserList.add(historyTeaser);
        }
    }

    /**
     * This method is used for TeaserRetrievedListener. It searches the teaser
     * in mTeaser by its link, adds up to four of its stations to the mStations
     * list and notifies the adapter after the stations for every teaser have
     * been retrieved
     */
    @Override
    public void teaserStationsRetrieved(Teaser response) {
        for (Teaser teaser : mTeaser) {
            // Matching is by link, so two teasers with the same link would both be served by the
            // first one found, and a response whose link matches none adds no stations but still
            // counts towards the total.
            if (teaser.getLink().equals(response.getLink())) {
                int i = 0;
                for (Station station : teaser.stations) {
                    station.section = teaser.headline;
                    mStations.add(station);

                    // The counter lets four stations through per teaser: i goes 0,1,2,3 and the
                    // fourth station is added before the break, so a teaser with ten stations
                    // contributes four.
                    if (i < 3) {
                        i++;
                    } else {
                        break;
                    }
                }
                break;
            }
        }

        stationsRetrieved++;

        // Each teaser, including the history teaser, yields one callback, so the adapter is
        // refreshed only once the count reaches the number of headers; the counter then returns to
        // zero for the next round. The replies come in any order, so the sections are put in the
        // order of their headers first.
        if (stationsRetrieved >= mTeaserHeader.size()) {
            mAdapter.sortBySection();
            stationsRetrieved = 0;
            loading = false;
        }
    }

}
