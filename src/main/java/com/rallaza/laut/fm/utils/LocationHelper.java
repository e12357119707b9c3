/*
 * Finds the device's location once. When Google Play Services is available it connects a
 * LocationClient and uses its last known fix; if there is none, it asks for a single low-power
 * update and then disconnects. Without Play Services it reads the network provider's last known
 * location from LocationManager right away. The result is stored in mLocation, which the
 * connection and update callbacks may set later, so getLocation can return null until then.
 */
package com.rallaza.laut.fm.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public class LocationHelper implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
	private static final String TAG = "LocationHelper";
	private Location mLocation;
	private LocationClient mLocationClient;

	/**
	 * The object passes itself as both the connection and failure callback, so onConnected drives
	 * the lookup after connect returns.
	 */
	public LocationHelper(Context context){
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if(status == ConnectionResult.SUCCESS){
			mLocationClient = new LocationClient(context, this, this);

			//Connect the client.
			mLocationClient.connect();
		}else{
			Log.d(TAG, "Play Services not available");
			retrieveLocationFromLocManager(context);
		}
	}

	/**
	 * getLastKnownLocation may return null, for example when the network provider has no cached
	 * fix. In that case mLocation stays null.
	 */
	public void retrieveLocationFromLocManager(Context context) {
		Log.d(TAG, "retrieveLocationFromLocManager");
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(mLocation == null){
			Log.d(TAG, "LocationManager returned null");
		}else{
			Log.d(TAG, "LocationManager Last Location :" + mLocation.getLatitude() + "," + mLocation.getLongitude());
		}
	}
	/**
	 * Returns null until a fix has been stored, because the Play Services path fills mLocation
	 * asynchronously.
	 */
	public Location getLocation(){
		return mLocation;
	}




	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d(TAG, "Location Service connected");
		Location loc = mLocationClient.getLastLocation();
		if(loc == null){
			Log.d(TAG, "Last Location was null starting location request.");
			LocationRequest request = LocationRequest.create();
			request.setInterval(100);
			request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
			// Limiting the request to one update makes onLocationChanged run once, and that method
			// then removes the listener and disconnects.
			request.setNumUpdates(1);
			mLocationClient.requestLocationUpdates(request, this);
		}else{
			Log.d(TAG, "Last Known Location :" + loc.getLatitude() + "," + loc.getLongitude());
			mLocation = loc;
			// The cached fix is all that is needed, so the client is released here.
			mLocationClient.disconnect();
		}

	}
	@Override
	public void onDisconnected() {
		Log.d(TAG, "Location Service disconnected");		
	}
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// No fallback to LocationManager happens here, so mLocation stays null after a failed
		// connection.
		Log.d(TAG, "Location Service connection failed");
	}

	@Override
	public void onLocationChanged(Location loc) {
		Log.d(TAG, "onLocationChanged");
		// The client is released even when a null location arrives.
		if(loc != null){
			Log.d(TAG, "Last Known Location :" + loc.getLatitude() + "," + loc.getLongitude());
			mLocation = loc;
		}
		mLocationClient.removeLocationUpdates(this);
		mLocationClient.disconnect();
	}
}
