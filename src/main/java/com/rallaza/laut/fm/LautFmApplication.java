/*
 * Application object that, once at process start, builds a location helper and two station
 * repositories, then asynchronously fetches the laut.fm server time through the shared Volley
 * queue. The success listener parses that time and stores the offset between the local and server
 * clocks in seconds, which getTimeDiff returns; it reads 0 until a response has been parsed.
 * getLastLocation wraps the helper with a fixed fallback. cancelAllRequests clears the whole
 * shared queue.
 */
package com.rallaza.laut.fm;

import android.app.Application;
import android.location.Location;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.fragments.BookmarkFragment;
import com.rallaza.laut.fm.fragments.HistoryFragment;
import com.rallaza.laut.fm.repositories.StationRepository;
import com.rallaza.laut.fm.utils.LocationHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LautFmApplication extends Application {

    private final String tag = LautFmApplication.class.getSimpleName();

    private LocationHelper mLocationHelper;

    private StationRepository mHistoryRepo;
    private StationRepository mBookmarkRepo;

    /**
     * Positive when the local clock is ahead of the server, negative when behind. It keeps its
     * previous value when a refresh fails or the response cannot be parsed.
     */
    private long timeDiff = 0;

    @Override
    public final void onCreate() {
        super.onCreate();

        mLocationHelper = new LocationHelper(this);

        mHistoryRepo = new StationRepository(this, HistoryFragment.REPONAME);
        // default: trim to 50 items
        mHistoryRepo.trimTo(50);

        mBookmarkRepo = new StationRepository(this, BookmarkFragment.REPONAME);

        // get initial time diff
        refreshTimeDiff();
    }

    /**
     * Callers never receive null: if the helper is absent or has no fix, a new passive-provider
     * Location with fixed coordinates and zero speed is returned.
     */
    public Location getLastLocation() {
        Location l = null;
        if (mLocationHelper != null) {
            l = mLocationHelper.getLocation();
        }
        if (l == null) {
            Log.d(tag, "No Location available use 47.67009,9.154803");
            // Bodenseeregion
            l = new Location("passive");
            l.setLatitude(47.670090);
            l.setLongitude(9.154803);
            l.setSpeed(0);
            return l;
        }
        return l;
    }

    public long getTimeDiff() {
        return this.timeDiff;
    }

    public void refreshTimeDiff() {
        StringRequest timeReq = new StringRequest(
                "http://api.laut.fm/time",
                timeReqSuccessListener(),
                reqErrorListener());
        // Caching is off so each refresh asks the server again, rather than reusing an old time
        // that would skew the offset.
        timeReq.setShouldCache(false);
        /**
         * This request is queued to the default <code>RequestQueue</code> so
         * that it can be cancelled with {@link RequestQueue#cancelAll(Object)}
         * or {@link RequestQueue#cancelAll(RequestQueue.RequestFilter)}
         */
        VolleySingleton.getInstance(this).getRequestQueue().add(timeReq);
    }

    private Response.Listener<String> timeReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // Removes every double quote so that the remaining text can match the date
                    // pattern below.
                    String lautSvcTime = response.replace("\"", "");
                    // Local time is read after the response arrives, so the offset also includes
                    // the request's transit delay.
                    Date curTime = new Date();

                    // The Z field takes a numeric zone offset such as +0200, so the parsed Date is
                    // an absolute instant whatever the device's time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss Z", Locale.GERMANY);

                    try {
                        Date lautSvcDate = dateFormat.parse(lautSvcTime);
                        Log.d(tag, "time on laut.fm server (date) " + lautSvcDate);
                        Log.d(tag, "time local is (date) " + curTime);
                        // Example: local 12:00:05.000 and server 12:00:00 give 5000 ms, so
                        // timeDiff becomes 5. toSeconds truncates, so 1999 ms becomes 1.
                        long diff = curTime.getTime() - lautSvcDate.getTime();
                        timeDiff = TimeUnit.MILLISECONDS.toSeconds(diff);
                        Log.d(tag, "time is difference: " + timeDiff);
                    }
                    catch (ParseException pe){
                        Log.d(tag, "error parsing date from laut time service", pe);
                    }

                    Log.d(tag, "time on laut.fm server (string) " + lautSvcTime);
                }
            }
        };
    }

    private Response.ErrorListener reqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, with no retry, so timeDiff stays unchanged.
                Log.d(tag, "onErrorResponse", error);
            }
        };
    }

    public void cancelAllRequests() {
        RequestQueue requestQueue = VolleySingleton.getInstance(this)
                .getRequestQueue();
        if (requestQueue != null) {
            // The filter accepts each request, so every pending request on the shared queue is
            // cancelled, including ones queued by other callers.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {

                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    public StationRepository getHistoryRepo() {
        return mHistoryRepo;
    }

    public StationRepository getBookmarkRepo() {
        return mBookmarkRepo;
    }
}
