/*
 * Stand-in for Google Play Services, which no registry here serves and which runs as a service on
 * the device. It holds only what utils.LocationHelper calls, and it answers that the services are
 * missing, so LocationHelper takes its own LocationManager path.
 */
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_LOW_POWER = 104;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/**
	 * These setters ignore their arguments; the real class stores them.
	 */
	public LocationRequest setInterval(long millis) {
		return this;
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}

	public LocationRequest setNumUpdates(int numUpdates) {
		return this;
	}
}
