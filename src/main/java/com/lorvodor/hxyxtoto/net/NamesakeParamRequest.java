/*
 * Volley request that sends a caller-built string as the whole body, declared either as
 * form-urlencoded or as UTF-8 JSON, and parses the JSON reply with Gson into clazz. The string is
 * sent as given, with no key or encoding added. A 180-second timeout with no retry is set at
 * construction, and the parsed object goes to the listener.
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 参数没有参数名的 请求<br>
 */
public class NamesakeParamRequest<T> extends Request<T> {
	private static final int SOCKET_TIMEOUT = 180000; //180 seconds

	private static final String TAG = GsonRequest.class.getSimpleName();

	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Response.Listener<T> listener;

	/**
	 * A null contentType is treated like json in getBodyContentType.
	 */
	private final RequestContentType contentType;
	private final static String key = "Content-Type";

	/**
	 * 字符串参数
	 */
	private final String params;

	public NamesakeParamRequest(RequestContentType contentType, int method, String url, Class<T> clazz, String params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);

		this.contentType = contentType;
		this.clazz = clazz;
		this.listener = listener;
		this.params = params;
		setSocketTimeout(SOCKET_TIMEOUT);
	}

	/**
	 * 设置请求超时时间（不重试）
	 *
	 * @param timeoutMs ms
	 */
	public void setSocketTimeout(int timeoutMs) {
		setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0F));
	}

	@Override
	public Map<java.lang.String, java.lang.String> getHeaders() throws AuthFailureError {
		Map headers = super.getHeaders();
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap();
		}
		return headers;
	}

	@Override
	public String getBodyContentType() {
		// Any value other than formUrlencoded, null included, is declared as JSON.
		if (contentType == RequestContentType.formUrlencoded) {
			return "application/x-www-form-urlencoded";
		} else {
			return "application/json;charset=utf-8";
		}
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
		try {

			// A null params throws NullPointerException here, which the IOException catch does not
			// handle.
			mByteArrayOutputStream.write(params.getBytes());

		} catch (IOException e) {
			e.printStackTrace();
		}
		return mByteArrayOutputStream.toByteArray();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, "UTF-8");
			Logger.d(TAG + " RESPONSE", json);
			// Bad JSON or an unsupported charset becomes a ParseError; an empty body yields a null
			// object for the listener.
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

	public enum RequestContentType {
		formUrlencoded,
		json
	}
}
