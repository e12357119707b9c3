/*
 * Callback that receives one retrieved Station.
 */
package com.rallaza.laut.fm.daos.listener;

import com.rallaza.laut.fm.models.Station;

public interface StationRetrievedListener {
    public void stationRetrieved(Station station);
}
