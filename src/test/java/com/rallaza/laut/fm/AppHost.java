package com.rallaza.laut.fm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallaza.laut.fm.activities.MainActivity;
import com.rallaza.laut.fm.services.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

/**
 * Hosts the app as a device would: the API stand-in as the HTTP proxy, media info for every stream,
 * the real PlayerService behind bindService and startService, and MainActivity launched.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected static ApiServer api;

    protected LautFmApplication app;
    protected PlayerService service;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Runs before the application of the first test is made, which asks for the server time. */
    @BeforeClass
    public static void startApi() throws IOException {
        if (api == null) {
            api = new ApiServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(api.getPort()));
        }
    }

    @Before
    public void startHost() {
        api.requests.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) TimeUnit.DAYS.toMillis(1), 0));
        app = (LautFmApplication) RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
    }

    @After
    public void stopRequests() {
        app.cancelAllRequests();
        ApiServer.clockOffsetSeconds = 0;
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Runs the main looper, and hands started services to the service, until the condition holds. */
    protected void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting");
            }
            try {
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
            service.onStartCommand(intent, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Texts of all TextViews below the view, in layout order; a sticky grid's header is its filler's tag. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getTag() instanceof View) {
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
