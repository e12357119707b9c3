/*
 * Runs HttpCacheEnabler.enableHttpResponseCache off the main thread for the first File passed to
 * execute. Any extra arguments are ignored, and an empty call does nothing.
 */
package com.rallaza.laut.fm.tasks;

import android.os.AsyncTask;

import com.rallaza.laut.fm.helper.HttpCacheEnabler;

import java.io.File;

public class EnableHttpCache extends AsyncTask<File, Void, Void> {
	protected void onProgressUpdate() {

	};
	
	protected void onPostExecute() {

	};
	
	@Override
	protected Void doInBackground(File... params) {
		if(params.length >= 1){
			File f = params[0];
			HttpCacheEnabler.enableHttpResponseCache(f);
		}
		return null;
	}
}
