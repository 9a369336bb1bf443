/*
 * Volley request that uploads bitmaps as a multipart/form-data body and parses the JSON reply with
 * Gson into clazz. Both constructors fix a boundary from the current time and set a 180-second
 * timeout with no retries. The single-file constructor wraps its one file into the same parallel
 * arrays the multi-file one takes. getBody writes each text param, then the file parts in array
 * order, then the closing boundary. parseNetworkResponse decodes the reply as UTF-8, and
 * deliverResponse hands the parsed object to the listener.
 */
package com.lorvodor.hxyxtoto.net;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvodor.hxyxtoto.utils.CropUtils;
import com.lorvodor.hxyxtoto.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传
 */
class MultipartRequest<T> extends Request<T> {

    private static final int SOCKET_TIMEOUT = 180000; //180 seconds

    /**
     * Log lines from this class appear under GsonRequest's simple name.
     */
    private static final String TAG = GsonRequest.class.getSimpleName();

    /**
     * The boundary comes from the clock, so two requests built in the same millisecond share it;
     * it must not occur inside any part's content.
     */
    private final String BOUNDARY;
    private final String MULTIPART_FORMDATA;

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * These three arrays are parallel, with index i describing one file part. getBody loops over
     * bitmaps.length, so fileKeys and fileNames must be at least that long.
     */
    private String[] fileKeys;
    private String[] fileNames;
    private Bitmap[] bitmaps;

    private final Map<String, String> params;

    /*
    多文件上传
     */
    public MultipartRequest(int method, String url, Class<T> clazz, Map<String, String> params, String[] fileKeys, String[] fileNames, Bitmap[] bitmaps, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.params = params;
        this.fileKeys = fileKeys;
        this.fileNames = fileNames;
        this.bitmaps = bitmaps;
        BOUNDARY = "----android" + String.valueOf(System.currentTimeMillis());
        MULTIPART_FORMDATA = "multipart/form-data; boundary=" + BOUNDARY;
        setSocketTimeout(SOCKET_TIMEOUT);

    }

    /**
     * 单文件上传
     *
     * @param method METHOD
     * @param url URL
     * @param clazz BEAN
     * @param fileKey 文件KEY
     * @param fileName 文件NAME
     * @param bitmap 文件
     * @param listener SUCCESS
     * @param errorListener FAIL
     */
    public MultipartRequest(int method, String url, Class<T> clazz, String fileKey, String fileName, Bitmap bitmap, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Passes null params, so getBody writes no text parts.
        this(method, url, clazz, null, fileKey, fileName, bitmap, listener, errorListener);
    }
    /**
     * 单文件上传
     *
     * @param method METHOD
     * @param url URL
     * @param clazz BEAN
     * @param params 参数
     * @param fileKey 文件KEY
     * @param fileName 文件NAME
     * @param bitmap 文件
     * @param listener SUCCESS
     * @param errorListener FAIL
     */
    public MultipartRequest(int method, String url, Class<T> clazz, Map<String, String> params, String fileKey, String fileName, Bitmap bitmap, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.params = params;

        // A null or empty key or name becomes "file", so the single file part always has a
        // non-empty name.
        fileKeys = new String[] { TextUtils.isEmpty(fileKey) ? "file" : fileKey };
        fileNames = new String[] { TextUtils.isEmpty(fileName) ? "file" : fileName };
        bitmaps = new Bitmap[] { bitmap };

        BOUNDARY = "----android" + String.valueOf(System.currentTimeMillis());
        MULTIPART_FORMDATA = "multipart/form-data; boundary=" + BOUNDARY;
        setSocketTimeout(SOCKET_TIMEOUT);
    }

    /**
     * 设置请求超时时间（不重试）
     *
     * @param timeoutMs ms
     */
    public void setSocketTimeout(int timeoutMs) {
        // DefaultRetryPolicy with 0 retries and backoff 1.0 makes exactly one attempt, which fails
        // after timeoutMs.
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0F));
    }

    @Override
    public Map<java.lang.String, java.lang.String> getHeaders() throws AuthFailureError {
        Map headers = super.getHeaders();
        // Replaces an empty base map, such as the immutable Collections.emptyMap, with a new
        // mutable HashMap before returning it.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap();
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // The boundary in this header and the one written in getBody both come from BOUNDARY, so
        // they match.
        return MULTIPART_FORMDATA;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        try {

            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String inputName = entry.getKey();
                    String inputValue = entry.getValue();
                    // Each text part is written as boundary line, disposition with the unquoted
                    // name, blank line, value, CRLF; a null value throws NullPointerException
                    // here.
                    mByteArrayOutputStream.write(("--" + BOUNDARY + "\r\n")
                            .getBytes());
                    mByteArrayOutputStream.write(("Content-Disposition: form-data; name=" + inputName + "\r\n\r\n")
                            .getBytes());
                    mByteArrayOutputStream.write(inputValue.getBytes());
                    mByteArrayOutputStream.write(("\r\n").getBytes());
                }
            }

            String fileKey;
            String fileName;
            Bitmap bitmap;

            for (int i = 0; i < bitmaps.length; ++i) {
                fileKey = fileKeys[i];
                fileName = fileNames[i];
                bitmap = bitmaps[i];

                // The first null name ends the loop, so that file and all files after it are not
                // sent.
                if (fileName != null && fileName != "") {
                    mByteArrayOutputStream.write(("--" + BOUNDARY + "\r\n")
                            .getBytes());
                    mByteArrayOutputStream
                            .write("Content-Disposition: form-data;".getBytes());
                    mByteArrayOutputStream.write((" name=\"" + fileKey + "\";")
                            .getBytes());
                    // The index is prefixed to the name, so index 1 with a.png gives 1a.png,
                    // keeping names in one upload distinct.
                    mByteArrayOutputStream.write((" filename=\"" + i + fileName + "\"")
                            .getBytes());
                    mByteArrayOutputStream.write(("\r\n").getBytes());
                    // Every file part is labelled image/png, whatever CropUtils.bitmap2Bytes
                    // produces.
                    mByteArrayOutputStream.write("Content-Type: image/png\r\n\r\n"
                            .getBytes());
                    mByteArrayOutputStream.write(CropUtils.bitmap2Bytes(bitmap));
                    mByteArrayOutputStream.write(("\r\n").getBytes());
                } else {
                    break;
                }
            }

            // The closing delimiter is the boundary followed by two dashes, which ends the
            // multipart body.
            mByteArrayOutputStream.write(("--" + BOUNDARY + "--").getBytes());
            mByteArrayOutputStream.write(("\r\n").getBytes());
        } catch (IOException e) {
            // An IOException is only printed, and the bytes written so far are still returned.
            e.printStackTrace();
        }
        return mByteArrayOutputStream.toByteArray();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, "UTF-8");
            Logger.d(TAG + " RESPONSE", json);
            // A charset or JSON syntax error becomes a ParseError for the error listener. An empty
            // body makes Gson return null, which is then delivered as a success.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
