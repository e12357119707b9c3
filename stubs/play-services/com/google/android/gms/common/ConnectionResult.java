/*
 * Stand-in for Google Play Services, which no registry here serves and which runs as a service on
 * the device. It holds only what utils.LocationHelper calls, and it answers that the services are
 * missing, so LocationHelper takes its own LocationManager path.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
