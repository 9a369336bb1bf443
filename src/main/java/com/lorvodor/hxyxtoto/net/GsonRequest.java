/*
 * Volley request that sends params as form fields when the method carries a body and turns the
 * response body into an instance of clazz with Gson. Volley calls getHeaders and getParams while
 * sending, then calls parseNetworkResponse on its worker thread. Finally it calls deliverResponse
 * on the main thread with the parsed object. Parse failures come back as ParseError, which reaches
 * the error listener.
 */
package com.lorvodor.hxyxtoto.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvodor.hxyxtoto.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Gson 解析返回体的请求，params 作为表单字段提交
 */
public class GsonRequest<T> extends Request<T> {
	/**
	 * Applied in the constructor with no retries, so a slow call fails once after this long
	 * instead of being sent again.
	 */
	private static final int SOCKET_TIMEOUT = 180000; //180 seconds

	private static final String TAG = GsonRequest.class.getSimpleName();

	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Map<String, String> params;
	private final Response.Listener<T> listener;

	public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.headers = headers;
		this.params = params;
		this.listener = listener;
		setSocketTimeout(SOCKET_TIMEOUT);
	}

	/**
	 * 设置请求超时时间（不重试）
	 *
	 * @param timeoutMs ms
	 */
	public void setSocketTimeout(int timeoutMs) {
		// Zero retries and a backoff multiplier of 1.0 mean exactly one attempt with this timeout.
		// Calling this after construction replaces the policy the constructor set.
		setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0F));
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Null headers fall back to Volley's default, an empty map.
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body is always decoded as UTF-8, whatever charset the response headers declare.
			String json = new String(response.data, "UTF-8");
			Logger.d(TAG + " RESPONSE", json);
			// Cache headers are parsed so Volley's cache can store the entry.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
