/*
 * Stand-in for Google Play Services, which no registry here serves and which runs as a service on
 * the device. It holds only what utils.LocationHelper calls, and it answers that the services are
 * missing, so LocationHelper takes its own LocationManager path.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

/** Never connects: there are no services to connect to. */
public class LocationClient implements GooglePlayServicesClient {
	private final OnConnectionFailedListener mFailedListener;

	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mFailedListener = failedListener;
	}

	public void connect() {
		// Fails at once inside connect, unlike the real client, which reports asynchronously.
		mFailedListener.onConnectionFailed(new ConnectionResult());
	}

	public void disconnect() {
	}

	public Location getLastLocation() {
		return null;
	}

	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
	}

	public void removeLocationUpdates(LocationListener listener) {
	}
}
