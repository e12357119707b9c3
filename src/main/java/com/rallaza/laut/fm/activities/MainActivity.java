/*
 * Runs the app's main screen: a content frame whose fragment is swapped as the user navigates, a
 * player bar fragment, and on some layouts a navigation drawer. Playback lives in PlayerService,
 * which the activity binds to between onStart and onStop for direct calls, while play, stop and
 * toggle commands go out as startService intents. Search and view intents, option and popup menu
 * choices and view callbacks mostly end in switchContent, which replaces the content fragment and
 * pushes it on the back stack. Bookmarks and history are application-wide station repositories.
 * mClickedStation carries the popup's station from showing the popup until an item is clicked or
 * the popup is dismissed.
 */
package com.rallaza.laut.fm.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcelable;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.SearchView;

import com.rallaza.laut.fm.LautFmApplication;
import com.rallaza.laut.fm.Settings;
import com.rallaza.laut.fm.adapters.station.TeaserHeader;
import com.rallaza.laut.fm.fragments.BookmarkFragment;
import com.rallaza.laut.fm.fragments.ChartFragment;
import com.rallaza.laut.fm.fragments.GenreFragment;
import com.rallaza.laut.fm.fragments.HistoryFragment;
import com.rallaza.laut.fm.fragments.ImprintFragment;
import com.rallaza.laut.fm.fragments.LiveFragment;
import com.rallaza.laut.fm.fragments.LocationFragment;
import com.rallaza.laut.fm.fragments.PlayerBarFragment;
import com.rallaza.laut.fm.fragments.SearchResultFragment;
import com.rallaza.laut.fm.fragments.SingleTeaserFragment;
import com.rallaza.laut.fm.fragments.StartFragment;
import com.rallaza.laut.fm.fragments.StationDetailFragment;
import com.rallaza.laut.fm.fragments.TeaserFragment;
import com.rallaza.laut.fm.handler.MessageHandler;
import com.rallaza.laut.fm.handler.ProgressActivity;
import com.rallaza.laut.fm.models.Genre;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.repositories.StationRepository;
import com.rallaza.laut.fm.services.PlayerService;
import com.rallaza.laut.fm.tasks.EnableHttpCache;

import de.evneren.laut.R;

/**
 * The activity is itself the click and dismiss listener for every station popup it shows, so popup
 * state must live in fields rather than in the listener.
 */
