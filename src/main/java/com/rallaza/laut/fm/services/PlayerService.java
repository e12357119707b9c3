/*
 * Runs one MediaPlayer at a time for the current station. A STATION intent replaces any player and
 * prepares the stream asynchronously; onPrepared then takes audio focus, starts playback and
 * fetches the current song, and each song's end time schedules the next fetch on the main handler.
 * Stopping, a player error or a permanent loss of focus all release the player and report twice,
 * first a station update and then play-finished. Bound clients get the service itself, set the
 * clock difference and the listener, and read the playing state.
 */
package com.rallaza.laut.fm.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.daos.requests.GsonRequest;
import com.rallaza.laut.fm.handler.MessageHandler;
import com.rallaza.laut.fm.handler.ProgressActivity;
import com.rallaza.laut.fm.helper.AudioFocusHelper;
import com.rallaza.laut.fm.helper.MusicFocusable;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.utils.RequestUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Plays a station's stream and keeps its current song up to date. Commands arrive as intents
 * through startService; reports go to the Messenger of the last intent, or to the update listener
 * when that intent carried none.
 */
public class PlayerService extends Service implements MusicFocusable, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener
{
	public static final String ACTION_STATION = "com.rallaza.laut.fm.action.STATION";
	public static final String ACTION_STOP = "com.rallaza.laut.fm.action.STOP";
	public static final String ACTION_TOGGLE_PLAYBACK = "com.rallaza.laut.fm.action.TOGGLE_PLAYBACK";

	private static final String TAG = "PlayerService";
	private static final float DUCK_VOLUME = 0.1f;

	private final IBinder mBinder = new LocalBinder();
	/**
	 * Created on the thread that creates the service, so the timers run there, as do Volley's
	 * replies; the fields are therefore not locked.
	 */
	private final Handler mHandler = new Handler();

	private MediaPlayer mPlayer;
	private AudioFocusHelper mAudioFocusHelper;
	private Station mCurrentStation;
	private Messenger mMessenger;
	private ProgressActivity mUpdateListener;

	/**
	 * Seconds the local clock is ahead of the server.
	 */
	private long mTimeDiff = 0;

	private final Runnable mSleepTimer = new Runnable() {
		@Override
		public void run()
		{
			stop();
		}
	};

	private final Runnable mSongUpdate = new Runnable() {
		@Override
		public void run()
		{
			retrieveCurrentSong();
		}
	};

	public class LocalBinder extends Binder
	{
		public PlayerService getService()
		{
			return PlayerService.this;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
	}

	@Override
	public IBinder onBind(Intent aIntent)
	{
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent aIntent, int aFlags, int aStartId)
	{
		if (aIntent != null)
		{
			// Read on every intent, so an intent without a messenger clears the previous one and
			// later reports go to the update listener.
			mMessenger = aIntent.getParcelableExtra("messenger");
			String lAction = aIntent.getAction();
			if (ACTION_STATION.equals(lAction))
			{
				play(aIntent.getParcelableExtra("station"), aIntent.getData());
			}
			else if (ACTION_STOP.equals(lAction))
			{
				stop();
			}
			else if (ACTION_TOGGLE_PLAYBACK.equals(lAction))
			{
				// Toggling after a stop replays the last station, because stop keeps
				// mCurrentStation; the reports after a stop therefore still carry it.
				if (isPlaying())
				{
					stop();
				}
				else if (mCurrentStation != null)
				{
					play(mCurrentStation, Uri.parse(mCurrentStation.getStreamUrl()));
				}
			}
		}
		// If the process is killed, the system does not restart the service to replay an intent.
		return START_NOT_STICKY;
	}

	public void setTimeDiff(long aSeconds)
	{
		mTimeDiff = aSeconds;
	}

	public void setUpdateListener(ProgressActivity aListener)
	{
		mUpdateListener = aListener;
	}

	public boolean isPlaying()
	{
		return (mPlayer != null) && mPlayer.isPlaying();
	}

	public Station getCurrentStation()
	{
		return mCurrentStation;
	}

	/**
	 * A new timer replaces a running one.
	 */
	public void startSleepTimer(int aMinutes)
	{
		mHandler.removeCallbacks(mSleepTimer);
		// Example: 30 minutes posts stop to run 1,800,000 ms later.
		mHandler.postDelayed(mSleepTimer, TimeUnit.MINUTES.toMillis(aMinutes));
	}

	public void stopSleepTimer()
	{
		mHandler.removeCallbacks(mSleepTimer);
	}

	private void play(Station aStation, Uri aUri)
	{
		// Releasing first keeps a single player and drops the old station's pending song refresh.
		releasePlayer();
		mCurrentStation = aStation;
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnErrorListener(this);
		try
		{
			mPlayer.setDataSource(getApplicationContext(), aUri);
			// Preparation runs in the background; playback begins in onPrepared or ends in
			// onError.
			mPlayer.prepareAsync();
		}
		catch (IOException e)
		{
			Log.d(TAG, "Stream kann nicht geöffnet werden: " + aUri, e);
			stop();
		}
	}

