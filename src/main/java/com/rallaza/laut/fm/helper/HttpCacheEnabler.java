package com.rallaza.laut.fm.helper;

import android.net.http.HttpResponseCache;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Installs the platform's HTTP response cache in a folder under the given cache directory.
 */
public class HttpCacheEnabler
{
    private static final String TAG = "HttpCacheEnabler";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    public static void enableHttpResponseCache(File cacheDir)
    {
        try
        {
            // The cache sits in an "http" subfolder, apart from other files in the cache
            // directory.
            HttpResponseCache.install(new File(cacheDir, "http"), HTTP_CACHE_SIZE);
        }
        catch (IOException e)
        {
            // A failed install is only logged; requests then run without this cache.
            Log.d(TAG, "HTTP response cache installation failed", e);
        }
    }
}
