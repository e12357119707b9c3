/*
 * Keeps a named list of Station objects in memory and saves it to the app-private file
 * "<repoName>.repo" using Java serialization. The constructor loads the file once, and the
 * mutating methods change the in-memory list and set the modified flag. persist writes the whole
 * list back only when that flag is set. Stations count as equal when their name fields match, so
 * add, addOnTop, remove, exists and contains all compare by name rather than by object identity.
 */
package com.rallaza.laut.fm.repositories;

import android.content.Context;
import android.util.Log;

import com.rallaza.laut.fm.models.Station;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;

public class StationRepository {

	private ArrayList<Station> mStations = null;
	private String repoFile;
	private Context context;
	private String repoName;
	/**
	 * Set by add, addOnTop, remove and clear, and read by persist to skip unneeded writes.
	 */
	private boolean modified = false;
	private String tag = "StationRepository";

	public StationRepository(Context context, String repoName) {
		this.repoName = repoName;
		this.context = context;
		this.repoFile = repoName + ".repo";
		// Loading here makes mStations non-null, which add, addOnTop, exists and remove rely on
		// because they use it without a null check.
		initStations();
	}
	public ArrayList<Station> findAll(){
		return mStations != null ? mStations : initStations();
	}
	/**
	 * Keeps only the first s stations in their current order. For example, with 5 stations and
	 * s=2, the loop adds the first station at i=1, adds the second at i=2 and then breaks. The
	 * list is refilled in place, so callers holding the list from findAll see the change.
	 */
	public void trimTo(int s){
		if(mStations != null && mStations.size() > s){
			ArrayList<Station> ns = new ArrayList<Station>(s);
			int i = 1;
			for (Station station : mStations) {
				ns.add(station);
				if(i>= s)
					break;
				i++;
			}
			mStations.clear();
			mStations.addAll(ns);
		}
	}
	/**
	 * Any failure, such as a missing file or an unreadable object, is logged and yields an empty
	 * list. Either way the result replaces mStations, dropping unsaved changes.
	 */
	public ArrayList<Station> initStations() {
		ArrayList<Station> stations = new ArrayList<Station>();
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(repoFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			stations = (ArrayList<Station>) (ois).readObject();
			fis.close();
		} catch (Exception e) {
			Log.d(tag, "Fehler beim auslesen der Stationen(" + repoName + ")", e);
		} finally {
			IOUtils.closeQuietly(fis);
		}
		mStations = stations;
		return stations;
	}

	public void add(Station station) {
		if (!exists(station.name)) {
			mStations.add(station);
			modified = true;
		}
	}
	/**
	 * Any same-named entries are removed first, so the station moves to index 0 rather than
	 * appearing twice.
	 */
	public void addOnTop(Station station) {
		remove(station);
		Station firstStation = null;
		if(mStations.size() > 0)
			firstStation = mStations.get(0);
		if(!(firstStation != null && firstStation.name.equals(station.name))){
			mStations.add(0, station);
			modified = true;
		}
	}

	public boolean exists(String name) {
		boolean exists = false;
		if (name != null) {
			for (Station s : mStations) {
				if (name.equals(s.name)) {
					exists = true;
					break;
				}
			}
		}
		return exists;
	}

	/**
	 * Uses the iterator's remove so that every entry with a matching name is deleted during the
	 * loop.
	 */
	public void remove(Station station) {
		for (Iterator<Station> stationsIterator = mStations.iterator(); stationsIterator.hasNext();) {
			Station s = stationsIterator.next();
			if (s.name.equals(station.name)) {
				stationsIterator.remove();
				modified = true;
			}
		}
	}
	
	public void persist() {
		if(modified){
			FileOutputStream fos = null;
			try {
				// MODE_PRIVATE replaces the existing file, so the full current list is written
				// each time.
				fos = context.openFileOutput(repoFile, Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(mStations);
				oos.flush();
				oos.close();
			} catch (Exception e) {
				Log.d(tag, "Fehler beim auslesen der Stationen(" + repoName + ")", e);
			} finally {
				IOUtils.closeQuietly(fos);
			}
		}
	}

	public void clear() {
		if(mStations != null){
			mStations.clear();
			modified = true;
		}
	}
	/**
	 * Returns null when the list is empty, and loads from the file first if the list is null.
	 */
	public Station getOne(){
		Station s = null;
		if(mStations != null){
			if(mStations.size() > 0){
				s = mStations.get(0);
			}
		}else{
			ArrayList<Station> ss = initStations();
			if(ss.size() >0 )
			s = ss.get(0);
		}
		return s;
	}
	public boolean contains(Station station) {
		boolean result = false;
		ArrayList<Station> stations = this.findAll();
		String name = station.name;
		for (Station storedStation : stations) {
			// Stored stations with a null name never match.
			if(storedStation.name != null && storedStation.name.equals(name)){
				result = true;
				break;
			}
		}
		return result;
	}

	
}
