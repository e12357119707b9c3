package com.rallaza.laut.fm.handler;

import com.rallaza.laut.fm.models.Station;

/**
 * Callbacks that MessageHandler calls on the main thread of its Looper.
 */
public interface ProgressActivity
{
    /**
     * Stop the indeterminate progress indicator
     */
    public void stopProgressIndeterminate();

    /**
     * Make sure the activity shows up to date information about the given station
     * 
     * @param station the updated station
     */
    public void updateStation(Station station);
}
