/*
 * Shows a station's name, its current song and a large image, and drives the player service. Play
 * and pause send intents through startService, while the binding made in onStart registers this
 * screen as the service's update listener. Station data comes first from the launching intent and
 * later from the service through updateStation. The progress bar shown by play stays up until the
 * service ends the start, which also decides whether the screen is kept on.
 */
package com.rallaza.laut.fm.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.rallaza.laut.fm.Settings;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.handler.MessageHandler;
import com.rallaza.laut.fm.handler.ProgressActivity;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.services.PlayerService;

import de.evneren.laut.R;

/**
 * Shows one station with its current song over its big image. Started with the PLAY action, it
 * starts the stream itself.
 */
public class PlayerFullscreenActivity extends BaseActivity implements ProgressActivity
{
	public static final String ACTION_PLAY = "com.rallaza.laut.fm.action.PLAY";

	private Station mStation;
	private PlayerService mPlayerService;
	/**
	 * Built with this activity, it receives the replies the service sends to the Messenger that
	 * play passes along.
	 */
	private final MessageHandler handler = new MessageHandler(this);
	private boolean mIsBound = false;

	/**
	 * Once bound, the service gets the application's clock difference for its song timing and
	 * reports to this screen whenever an intent arrives without a Messenger. The keep-screen-on
	 * flag is then set from the service's actual playing state.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			mPlayerService = ((PlayerService.LocalBinder)service).getService();
			mPlayerService.setTimeDiff(getTimeDiff());
			mPlayerService.setUpdateListener(PlayerFullscreenActivity.this);
			setupKeepScreenOn();
		}

		public void onServiceDisconnected(ComponentName className) {
			mPlayerService = null;
		}
	};

	public PlayerFullscreenActivity()
	{
		super(R.string.title_activity_player_fullscreen);
	}

	@Override
	public void onCreate(Bundle aSavedInstanceState)
	{
		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.activity_player_fullscreen);

		// With no station extra, updateStation returns at once and the layout keeps its defaults.
		updateStation(getIntent().getParcelableExtra("station"));

		// Only the first start plays; a recreated activity finds the stream running.
		if ((aSavedInstanceState == null) && ACTION_PLAY.equals(getIntent().getAction()))
		{
			play(null);
		}
	}

	@Override
	protected void onStart()
	{
		// Bound on every start and unbound on every stop, so the binding lasts only while the
		// screen is visible.
		bindService(new Intent(this, PlayerService.class), mConnection, Context.BIND_AUTO_CREATE);
		mIsBound = true;
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		// unbindService throws on a connection that is not bound, so the flag guards it.
		if (mIsBound)
		{
			unbindService(mConnection);
			mIsBound = false;
		}
		super.onStop();
	}

	/**
	 * Sent as MainActivity.playUrl sends it: the stream URI as data, the station and a Messenger for
	 * the replies.
	 */
	public void play(View aVw)
	{
		// The bar stays visible until the service reports the end of the start, either through the
		// Messenger or through stopProgressIndeterminate.
		findViewById(R.id.fullscreenProgressBar).setVisibility(View.VISIBLE);

		Intent lIntent = new Intent(this, PlayerService.class);
		lIntent.setAction(PlayerService.ACTION_STATION);
		lIntent.setData(Uri.parse(mStation.getStreamUrl()));
		// The cast selects the Parcelable overload of putExtra.
		lIntent.putExtra("station", (Parcelable)mStation);
		lIntent.putExtra("messenger", new Messenger(handler));
		startService(lIntent);
	}

	public void pause(View aVw)
	{
		// No Messenger is sent, so the service's reports for this stop go to its update listener
		// instead.
		Intent lIntent = new Intent(this, PlayerService.class);
		lIntent.setAction(PlayerService.ACTION_STOP);
		startService(lIntent);
	}

	@Override
	public void updateStation(Station aStation)
	{
		if (aStation == null)
		{
			return;
		}
		mStation = aStation;
		setTitle(aStation.name);

		// Without a song the headline is cleared; with one, the artist's name is added when the
		// song has an artist.
		String lNow = "";
		Song lSong = aStation.currentSong;
		if (lSong != null)
		{
			lNow = (lSong.artist == null)
					? getString(R.string.title_now_playing_fullscreen, lSong.title)
					: getString(R.string.artist_and_title_now_playing_fullscreen, lSong.artist.name, lSong.title);
		}
		((TextView)findViewById(R.id.nowHeadline)).setText(lNow);

		((NetworkImageView)findViewById(R.id.fullscreen_artist_image)).setImageUrl(getBigImage(aStation),
				VolleySingleton.getInstance(this).getImageLoader());
	}

	@Override
	public void stopProgressIndeterminate()
	{
		findViewById(R.id.fullscreenProgressBar).setVisibility(View.GONE);
		setupKeepScreenOn();
	}

	private void setupKeepScreenOn()
	{
		boolean lKeepScreenOn = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(Settings.PREF_KEEP_SCREEN_ON_FULLSCREEN, false);
		// The flag is set only while the setting is on, the service is bound and it plays. In
		// every other case it is cleared, so stopping playback lets the screen sleep again.
		if (lKeepScreenOn && (mPlayerService != null) && mPlayerService.isPlaying())
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * The artist's image while a song with one plays, else the station's largest image.
	 */
	private String getBigImage(Station aStation)
	{
		Song lSong = aStation.currentSong;
		// Example: an artist with an empty thumb and a station whose 640 image is empty fall
		// through to the 120 image. A station with no images object yields null.
		if ((lSong != null) && (lSong.artist != null) && !TextUtils.isEmpty(lSong.artist.thumb))
		{
			return lSong.artist.thumb;
		}
		if (aStation.images == null)
		{
			return null;
		}
		return TextUtils.isEmpty(aStation.images.station_640x640) ? aStation.images.station_120x120
				: aStation.images.station_640x640;
	}
}
