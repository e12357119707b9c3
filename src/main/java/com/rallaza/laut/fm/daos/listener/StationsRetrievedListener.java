/*
 * Callback that receives a retrieved list of stations.
 */
package com.rallaza.laut.fm.daos.listener;

import com.rallaza.laut.fm.models.Station;

import java.util.ArrayList;

public interface StationsRetrievedListener {
    public void stationsRetrieved(ArrayList<Station> stations);
}
