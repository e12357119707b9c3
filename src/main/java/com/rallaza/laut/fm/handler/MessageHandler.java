/*
 * Dispatches messages whose data bundle carries an event string and an optional station to a
 * ProgressActivity held only through a weak reference, so a pending message does not keep a
 * finished activity alive. Only the play-finished and station-updated events have an effect; the
 * other event values fall through unhandled.
 */
package com.rallaza.laut.fm.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rallaza.laut.fm.models.Station;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler
{
    // bundle keys and event values of the handled messages
    public static final String MSG_KEY_EVENT = "event";
    public static final String MSG_KEY_STATION = "station";
    public static final String MSG_EVENT_STATION_PLAY_STARTED = "station_play_started";
    public static final String MSG_EVENT_STATION_PLAY_STOPPED = "station_stopped";
    public static final String MSG_EVENT_STATION_PLAY_FINISHED = "station_play_start_finished";
    public static final String MSG_EVENT_STATION_UPDATE = "station_updated";

    private final WeakReference<ProgressActivity> mActivity;

    public MessageHandler(ProgressActivity activity)
    {
        mActivity = new WeakReference<ProgressActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        ProgressActivity activity = mActivity.get();

        Bundle data = msg.getData();
        String event = data.getString(MSG_KEY_EVENT);
        Station station = data.getParcelable(MSG_KEY_STATION);

        // If the activity is dead we can not do anything here
        if (activity != null && event != null)
        {

            // Finishing a play start only stops the progress indicator; an update hands over the
            // station read from the bundle, which is null when the sender put none.
            if (event.equals(MSG_EVENT_STATION_PLAY_FINISHED))
            {
                activity.stopProgressIndeterminate();
            }
            else if (event.equals(MSG_EVENT_STATION_UPDATE))
            {
                activity.updateStation(station);
            }
        }
    }
}
