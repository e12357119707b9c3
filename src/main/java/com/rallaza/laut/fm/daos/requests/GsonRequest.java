/*
 * Volley request that fetches a URL with GET and turns the reply body into an object of the given
 * class, using one shared Gson instance. Charset and JSON failures become ParseError responses,
 * which go to the error listener.
 */
package com.rallaza.laut.fm.daos.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * GET request whose JSON body is parsed into the given class. The replies use snake_case keys
 * (stream_url, current_song), which fill the models' camelCase fields.
 */
public class GsonRequest<T> extends Request<T> {

	/**
	 * Gson is thread safe, so one instance serves every request.
	 */
	private static final Gson GSON = new GsonBuilder()
	    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

	private final Class<T> mClazz;
	private final Map<String, String> mHeaders;
	private final Response.Listener<T> mListener;

	public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
	                   Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		mClazz = clazz;
		mHeaders = headers;
		mListener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Null headers fall back to Volley's defaults.
		return mHeaders != null ? mHeaders : super.getHeaders();
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header. This parsing runs on Volley's worker
			// thread, and deliverResponse runs later on the main thread.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The parsed cache headers let the queue store the reply in its cache.
			return Response.success(GSON.fromJson(json, mClazz),
			    HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonParseException e) {
			return Response.error(new ParseError(e));
		}
	}
}
