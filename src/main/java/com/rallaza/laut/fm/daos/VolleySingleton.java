package com.rallaza.laut.fm.daos;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one request queue of the process and an image loader with an in-memory bitmap cache.
 */
public class VolleySingleton {

	/**
	 * LruCache counts entries here, not bytes, since sizeOf is left at one per entry: 50 bitmaps
	 * of any size.
	 */
	private static final int IMAGE_CACHE_ENTRIES = 50;

	private static VolleySingleton sInstance;

	private final RequestQueue mRequestQueue;
	private final ImageLoader mImageLoader;

	private VolleySingleton(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		// The cache lives only as long as this instance, which lasts as long as the process.
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(IMAGE_CACHE_ENTRIES);

			@Override
			public Bitmap getBitmap(String url) {
				return mCache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				mCache.put(url, bitmap);
			}
		});
	}

	/**
	 * Built on the application context, so no activity is kept alive by the queue.
	 */
	public static synchronized VolleySingleton getInstance(Context context) {
		// Synchronized, so two threads asking at once still get the same queue and cache.
		if (sInstance == null) {
			sInstance = new VolleySingleton(context.getApplicationContext());
		}
		return sInstance;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
}