	@Override
	public void onPrepared(MediaPlayer aPlayer)
	{
		mAudioFocusHelper.requestFocus();
		aPlayer.setVolume(1.0f, 1.0f);
		aPlayer.start();
		report(MessageHandler.MSG_EVENT_STATION_PLAY_FINISHED);
		// The first song is fetched only once audio runs; later fetches follow from
		// scheduleSongUpdate.
		retrieveCurrentSong();
	}

	@Override
	public boolean onError(MediaPlayer aPlayer, int aWhat, int aExtra)
	{
		Log.d(TAG, "MediaPlayer error " + aWhat + "/" + aExtra);
		stop();
		// Returning true marks the error as handled, so MediaPlayer does not also call an
		// OnCompletionListener.
		return true;
	}

	/**
	 * Stops playback and tells the screen, so it shows play again and ends its progress indicator.
	 */
	private void stop()
	{
		releasePlayer();
		mAudioFocusHelper.abandonFocus();
		report(MessageHandler.MSG_EVENT_STATION_UPDATE);
		report(MessageHandler.MSG_EVENT_STATION_PLAY_FINISHED);
	}

	private void releasePlayer()
	{
		// Removing the pending refresh here means no fetch runs for a released player.
		mHandler.removeCallbacks(mSongUpdate);
		if (mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onGainedAudioFocus()
	{
		if (mPlayer != null)
		{
			mPlayer.setVolume(1.0f, 1.0f);
		}
	}

	@Override
	public void onLostAudioFocus(boolean aCanDuck)
	{
		// A loss that allows ducking lowers the volume to DUCK_VOLUME until onGainedAudioFocus
		// restores it; any other loss stops playback.
		if (!aCanDuck)
		{
			stop();
		}
		else if (mPlayer != null)
		{
			mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
		}
	}

	private void retrieveCurrentSong()
	{
		// Captured so that the reply can be matched against the station still playing when it
		// arrives.
		final Station lStation = mCurrentStation;
		GsonRequest<Song> lRequest = new GsonRequest<Song>(
				"http://api.laut.fm/station/" + RequestUtils.encodeParameter(lStation.name) + "/current_song",
				Song.class, null,
				new Response.Listener<Song>() {
					@Override
					public void onResponse(Song aSong)
					{
						// A reply for a station that stopped or was replaced meanwhile is dropped.
						if ((lStation == mCurrentStation) && (mPlayer != null))
						{
							lStation.setCurrentSong(aSong);
							report(MessageHandler.MSG_EVENT_STATION_UPDATE);
							scheduleSongUpdate(aSong.endsAt);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError aError)
					{
						Log.d(TAG, "onErrorResponse", aError);
					}
				});
		VolleySingleton.getInstance(this).getRequestQueue().add(lRequest);
	}

	/**
	 * The song's end is given in server time; on the local clock it lies mTimeDiff seconds later.
	 */
	private void scheduleSongUpdate(String aEndsAt)
	{
		try
		{
			// Example: a song ends 60 s after the server's now, and the local clock is 5 s ahead.
			// lEnd is the server end plus 5000 ms, which is local now plus 60 s, so the fetch runs
			// in 60,000 ms. An end already past gives a delay of 0, so the fetch runs at once.
			long lEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.GERMANY).parse(aEndsAt).getTime()
					+ TimeUnit.SECONDS.toMillis(mTimeDiff);
			mHandler.postDelayed(mSongUpdate, Math.max(0, lEnd - System.currentTimeMillis()));
		}
		catch (ParseException e)
		{
			Log.d(TAG, "Songende nicht lesbar: " + aEndsAt, e);
		}
	}

	private void report(String aEvent)
	{
		// A Messenger gets the event and the station in a Bundle. Otherwise the update listener
		// gets a station update for MSG_EVENT_STATION_UPDATE and a progress end for any other
		// event. With neither, the event is dropped.
		if (mMessenger != null)
		{
			Bundle lData = new Bundle();
			lData.putString(MessageHandler.MSG_KEY_EVENT, aEvent);
			lData.putParcelable(MessageHandler.MSG_KEY_STATION, mCurrentStation);
			Message lMessage = Message.obtain();
			lMessage.setData(lData);
			try
			{
				mMessenger.send(lMessage);
			}
			catch (RemoteException e)
			{
				Log.d(TAG, "Messenger nicht erreichbar", e);
			}
		}
		else if (mUpdateListener != null)
		{
			if (MessageHandler.MSG_EVENT_STATION_UPDATE.equals(aEvent))
			{
				mUpdateListener.updateStation(mCurrentStation);
			}
			else
			{
				mUpdateListener.stopProgressIndeterminate();
			}
		}
	}
}
