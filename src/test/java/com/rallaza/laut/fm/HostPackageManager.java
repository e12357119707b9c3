package com.rallaza.laut.fm;

import android.app.ApplicationPackageManager;
import android.os.IRemoteCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's package manager lacks the package watch that ShareActionProvider starts on SDK 35;
 * here it watches nothing, as no package comes or goes.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {
    /**
     * Left empty, so no package change is ever reported.
     */
    @Implementation
    protected void registerPackageMonitorCallback(IRemoteCallback callback, int userId) {
    }
}
