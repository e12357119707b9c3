/*
 * Turns a query value into a URL-encoded UTF-8 parameter, falling back to the unencoded input if
 * UTF-8 is reported unsupported.
 */
package com.rallaza.laut.fm.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestUtils {
	private static final String TAG = "RequestUtils";

	public static String encodeParameter(String query) {
		String result = query;
		try {
			result = URLEncoder.encode(query, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.d(TAG, "Could not encode query parameter.", e);
		}
		return result;
	}
}
