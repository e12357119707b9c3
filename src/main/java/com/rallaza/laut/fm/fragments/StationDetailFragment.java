/*
 * Shows the details of one station. newInstance stores the station in the argument bundle, and
 * onAttach takes the bookmark repository. onCreateView fills the layout from that stored copy at
 * once and asks the station DAO for a fresh one. When stationRetrieved delivers it, the fragment
 * replaces its station, requests the current song and listener count, and fills the view again.
 * The song callback then updates the song text and the share intent, while the options menu bases
 * sharing, bookmark state and the activity's clicked station on the same station field.
 */
package com.rallaza.laut.fm.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rallaza.laut.fm.LautFmApplication;
import com.rallaza.laut.fm.activities.MainActivity;
import com.rallaza.laut.fm.daos.StationDao;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.listener.CurrentSongUpdatedListener;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.daos.listener.ListenerRetrievedListener;
import com.rallaza.laut.fm.daos.listener.StationRetrievedListener;
import com.rallaza.laut.fm.models.Artist;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.models.StationImages;
import com.rallaza.laut.fm.repositories.StationRepository;

import de.evneren.laut.R;

import java.util.Locale;

/**
 * This Fragment show the details of a {@link Station}, the station item is
 * passed as an argument by the newInstance method
 */
public class StationDetailFragment extends Fragment implements CurrentSongUpdatedListener, StationRetrievedListener,
        ListenerRetrievedListener, DaoProgressListener {

    /**
     * Holds the inflated layout; the song and listener callbacks test it for null before looking
     * up views in it.
     */
    private View mView;
    /**
     * Starts as the argument copy, is replaced by the DAO's response in stationRetrieved, and gets
     * its currentSong from updatedSong.
     */
    private Station mStation;
    private StationDao mStationDao;

    /**
     * Assigned only in onCreateOptionsMenu, so updatedSong checks it for null before refreshing
     * the share intent.
     */
    private ShareActionProvider mShareActionProvider;

    /**
     * The bookmark repository from the application; onAttach sets it before the fragment's options
     * menu is created and reads it.
     */
    private StationRepository mRepo;

    /**
     * Returns a new instance of this fragment for the given station.
     */
    public static StationDetailFragment newInstance(Station station) {
        StationDetailFragment f = new StationDetailFragment();

        Bundle args = new Bundle();
        // The station travels as a Parcelable in the arguments, so getStation can read it again
        // whenever the fragment is recreated.
        args.putParcelable("station", station);

        f.setArguments(args);
        f.setRetainInstance(false);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host's application must be a LautFmApplication, or this cast fails.
        mRepo = ((LautFmApplication) activity.getApplication()).getBookmarkRepo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.station_detail_frame, container, false);

        // The argument copy is shown at once, then the fetched station is shown over it when
        // stationRetrieved runs.
        mStation = getStation();
        // The fragment is passed as the DAO's progress listener, whose callbacks below do nothing.
        mStationDao = new StationDao(getActivity(), this);

        mStationDao.retrieveStation(mStation, this);

        addStationDetailsToView(mStation);

        return mView;
    }

    /**
     * Runs twice per fragment, first with the argument copy and then with the fetched station.
     * Each text section (description, format, DJs, location) shows its header and value only when
     * the text is non-empty and hides both otherwise, so the second call can hide a section that
     * the first call showed.
     */
    public void addStationDetailsToView(Station station) {
        // Get the ImageLoader through the singleton class.
        ImageLoader imageLoader = VolleySingleton.getInstance(getActivity()).getImageLoader();

        NetworkImageView stationDetailImageBig = (NetworkImageView) mView
                .findViewById(R.id.stationdetail_item_station_image_big);
        // The large image takes the first usable URL chosen by getBestBackgroundImage.
        stationDetailImageBig.setImageUrl(getBestBackgroundImage(station), imageLoader);

        NetworkImageView stationDetailImageSmall = (NetworkImageView) mView
                .findViewById(R.id.grid_item_station_image_small);

        // Without a 640x640 station image the small view keeps whatever image it already had.
        if (station.images != null && station.images.station_640x640 != null) {
            stationDetailImageSmall.setImageUrl(station.images.station_640x640, imageLoader);
        }

        // Each of these views carries the station object as its tag.
        stationDetailImageSmall.setTag(station);

        TextView formatItem = (TextView) mView.findViewById(R.id.grid_item_station_format);
        formatItem.setText(station.getFormat());
        formatItem.setTag(station);

        ImageView playBtn = (ImageView) mView.findViewById(R.id.grid_item_station_btn_play);
        Button bigPlayBtn = (Button) mView.findViewById(R.id.station_detail_big_play);

        playBtn.setTag(station);
        bigPlayBtn.setTag(station);

        TextView songView = (TextView) mView.findViewById(R.id.grid_item_station_current_song);
        songView.setTag(station);

        final TextView description = (TextView) mView.findViewById(R.id.stationdetail_info_description);
        TextView descriptionHeader = (TextView) mView.findViewById(R.id.stationdetail_info_header_description);

        if (!TextUtils.isEmpty(station.getDescription())) {
            description.setText(station.getDescription());
            description.setVisibility(View.VISIBLE);
            descriptionHeader.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
            descriptionHeader.setVisibility(View.GONE);
        }

        TextView formatHeader = (TextView) mView.findViewById(R.id.stationdetail_info_header_format);
        TextView format = (TextView) mView.findViewById(R.id.stationdetail_info_format);

        if (!TextUtils.isEmpty(station.getFormat())) {
            format.setText(station.getFormat());
            format.setVisibility(View.VISIBLE);
            formatHeader.setVisibility(View.VISIBLE);
        } else {
            format.setVisibility(View.GONE);
            formatHeader.setVisibility(View.GONE);
        }

        TextView dj = (TextView) mView.findViewById(R.id.stationdetail_info_dj);
        TextView djHeader = (TextView) mView.findViewById(R.id.stationdetail_info_header_dj);

        if (!TextUtils.isEmpty(station.getDjs())) {
            dj.setText(station.getDjs());
            dj.setVisibility(View.VISIBLE);
            djHeader.setVisibility(View.VISIBLE);
        } else {
            dj.setVisibility(View.GONE);
            djHeader.setVisibility(View.GONE);
        }

        TextView location = (TextView) mView.findViewById(R.id.stationdetail_info_location);
        TextView locationHeader = (TextView) mView.findViewById(R.id.stationdetail_info_header_location);

        if (!TextUtils.isEmpty(station.getLocation())) {
            location.setText(station.getLocation());
            location.setVisibility(View.VISIBLE);
            locationHeader.setVisibility(View.VISIBLE);
        } else {
            location.setVisibility(View.GONE);
            locationHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The options menu is enabled only once the view exists, after onCreateView has set
        // mStation and the repository is available.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.stationdetail_menu, menu);

        MenuItem item = menu.findItem(R.id.action_share);
        // The share item's provider must be a ShareActionProvider; it keeps its share ranking in
        // the named history file.
        mShareActionProvider = (ShareActionProvider) item.getActionProvider();

        // Connect the ShareActionProvider to the history file
        mShareActionProvider.setShareHistoryFileName("share_history.xml");

        // Attach an intent to this ShareActionProvider
        mShareActionProvider.setShareIntent(createShareIntent());

        // Exactly one of the add and remove bookmark items is visible, depending on whether the
        // repository already holds this station.
        boolean isBookmarked = mRepo.contains(mStation);
        menu.findItem(R.id.action_bookmark_add).setVisible(!isBookmarked);
        menu.findItem(R.id.action_bookmark_remove).setVisible(isBookmarked);

        menu.findItem(R.id.action_search).setVisible(false);

        MainActivity activity = (MainActivity) getActivity();
        // The host must be MainActivity; it is handed the station that the menu actions apply to.
        activity.setClickedStation(mStation);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private Intent createShareIntent() {
        // Stays empty when no song is known. Without an artist the short format takes the title
        // and station name; otherwise the full format takes artist name, title and station name.
        String shareText = "";
        Song currentSong = mStation.getCurrentSong();

        if (currentSong != null) {
            Artist artist = currentSong.artist;

            if (artist == null) {
                shareText = String.format(getResources().getString(R.string.text_share_short), currentSong.title,
                        mStation.getName());
            } else {
                shareText = String.format(getResources().getString(R.string.text_share_full), currentSong.artist.name,
                        currentSong.title, mStation.getName());
            }
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The share text is already formatted; a percent sign in a title or name stays as it is.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        return shareIntent;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set title
        getActivity().getActionBar().setTitle(getStation().getName().toUpperCase(Locale.GERMANY));
    }

    public Station getStation() {
        return getArguments().getParcelable("station");
    }

    /**
     * Returns the first non-empty URL in the order background, player_640x640, player,
     * station_640x640, station_120x120. For example, with an empty background and a set
     * player_640x640, that player image is returned. A station without images, or with all of them
     * empty, gets the fixed default image.
     */
    private String getBestBackgroundImage(Station station) {
        StationImages images = station.getImages();

        if (images != null) {
            if (!TextUtils.isEmpty(images.background)) {
                return images.background;
            }

            if (!TextUtils.isEmpty(images.player_640x640)) {
                return images.player_640x640;
            }

            if (!TextUtils.isEmpty(images.player)) {
                return images.player;
            }

            if (!TextUtils.isEmpty(images.station_640x640)) {
                return images.station_640x640;
            }

            if (!TextUtils.isEmpty(images.station_120x120)) {
                return images.station_120x120;
            }
        }

        return "http://assets.laut.fm/images/lautfm_default_playerhintergrund_640x480.jpg";
    }

    private String getCurrentSongFormated(Song currentSong) {
        String songText = "";
        // Returns an empty string when the fragment is detached, since getResources needs an
        // attached activity, or when no song is given.
        if (getActivity() != null && currentSong != null) {
            String artistAndTitleText = getResources().getString(R.string.artist_and_title_now_playing);
            String titleText = getResources().getString(R.string.title_now_playing);

            Artist artist = currentSong.artist;
            // Without an artist only the title is formatted; otherwise artist name and title fill
            // the combined template.
            if (artist == null) {
                songText = String.format(titleText, currentSong.title);
            } else {
                songText = String.format(artistAndTitleText, currentSong.artist.name, currentSong.title);
            }
        }

        return songText;
    }

    @Override
    public void updatedSong(Song response) {
        // view destroyed or no song for current
        if (response == null || mView == null)
            return;

        // Storing the song on the station lets createShareIntent and later redraws use it.
        mStation.currentSong = response;

        TextView songView = (TextView) mView.findViewById(R.id.grid_item_station_current_song);
        songView.setText(getCurrentSongFormated(mStation.currentSong));

        // The menu is usually made before the song arrives, so its share intent gets the song now.
        if (mShareActionProvider != null && isAdded()) {
            mShareActionProvider.setShareIntent(createShareIntent());
        }
    }

    @Override
    public void stationRetrieved(Station response) {
        // A response that arrives after the fragment was removed is ignored. The song and listener
        // requests are sent only here, so they use the fetched station rather than the argument
        // copy.
        if (isAdded()) {
            mStation = response;

            mStationDao.retrieveCurrentSong(mStation, this);
            mStationDao.retrieveListener(mStation, this);

            addStationDetailsToView(mStation);
        }
    }

    @Override
    public void listenerRetrieved(Integer response) {
        // The listener count is written as its decimal string.
        if (mView != null) {
            TextView listener = (TextView) mView.findViewById(R.id.stationdetail_info_listener);
            listener.setText(String.valueOf(response));
        }
    }

    /**
     * Progress events from the DAO are ignored in this fragment, so no progress indicator is shown
     * for its requests.
     */
    @Override
    public void onDaoProgressStart() {
    }

    @Override
    public void onDaoProgressFinished() {
    }
}