public class MainActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener,
		PopupMenu.OnDismissListener, ProgressActivity
{
	public static final String PREFS_NAME = "laut.fm.prefs";

	private String TAG = "MainActivity";

	/**
	 * Fragment most recently placed in the content frame by onCreate or switchContent;
	 * showSettings does not update it.
	 */
	private Fragment mContent;
	private DrawerLayout mDrawerLayout;
	/**
	 * Null together with mDrawerLayout on layouts without a drawer, so every drawer step checks
	 * both.
	 */
	private FrameLayout mDrawerList;
	private PlayerBarFragment mPlayerBar;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	/**
	 * Holds the action bar title while the drawer is open so it can be put back on close;
	 * switchContent sets it to null so closing the drawer after navigating keeps the new page's
	 * title.
	 */
	private CharSequence mTitle;
	/**
	 * Station the open popup refers to; set in onClickShowPopup and cleared after a popup item
	 * runs or the popup closes.
	 */
	private Station mClickedStation;

	/**
	 * Null before onServiceConnected and after a disconnect, so every use is guarded or passes the
	 * null on.
	 */
	private PlayerService mPlayerService;
	/**
	 * Wrapped in a Messenger and sent with each play request in playUrl.
	 */
	private final MessageHandler handler = new MessageHandler(this);

	/**
	 * Lets subclasses pass their own title resource to BaseActivity.
	 */
	public MainActivity(int aTitleRes)
	{
		super(aTitleRes);
	}

	public MainActivity()
	{
		super(R.string.title_main);
	}

	/**
	 * Connection handed to bindService; its callbacks fill and clear mPlayerService.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			// The service runs locally, so its binder gives direct access to it.
			mPlayerService = ((PlayerService.LocalBinder)service).getService();
			if (mPlayerService != null)
			{
				Log.d(TAG, "Service ist verbunden");
				Log.d(TAG, "Service ist vorhanden: " + (mPlayerService != null ? "ja" : "nein"));
				// Once connected, the service gets the activity's time difference and this
				// activity as its update listener, and the player bar gets direct access to the
				// service.
				mPlayerService.setTimeDiff(getTimeDiff());
				mPlayerService.setUpdateListener(MainActivity.this);
				if (mPlayerBar != null)
				{
					mPlayerBar.setPlayerService(mPlayerService);
				}
				// Re-checked here because isPlaying can only be asked once the service is known.
				setupKeepScreenOn();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// Called when the connection to the service is lost.
			mPlayerService = null;
			Log.d(TAG, "Service ist disconnected.");
			Log.d(TAG, "Service ist vorhanden: " + (mPlayerService != null ? "ja" : "nein"));
		}
	};

	/**
	 * Guards unbinding: unbindService on a connection that is not bound throws
	 * IllegalArgumentException, so onStop, onDestroy and the fullscreen launchers can each call
	 * doUnbindService without error.
	 */
	private boolean mIsBound = false;

	void doBindService() {
		// Establish a connection with the service.
		Intent service = new Intent(this, PlayerService.class);
		bindService(service, mConnection, Context.BIND_AUTO_CREATE);
		// Set as soon as binding is requested, before onServiceConnected runs.
		mIsBound = true;
	}

	void doUnbindService() {
		if (mIsBound) {
			// Detach our existing connection.
			unbindService(mConnection);
			mIsBound = false;
		}
	}

	@Override
	public void onCreate(Bundle aSavedInstanceState)
	{
		Log.d(TAG, "onCreate");

		// A launcher MAIN intent arriving while this activity is not the task root would stack a
		// second copy on top of the running task, so this instance closes itself, after the
		// framework's onCreate that every activity must call, and the existing task stays in front.
		if (!isTaskRoot()) {
			Intent lIntent = getIntent();
			String lAction = lIntent.getAction();
			if( lIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && lAction != null && lAction.equals(Intent.ACTION_MAIN)) {

				Log.w(TAG, "Main Activity is not the root. Finishing Main Activity instead of launching.");
				super.onCreate(aSavedInstanceState);
				finish();
				return;
			}
		}

		// Window features must be requested before any content is set, hence before
		// setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(aSavedInstanceState);

		// Runs as an asynchronous task, given the app's cache directory.
		new EnableHttpCache().execute(getCacheDir());
		setContentView(R.layout.responsive_content_frame);

		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		mDrawerTitle = getTitle();
		mTitle = getActionBar().getTitle();
		// Without a drawer in the inflated layout, the toggle and drawer list stay null and the
		// drawer code below is skipped.
		if (mDrawerLayout != null)
		{
			mDrawerList = (FrameLayout)findViewById(R.id.menu_frame);
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close)
			{
				public void onDrawerClosed(View view)
				{
					// mTitle is null after switchContent, so the title chosen by the new page is
					// left in place.
					if (mTitle != null)
					{
						getActionBar().setTitle(mTitle);
					}
					invalidateOptionsMenu();
				}

				public void onDrawerOpened(View drawerView)
				{
					mTitle = getActionBar().getTitle();
					getActionBar().setTitle(mDrawerTitle);
					invalidateOptionsMenu();
				}
			};

			mDrawerLayout.setDrawerListener(mDrawerToggle);
			// The up arrow serves as the drawer indicator, so it is shown only when a drawer
			// exists.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayUseLogoEnabled(true);

		// On recreation the FragmentManager re-attaches the fragments itself; only the field
		// references and the saved action bar title are restored.
		if (aSavedInstanceState != null)
		{
			mContent = getFragmentManager().getFragment(aSavedInstanceState, "mContent");
			mPlayerBar = (PlayerBarFragment)getFragmentManager().getFragment(aSavedInstanceState, "mPlayerBar");
			CharSequence title = aSavedInstanceState.getCharSequence("title");
			if (title != null)
			{
				getActionBar().setTitle(title);
			}
		}
		// First start: both fragments are added without a back stack entry, so Back from the start
		// page leaves the activity.
		if (aSavedInstanceState == null)
		{
			if (mContent == null)
			{
				mContent = StartFragment.newInstance();
			}
			if (mPlayerBar == null)
			{
				mPlayerBar = PlayerBarFragment.newInstance();
			}
			getFragmentManager().beginTransaction().replace(R.id.playerbarFragment, mPlayerBar).commit();
			getFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
		}
		// Usually still null here, since binding starts in onStart; onServiceConnected then passes
		// the service to the player bar.
		if (mPlayerService != null)
		{
			mPlayerBar.setPlayerService(mPlayerService);
		}
		setProgressBarIndeterminateVisibility(false);

		// The launch intent is handled too, so a search or link that started the activity opens
		// its target directly.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent aIntent)
	{
		// getIntent keeps returning the launch intent; the new one is only handled here.
		handleIntent(aIntent);
	}

	/**
	 * Search and view are tested independently. For view, a parcelable station extra wins;
	 * otherwise the data URL is used: a URL under the site's base address with a trailing path,
	 * such as base plus "xyz", builds Station("xyz") and opens its details, while the bare base
	 * address, with or without trailing slash, opens the start page. Any other URL is ignored.
	 */
	private void handleIntent(Intent aIntent)
	{
		if (Intent.ACTION_SEARCH.equals(aIntent.getAction()))
		{
			Log.d(TAG, "handleIntent action search");
			String lQuery = aIntent.getStringExtra(SearchManager.QUERY);
			switchContent(SearchResultFragment.newInstance(lQuery));
		}
		if (Intent.ACTION_VIEW.equals(aIntent.getAction()))
		{
			Log.d(TAG, "handleIntent action view");
			Station lStation = aIntent.getParcelableExtra("station");
			if (lStation != null)
			{
				// A station arriving this way ends any spinner left from a previous action.
				stopProgressIndeterminate();
				getActionBar().setTitle(lStation.name);
				switchContent(StationDetailFragment.newInstance(lStation));
			}
			else
			{
				String lUrl = aIntent.getDataString();
				if (lUrl != null)
				{
					if (lUrl.startsWith("http://laut.fm/"))
					{
						String lName = lUrl.replace("http://laut.fm/","");
						if (!TextUtils.isEmpty(lName))
						{
							Station lInvStation = new Station(lName);
							getActionBar().setTitle(lInvStation.name);
							switchContent(StationDetailFragment.newInstance(lInvStation));
						}
						else if (lUrl.equals("http://laut.fm/"))
						{
							switchContent(StartFragment.newInstance());
						}
					}
					else if (lUrl.equals("http://laut.fm"))
					{
						switchContent(StartFragment.newInstance());
					}
				}
			}
		}
	}

	/**
	 * The station to play comes from the clicked view's tag.
	 */
	public void play(View aVw)
	{
		setProgressBarIndeterminateVisibility(true);
		Station lStation = (Station)aVw.getTag();
		play(lStation);
	}

	public void play(Station aStation)
	{
		setProgressBarIndeterminateVisibility(true);

		// Defaults to false when the preference was never set.
		boolean playFullscreen = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(Settings.PREF_PLAY_STARTS_FULLSCREEN, false);
		if (playFullscreen)
		{
			// The fullscreen activity takes over playback, so no history entry is added on this
			// path.
			showFullscreenAndPlay(aStation);
		}
		else
		{
			String lUrl = aStation.getStreamUrl();
			playUrl(lUrl, aStation);

			// The history entry is added in memory only; pause persists it.
			StationRepository lRepo = ((LautFmApplication)getApplication()).getHistoryRepo();
			lRepo.addOnTop(aStation);
		}
	}

	public void onClickShowBookmarks(View aVw)
	{
		switchContent(BookmarkFragment.newInstance());
	}

	public void onClickShowLive(View aVw)
	{
		switchContent(LiveFragment.newInstance());
	}

	/**
	 * Uses the application's last known location for the nearby-stations list.
	 */
	public void onClickShowLocation(View aVw)
	{
		Location loc = ((LautFmApplication)getApplication()).getLastLocation();
		Log.d(TAG, "onClickShowLocation, location: " + loc);
		switchContent(LocationFragment.newInstance(loc.getLatitude(), loc.getLongitude()));
	}

	public void onClickShowCharts(View aVw)
	{
		switchContent(ChartFragment.newInstance());
	}

	public void onClickShowTeaser(View aVw)
	{
		switchContent(TeaserFragment.newInstance());
	}

	public void onClickShowHistory(View aVw)
	{
		switchContent(HistoryFragment.newInstance());
	}

	public void onClickShowStationDetail(View aVw)
	{
		// The view is ignored; fullscreen always shows the player bar's last played station.
		showFullscreen(aVw);
	}

	public void onClickShowStationDetail(Station aStation)
	{
		getActionBar().setTitle(aStation.name);
		switchContent(StationDetailFragment.newInstance(aStation));
	}

	public void showStart(View aVw)
	{
		getActionBar().setTitle(R.string.title_start);
		switchContent(StartFragment.newInstance());
	}

	public void onClickShowAll(View aShowAllBtn)
	{
	}

	/**
	 * The button's tag must hold a TeaserHeader; a null view or tag does nothing.
	 */
	public void onClickShowTeaserAll(View aShowAllBtn)
	{
		if (aShowAllBtn != null)
		{
			TeaserHeader lHeader = (TeaserHeader)aShowAllBtn.getTag();
			if (lHeader != null)
			{
				Log.d(TAG, "onHeaderClick special");
				onClickShowTeaser(lHeader);
			}
		}
	}

	private void onClickShowTeaser(TeaserHeader aHeader)
	{
		switchContent(SingleTeaserFragment.newInstance(aHeader.title, aHeader.link));
	}

	public void showGenre(View aVw)
	{
		Genre lGenre = (Genre)aVw.getTag();
		getActionBar().setTitle(lGenre.getName());
		switchContent(GenreFragment.newInstance(lGenre));
	}

	/**
	 * Stops playback through a service intent rather than the bound service, so it works even
	 * while unbound.
	 */
	public void pause(View aVw)
	{
		// pause
		Intent lIntent = new Intent(this,PlayerService.class);
		lIntent.setAction(PlayerService.ACTION_STOP);
		startService(lIntent);

		if (mPlayerBar != null)
		{
			mPlayerBar.pausePlayerBar((Station)aVw.getTag());
		}

		// Saves history entries added by play since the last persist.
		StationRepository lRepo = ((LautFmApplication)getApplication()).getHistoryRepo();
		lRepo.persist();
	}

	/**
	 * The stream URL travels as intent data, the station as a parcelable extra, and the Messenger
	 * lets the service send replies to handler.
	 */
	private void playUrl(String aUrl, Station aStation)
	{
		// start intent
		Intent lIntent = new Intent(this, PlayerService.class);

		lIntent.setAction(PlayerService.ACTION_STATION);

		Uri lUri = Uri.parse(aUrl);
		lIntent.setData(lUri);

		Parcelable lStation = aStation;
		lIntent.putExtra("station", lStation);

		Messenger lMessenger = new Messenger(handler);
		lIntent.putExtra("messenger", lMessenger);

		startService(lIntent);

		// update playerbar
		mPlayerBar.setPlayerService(mPlayerService);
		mPlayerBar.updatePlayerBar(aStation);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu aMenu) {
		getMenuInflater().inflate(R.menu.options_menu, aMenu);

		// Binding the search view to this component's searchable config makes submitted queries
		// come back as ACTION_SEARCH intents, handled in handleIntent.
		SearchManager lSearchmanager = (SearchManager)getSystemService(SEARCH_SERVICE);
		SearchView lSearchView = (SearchView)aMenu.findItem(R.id.action_search).getActionView();
		lSearchView.setSearchableInfo(lSearchmanager.getSearchableInfo(getComponentName()));
		lSearchView.setSubmitButtonEnabled(true);

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean lResult;
		switch(keyCode)
		{
			// Play/pause and headset button are consumed here and sent to the service as a toggle;
			// every other key gets the default handling.
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_HEADSETHOOK:
				Intent lIntent = new Intent(this, PlayerService.class);
				lIntent.setAction(PlayerService.ACTION_TOGGLE_PLAYBACK);
				startService(lIntent);

				lResult = true;
				break;
			default:
				lResult = super.onKeyDown(keyCode, event);
		}
		return lResult;
	}

	@Override
	public void onSaveInstanceState(Bundle aSavedInstanceState) {
		super.onSaveInstanceState(aSavedInstanceState);
		aSavedInstanceState.putCharSequence("title", getActionBar().getTitle());
		// putFragment throws IllegalStateException for a fragment not currently in the manager, so
		// each fragment is saved only if a lookup by its id still finds one.
		if ((mContent != null) && (getFragmentManager().findFragmentById(mContent.getId())!=null))
		{
			getFragmentManager().putFragment(aSavedInstanceState, "mContent", mContent);
		}
		if ((mPlayerBar != null) && (getFragmentManager().findFragmentById(mPlayerBar.getId())!=null))
		{
			getFragmentManager().putFragment(aSavedInstanceState, "mPlayerBar", mPlayerBar);
		}
	}

	/**
	 * The class name is the fragment's tag, which bookmarkRemove uses to find a BookmarkFragment.
	 * commitAllowingStateLoss avoids an exception when called after state was saved, such as from
	 * onNewIntent, at the cost of losing that change if the activity is recreated.
	 */
	public void switchContent(Fragment aFragment)
{
		mTitle = null;
		mContent = aFragment;
		getFragmentManager().beginTransaction()
		.replace(R.id.content_frame, aFragment, aFragment.getClass().toString())
		.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.addToBackStack(aFragment.toString())
		.commitAllowingStateLoss();

		if ((this.mDrawerLayout != null) && (this.mDrawerList != null))
		{
			// The drawer closes 50 ms later, and the fields are checked again when the runnable
			// runs.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
					@Override
					public void run() {
							if ((MainActivity.this.mDrawerLayout != null) && (MainActivity.this.mDrawerList != null))
							{
								MainActivity.this.mDrawerLayout.closeDrawer(MainActivity.this.mDrawerList);
							}
					}
			}, 50);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Also re-evaluates the keep-screen-on flag, since playback may just have started.
	 */
	@Override
	public void stopProgressIndeterminate()
	{
		setProgressBarIndeterminateVisibility(false);

		setupKeepScreenOn();
	}

	/**
	 * The flag follows the playing state only while the preference is on and the service is bound;
	 * otherwise the window flag is left as it was.
	 */
	public void setupKeepScreenOn()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		if (sharedPref != null)
		{
			boolean keepScreenOn = sharedPref.getBoolean(Settings.PREF_KEEP_SCREEN_ON, false);
			Log.d(TAG, "keepScreenOn: " + keepScreenOn);
			if (keepScreenOn && (mPlayerService != null))
			{
				if (mPlayerService.isPlaying())
				{
					Log.d(TAG, "keepScreenOn and isPlaying. Add KeepScreenOn Flag.");
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
				else
				{
					Log.d(TAG, "keepScreenOn and NOT Playing. Clear KeepScreenOn Flag.");
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aItem)
	{
		Log.d(TAG, "onOptionsItemSelected");
    // Pass the event to ActionBarDrawerToggle, if it returns
    // true, then it has handled the app icon touch event
    if ((mDrawerToggle != null) && (mDrawerToggle.onOptionsItemSelected(aItem)))
    {
      return true;
    }
		switch (aItem.getItemId())
		{
		case android.R.id.home:
			showStart(null);
			return true;
		case R.id.action_fullscreen:
			showFullscreen(null);
			return true;
		case R.id.action_sleep:
			showSleeptimer();
			return true;
		case R.id.action_imprint:
			showImprint();
			return true;
		case R.id.action_settings:
			showSettings();
			return true;
		case R.id.action_bookmark_add:
			Log.d(TAG, "add bookmark from popup");
			// Uses the popup's stored station, which is not cleared here.
			bookmark(getClickedStation());
			invalidateOptionsMenu();
			return true;
		case R.id.action_bookmark_remove:
			Log.d(TAG, "remove bookmark from popup");
			bookmarkRemove(getClickedStation());
			invalidateOptionsMenu();
			return true;
		default:
			return super.onOptionsItemSelected(aItem);
		}
	}

	/**
	 * Index 0 disables the timer; every other entry is parsed as minutes, so choosing index 3
	 * gives "10" and startSleepTimer(10). Choices made while unbound are ignored.
	 */
	private void showSleeptimer()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.musik_beenden_in_minuten);
		final String[] minutes =
				new String[] {getResources().getString(R.string.deaktivieren),
												"1", "5", "10", "15", "20", "25", "30", "35", "40",
												"45", "50", "55", "60", "70", "80", "90","100","110","120"};
		builder.setItems(minutes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.d(TAG, "Sleeptime clicked: " + minutes[which]);

				if (which == 0)
				{
					if (mPlayerService != null)
					{
						mPlayerService.stopSleepTimer();
					}
				}
				else
				{
					if (mPlayerService != null)
					{
						mPlayerService.startSleepTimer(Integer.valueOf(minutes[which]));
					}
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showFullscreen(View aVw)
	{
		// Opens only when a station has been played; unbinding first drops the connection before
		// the next activity starts.
		if ((mPlayerBar != null) && (mPlayerBar.getLastPlayedStation() != null))
		{
			Station lStation = mPlayerBar.getLastPlayedStation();

			Intent intent = new Intent(this, PlayerFullscreenActivity.class);
			intent.putExtra("station", (Parcelable)lStation);

			// Unbind from the service
			doUnbindService();
			stopProgressIndeterminate();

			startActivity(intent);
		}
	}

	public void showStationFullscreen(View aVw)
	{
		// The station comes from the clicked view's tag.
		Station lStation = (Station)aVw.getTag();
		Intent intent = new Intent(this, PlayerFullscreenActivity.class);
		intent.putExtra("station", (Parcelable)lStation);

		// Unbind from the service
		doUnbindService();
		stopProgressIndeterminate();

		startActivity(intent);
	}

	private void showFullscreenAndPlay(Station aStation) {
		Intent intent = new Intent(this, PlayerFullscreenActivity.class);
		intent.putExtra("station", (Parcelable)aStation);
		// ACTION_PLAY asks the fullscreen activity to start playing the station itself.
		intent.setAction(PlayerFullscreenActivity.ACTION_PLAY);

		// Unbind from the service
		doUnbindService();
		stopProgressIndeterminate();

		startActivity(intent);
	}

	/**
	 * Bypasses switchContent, so mContent and mTitle stay unchanged and an open drawer is not
	 * closed.
	 */
	private void showSettings() {
		Fragment lFragment = new PrefsFragment();
		getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, lFragment, lFragment.getClass().toString())
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.addToBackStack(lFragment.toString())
				.commitAllowingStateLoss();
	}

	private void showImprint()
	{
		switchContent(ImprintFragment.newInstance());
	}

	/**
	 * The station is stored before the popup shows because the click listener receives only the
	 * menu item; the menu shows either add or remove, depending on whether the bookmark repository
	 * already holds the station.
	 */
	public void onClickShowPopup(View aView) {
		PopupMenu lPopupMenu = new PopupMenu(this, aView);
		Station lStation = (Station)aView.getTag();
		setClickedStation(lStation);
		lPopupMenu.setOnMenuItemClickListener(this);
		MenuInflater lMenuInflater = lPopupMenu.getMenuInflater();
		StationRepository lBookmarkRepository = ((LautFmApplication)getApplication()).getBookmarkRepo();
		boolean lIsBookmarked = lBookmarkRepository.contains(lStation);
		lMenuInflater.inflate(R.menu.station_popup_menu, lPopupMenu.getMenu());
		lPopupMenu.getMenu().findItem(R.id.action_bookmark_add).setVisible(!lIsBookmarked);
		lPopupMenu.getMenu().findItem(R.id.action_bookmark_remove).setVisible(lIsBookmarked);
		lPopupMenu.show();
	}

	public boolean onMenuItemClick(MenuItem aItem) {
		boolean lSuccess = true;
		// Each handled item clears the stored station; unknown items return false so the popup
		// passes them on.
		switch (aItem.getItemId()) {
			case R.id.action_play:
					Log.d(TAG, "play from popup");
					play(getClickedStation());
					setClickedStation(null);
					break;
			case R.id.action_bookmark_add:
					Log.d(TAG, "add bookmark from popup");
					bookmark(getClickedStation());
					setClickedStation(null);
					break;
			case R.id.action_bookmark_remove:
					Log.d(TAG, "remove bookmark from popup");
					bookmarkRemove(getClickedStation());
					setClickedStation(null);
					break;
			default:
					lSuccess = false;
		}

		return lSuccess;
	}

	public void bookmark(Station station) {
		StationRepository lRepo = ((LautFmApplication)getApplication()).getBookmarkRepo();
		// New bookmarks go to the top of the list and are written out right away.
		lRepo.addOnTop(station);
		lRepo.persist();
	}

	public void bookmarkRemove(Station station) {
		StationRepository lRepo = ((LautFmApplication)getApplication()).getBookmarkRepo();
		lRepo.remove(station);
		lRepo.persist();

		// refresh bookmark list, if the bookmark fragment is present
		Log.d(TAG, "bookmarkRemove content id: " + mContent.getId());
		// Found by the class-name tag given in switchContent, so an open bookmark list shows the
		// removal at once.
		BookmarkFragment lContent = (BookmarkFragment)getFragmentManager().findFragmentByTag(BookmarkFragment.class.toString());
		if (lContent != null)
		{
			lContent.reloadBookmarks();
		}
	}

	@Override
	protected void onStart()
	{
		// Bind to the service
		doBindService();
		super.onStart();
  }

	@Override
	protected void onStop()
	{
		// Unbind from the service
		doUnbindService();
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Normally a no-op, since onStop already unbound.
		doUnbindService();
	}

	@Override
	public void updateStation(Station aStation)
	{
		// Called with station updates; null stations and a missing player bar are ignored.
		if ((aStation != null) && (mPlayerBar != null))
		{
			mPlayerBar.updatePlayerBar(aStation);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Called after each invalidateOptionsMenu from the drawer callbacks; share is hidden while
		// the drawer is open.
		if ((mDrawerLayout != null) && (mDrawerList != null))
		{
			boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
			menu.findItem(R.id.action_search).setVisible(true);
			menu.findItem(R.id.action_settings).setVisible(true);
			menu.findItem(R.id.action_fullscreen).setVisible(true);
			MenuItem lShare = menu.findItem(R.id.action_share);
			if (lShare != null)
			{
				lShare.setVisible(!drawerOpen);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
    // Sync the toggle state after onRestoreInstanceState has occurred.
    if (mDrawerToggle != null)
	{
		// Runs after state restore so the indicator matches whether the drawer is open.
		mDrawerToggle.syncState();
	}
	}

	@Override
	public void onConfigurationChanged(Configuration aNewConfig) {
		super.onConfigurationChanged(aNewConfig);
		// Pass any configuration change to the drawer toggles
		if (mDrawerToggle != null)
		{
			mDrawerToggle.onConfigurationChanged(aNewConfig);
		}
	}

	@Override
	public void onDismiss(PopupMenu aMenu) {
		// Also runs after an item click, which already cleared the station; clearing twice is
		// harmless.
		setClickedStation(null);
	}

	public Station getClickedStation() {
		return mClickedStation;
	}

	public void setClickedStation(Station aClickedStation) {
		this.mClickedStation = aClickedStation;
	}

	/**
	 * Static nested class, so the framework can recreate it through its no-argument constructor.
	 */
	public static class PrefsFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle aSavedInstanceState)
		{
			super.onCreate(aSavedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
		}

		@Override
		public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
														 Bundle aSavedInstanceState)
		{
			View lView = super.onCreateView(aInflater, aContainer, aSavedInstanceState);
			// Paints the preference list with the start page background colour resource.
			lView.setBackgroundColor(getResources().getColor(R.color.startpage_background));
			return lView;
		}
	}
}
