/*
 * Drives a player bar that shows a station's image, name and current song, plus either a play or a
 * pause button. onAttach seeds mLastPlayedStation from the history repository, or otherwise asks
 * StationDao for a default station. The stationRetrieved and updatedSong callbacks then refresh
 * the bar, and the first of them chains a current-song request. updatePlayerBar always records the
 * station but touches widgets only when a view is available, either mView stored by onViewCreated
 * or a non-null getView(). A station reported by the PlayerService given to setPlayerService is
 * preferred over the last played one.
 */
package com.rallaza.laut.fm.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.rallaza.laut.fm.LautFmApplication;
import com.rallaza.laut.fm.daos.StationDao;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.listener.CurrentSongUpdatedListener;
import com.rallaza.laut.fm.daos.listener.DaoProgressListener;
import com.rallaza.laut.fm.daos.listener.StationRetrievedListener;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.models.StationImages;
import com.rallaza.laut.fm.repositories.StationRepository;
import com.rallaza.laut.fm.services.PlayerService;

import de.evneren.laut.R;

public class PlayerBarFragment extends Fragment implements StationRetrievedListener, DaoProgressListener, CurrentSongUpdatedListener {

	private static final String TAG = "PlayerBarFragment";
	/**
	 * The station the bar last drew or was asked to draw. It is written by every updatePlayerBar
	 * call and by stationRetrieved, and read by updatedSong and getLastPlayedStation.
	 */
	private Station mLastPlayedStation;
	/**
	 * Null until setPlayerService is called; until then isPlaying() is false and
	 * getCurrentStation() returns null.
	 */
	private PlayerService mPlayerService;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.playerbar_frame, container, false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Before setPlayerService has been called, this logs false and null.
		Log.d(TAG, "onAttach, isPlaying: " + isPlaying() + " station: " + getCurrentStation());
		
		//TODO: pfui! do better!
		StationRepository historyRepo = ((LautFmApplication)activity.getApplication()).getHistoryRepo();
		// A null result starts the default-station request; otherwise only the current song of the
		// stored station is fetched.
		mLastPlayedStation = historyRepo.getOne();
		
		StationDao stationDao = new StationDao(getActivity(), this);

		if (mLastPlayedStation == null) {
			// load a default station to initialize the PlayerBar
			stationDao.retrieveStation(new Station("eins"), this);
		} else {
			// load the current song of the last played station to initialize the PlayerBar
			stationDao.retrieveCurrentSong(mLastPlayedStation, this);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		Log.d(TAG, "onViewCreated, isPlaying: " + isPlaying() + " station: " + getCurrentStation());

		mView = view;
		// Example: with no service station but a stored last station, the first branch draws the
		// stored station. When the service has a station, the first branch is skipped and the
		// second draws the service's station.
		if (getCurrentStation() == null && mLastPlayedStation != null) {
			updatePlayerBar(mLastPlayedStation, mView);
		}

		if (getCurrentStation() != null) {
			updatePlayerBar(getCurrentStation(), mView);
		}
	}
	
	private boolean isPlaying() {
		// True only when a service is set, reports that it is playing and has a station.
		return mPlayerService != null && mPlayerService.isPlaying() && mPlayerService.getCurrentStation() != null;
	}
	
	private Station getCurrentStation() {
		return mPlayerService != null ? mPlayerService.getCurrentStation() : null;
	}

	public Station getLastPlayedStation() {
		return mLastPlayedStation;
	}

	public void updatePlayerBar(final Station station) {
		Log.d(TAG, "update playerbar.");
		Log.d(TAG, "update playerbar. service vorhanden? : " + (mPlayerService != null?"ja":"nein"));
		// getView() is null outside the view's lifetime, and in that case only mLastPlayedStation
		// changes.
		updatePlayerBar(station, getView());
	}

