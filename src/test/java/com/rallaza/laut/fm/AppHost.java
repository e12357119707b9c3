package com.rallaza.laut.fm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.rallaza.laut.fm.activities.MainActivity;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.models.Station;
import com.rallaza.laut.fm.repositories.StationRepository;
import com.rallaza.laut.fm.services.PlayerService;

import de.evneren.laut.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.api.ApiServer;

/**
 * Hosts the app as a device would: the API stand-in as the HTTP proxy, media info for every stream,
 * the real PlayerService behind bindService and startService, and MainActivity launched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp", shadows = HostPackageManager.class)
public abstract class AppHost {
    /**
     * Static, so one ApiServer serves every test class of the run; it is started once.
     */
    protected static ApiServer api;
    /** Milliseconds the server's clock is ahead of the machine's; the looper's time counts in. */
    protected static volatile long serverAhead;

    protected LautFmApplication app;
    protected PlayerService service;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Runs before the application of the first test is made, which asks for the server time. */
    @BeforeClass
    public static void startApi() throws IOException {
        if (api == null) {
            api = new ApiServer();
            // The API URLs are plain http, so these proxy properties route every request through
            // the local ApiServer.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(api.getPort()));
        }
        serverAhead = 0;
        // The lambda reads serverAhead on each call, from the server's own thread; hence volatile.
        ApiServer.clock = () -> System.currentTimeMillis() + serverAhead;
    }

    @Before
    public void startHost() {
        api.requests.clear();
        // Every stream lasts one day, 86,400,000 ms, which fits in an int, so no stream completes
        // during a test; zero delay prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) TimeUnit.DAYS.toMillis(1), 0));
        app = (LautFmApplication) RuntimeEnvironment.getApplication();
        // A fresh service for each test; bindService below hands out its binder, so activities
        // talk to this same instance.
        service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
    }

    /**
     * Cancels the requests still open and lets them finish, so that none of them is left behind
     * with the looper of this test and holds up a later request for the same URL.
     */
    @After
    public void settleNetwork() {
        settle(true);
        serverAhead = 0;
    }

    /**
     * Idles until no request is open any more, having cancelled them first if asked. Image requests
     * run to the end, and the image loader's batch of bitmaps is handed over: the loader would wait
     * forever for an image whose request was cancelled behind its back, or whose batch was left
     * with the looper of this test.
     */
    protected void settle(boolean cancel) {
        RequestQueue queue = VolleySingleton.getInstance(app).getRequestQueue();
        idleUntil(() -> {
            int[] open = {0};
            // ++open[0] > 0 is always true and only counts the requests still queued; whether one
            // is cancelled rests on the flag and its type.
            queue.cancelAll(request -> ++open[0] > 0 && cancel && !(request instanceof ImageRequest));
            // Done only once a pass finds no open request at all.
            return open[0] == 0;
        });
        // 100 ms covers the image loader's batch delay, so bitmaps that arrived are handed over
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Time passes: the server's clock moves on first, then the looper runs what falls due. */
    protected void advance(Duration duration) {
        // The server's clock moves first, so requests that fall due in the looper see the later
        // time.
        serverAhead += duration.toMillis();
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        // Also hands over services started while the looper ran.
        idle();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Runs the main looper, and hands started services to the service, until the condition holds. */
    protected void idleUntil(BooleanSupplier condition) {
        // Ten seconds of real time, as Volley's threads run outside the looper's clock.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                // Fails with the screen's texts, so a timeout shows what the app was showing.
                fail("timed out; the screen shows " + (activity == null ? "nothing" : texts(activity.getWindow().getDecorView())));
            }
            try {
                // Gives Volley's network and cache threads time to deliver.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // The service ignores the start id, so a constant 1 serves every intent.
            service.onStartCommand(intent, 0, 1);
            // Idles after each intent, so what it posts runs before the next one is handed over.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Launches the app and taps the play button of the station's cell on the start page. */
    protected void play(String name) {
        launch();
        idleUntil(() -> cell(grid(R.id.teaserGrid), name) != null);
        cell(grid(R.id.teaserGrid), name).findViewById(R.id.grid_item_station_btn_play).performClick();
        // Waits for the service, the bar's pause button and the song line, the bar's second text.
        idleUntil(() -> service.isPlaying() && playing() && bar().get(1).length() > 0);
    }

    /** Whether the player bar shows the pause button, as it does while a station plays. */
    protected boolean playing() {
        return activity.findViewById(R.id.pause).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.play).getVisibility() == View.GONE;
    }

    /** The player bar's station name and song. */
    protected List<String> bar() {
        return texts(activity.findViewById(R.id.playerBar));
    }

    /** Time from the server's now to the end of the song the service plays. */
    protected Duration untilSongEnds() throws Exception {
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ROOT)
                .parse(service.getCurrentStation().currentSong.endsAt).getTime();
        // One second is added, so advancing by the result passes the end despite its whole-second
        // precision: an end 90 s ahead gives 91 s.
        return Duration.ofMillis(end - ApiServer.clock.getAsLong() + 1000);
    }

    /** The first view below the given one, a sticky grid's headers included, that passes the test. */
    protected static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        // A sticky grid's header hangs on the tag of a filler view, and is searched in place of
        // its children.
        if (view.getTag() instanceof View) {
            return find((View) view.getTag(), test);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps the view that shows the text, or the drawer's menu button of that name. */
    protected void tap(String text) {
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    /** The grid of that id on the screen now; an empty one while the screen has none. */
    protected GridView grid(int id) {
        View grid = activity.findViewById(id);
        // An empty grid gives no names or cells, so callers polling in idleUntil get null rather
        // than an exception.
        return grid == null ? new GridView(activity) : (GridView) grid;
    }

    /** The station cell of that name in the grid, or null while none shows. */
    protected static View cell(GridView grid, String name) {
        int index = names(grid).indexOf(name);
        // cells and names list the same cells in the same order, so the index carries over.
        return index < 0 ? null : cells(grid).get(index);
    }

    /** Taps the station cell as a user does, so the grid's item click handler gets it. */
    protected static void tapCell(GridView grid, String name) {
        View cell = cell(grid, name);
        // The child index counts only the attached views, so the first visible position is added
        // to get the adapter position.
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    }

    /** The station cells the grid shows, in order. */
    protected static List<View> cells(GridView grid) {
        List<View> cells = new ArrayList<View>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.grid_item_station_name) != null) {
                cells.add(grid.getChildAt(i));
            }
        }
        return cells;
    }

    /** Names of the stations the grid shows, in order. */
    protected static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (View cell : cells(grid)) {
            names.add(((TextView) cell.findViewById(R.id.grid_item_station_name)).getText().toString());
        }
        return names;
    }

    /** Names of the stations the repository holds, in order. */
    protected static List<String> names(StationRepository repository) {
        List<String> names = new ArrayList<String>();
        for (Station station : repository.findAll()) {
            names.add(station.name);
        }
        return names;
    }

    /** The current-song line of the named station's cell; empty while none shows. */
    protected static CharSequence songLine(GridView grid, String name) {
        View cell = cell(grid, name);
        return cell == null ? "" : ((TextView) cell.findViewById(R.id.grid_item_station_current_song)).getText();
    }

    /**
     * Whether every station cell of the grid shows its image. Time moves on first, as the image
     * loader hands its bitmaps over a moment after they arrive.
     */
    protected boolean imagesShown(GridView grid) {
        // 100 ms lets the image loader's batch run before the cells are checked.
        advance(Duration.ofMillis(100));
        return cells(grid).stream().allMatch(cell -> imageShown(cell.findViewById(R.id.grid_item_station_image)));
    }

    protected static boolean imageShown(View image) {
        Drawable drawable = ((ImageView) image).getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    /** Headlines of the grid's sections, in order. */
    protected static List<String> headlines(GridView grid) {
        List<String> headlines = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Header cells are the ones whose tag is a View; the header's first text is its
            // headline.
            if (grid.getChildAt(i).getTag() instanceof View) {
                headlines.add(texts(grid.getChildAt(i)).get(0));
            }
        }
        return headlines;
    }

    /** Texts of the shown TextViews below the view, in layout order; a sticky grid's header is its filler's tag. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A hidden or gone view adds nothing, and neither does anything below it.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        } else if (view.getTag() instanceof View) {
            texts.addAll(texts((View) view.getTag()));
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