	private void updatePlayerBar(final Station station, View v) {
		// Recorded even without a view, so onViewCreated can draw it later.
		mLastPlayedStation = station;

		if (v != null) {
			View bar = v.findViewById(R.id.playerBar);
			bar.setVisibility(View.VISIBLE);
			
			// getArtistImage falls back to the station image and then to a default one, so every
			// station replaces the previous image.
			final NetworkImageView stationImage = (NetworkImageView) v.findViewById(R.id.playerBarStationImage);
			stationImage.setTag(station);
			stationImage.setImageUrl(getArtistImage(station), VolleySingleton.getInstance(getActivity()).getImageLoader());
			
			final TextView stationName = (TextView) v.findViewById(R.id.playerBarStationName);
			stationName.setText("laut.fm/" + station.name);
			
			String currentSongDisplay = "";
			final TextView currentSongTxt = (TextView) v.findViewById(R.id.playerBarCurrentSong);
			// With both artist and title the text reads "artist - title". If either is missing
			// only the title is used, and without a current song the text stays empty.
			if (station.currentSong != null) {
				if (station.currentSong.artist != null
						&& station.currentSong.title != null) {
					currentSongDisplay = station.currentSong.artist.name + " - " + station.currentSong.title;
				} else {
					currentSongDisplay = station.currentSong.title;
				}
			}
			currentSongTxt.setText(currentSongDisplay);
			
			final View playBtn = v.findViewById(R.id.play);
			final View pauseBtn = v.findViewById(R.id.pause);
			
			// Whichever button is made visible carries the station as its tag.
			if (isPlaying()) {
				playBtn.setVisibility(View.GONE);
				pauseBtn.setVisibility(View.VISIBLE);
				pauseBtn.setTag(station);
			} else {
				pauseBtn.setVisibility(View.GONE);
				playBtn.setVisibility(View.VISIBLE);
				playBtn.setTag(station);
			}
		}
	}

	public static PlayerBarFragment newInstance() {
		PlayerBarFragment f = new PlayerBarFragment();

		// Retained across configuration changes, so the fields, including the service reference,
		// survive activity recreation.
		f.setRetainInstance(true);

		return f;
	}

	public void setPlayerService(PlayerService mPlayerService) {
		this.mPlayerService = mPlayerService;
		
		Log.d(TAG, "setPlayerService, isPlaying: " + isPlaying() + " station: " + getCurrentStation());

		// Without a view yet, onViewCreated draws the service's station later.
		if (mView != null && getCurrentStation() != null) {
			updatePlayerBar(getCurrentStation(), mView);
		}
	}

	public void pausePlayerBar(Station station) {
		// getView() is null before onCreateView or after onDestroyView; the station is then only
		// stored, and the next onViewCreated draws it with the play button.
		View v = getView();
		updatePlayerBar(station, v);
		if (v == null) {
			return;
		}
		
		// Overrides the button choice that updatePlayerBar made from isPlaying(), so play is shown
		// whatever the service reports.
		final View playBtn = v.findViewById(R.id.play);
		final View pauseBtn = v.findViewById(R.id.pause);
		
		pauseBtn.setVisibility(View.GONE);
		playBtn.setVisibility(View.VISIBLE);
		playBtn.setTag(station);
	}
	
	/**
	 * Picks the first non-empty value among the current song's artist thumbnail, the station's
	 * 120x120 image and a fixed default address.
	 */
	private String getArtistImage(Station station) {
		String artistImage;

		Song currentSong = station.getCurrentSong();
		if (currentSong != null && currentSong.artist != null && !TextUtils.isEmpty(currentSong.artist.thumb)) {
			artistImage = currentSong.artist.thumb;
		} else {
			StationImages images = station.getImages();
			if (images != null && !TextUtils.isEmpty(images.station_120x120)) {
				artistImage = images.station_120x120;
			} else {
				// no artist or station image available, show the default player background as fallback
				// TODO: replace that fallback with something informative
				artistImage = "http://assets.laut.fm/images/lautfm_default_playerhintergrund_640x480.jpg";
			}
		}

		return artistImage;
	}

	@Override
	public void stationRetrieved(Station response) {
		// The DAO response can arrive after the fragment is detached, and isAdded() skips it in
		// that case.
		if (isAdded()) {
			mLastPlayedStation = response;
			updatePlayerBar(response);
			StationDao stationDao = new StationDao(getActivity(), this);
			stationDao.retrieveCurrentSong(response, this);
		}
	}

	@Override
	public void onDaoProgressStart() {
		//nothing to do here
	}

	@Override
	public void onDaoProgressFinished() {
		//nothing to do here
	}

	@Override
	public void updatedSong(Song song) {
		// Ignored when the fragment is detached or when no station has been recorded to attach the
		// song to.
		if (isAdded() && mLastPlayedStation != null) {
			mLastPlayedStation.setCurrentSong(song);
			updatePlayerBar(mLastPlayedStation);
		}
	}

}
