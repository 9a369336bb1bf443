/*
 * Wraps the app's outbound HTTP around Apache DefaultHttpClient and adds Android connectivity
 * checks. Every request builds a fresh client with 6000 ms connect and read timeouts. Every
 * request also passes its URL through serverUrl, so the hxyxtoto.server system property can send
 * all traffic to another host while keeping the paths. Get and Post swallow errors and return an
 * empty string, which analyJson and analyArrayJson turn into null, whereas the PostFile variants
 * throw. The load/get…Data methods run the request and the Gson parsing on a new thread, then hand
 * the result to an Android Handler as a Message.
 */
package com.obvevia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问类
 *
 */
public class ApiClient {
    // 超时连接时间
    private static final int TIMEOUT_CONNECTION = 6000;
    // 超时读取时间
    private static final int TIMEOUT_SOCKET = 6000;

    // 网络连接是否可用
    public static boolean isNetworkConnected(Context context) {

        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, so that case
            // falls through to false; only a present network reporting isAvailable counts.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // Wifi连接是不是
    public boolean isWifiConnected(Context context) {

        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // wifi
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Unlike isNetworkConnected, this asks about the Wi-Fi network type specifically, so
            // it can be true even when the default route is mobile; isAvailable reports that a
            // connection is possible, not that one is established.
            if (wifiNetworkInfo != null) {
                return wifiNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // 移动连接
    public boolean isMobileConnected(Context context) {

        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // mobile
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Same check for the mobile network type; a null NetworkInfo for that type yields
            // false.
            if (mobileNetworkInfo != null) {
                return mobileNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // 设置了系统属性 hxyxtoto.server（如 http://127.0.0.1:8077）时，请求发往该地址，路径不变
    private static String serverUrl(String url) {
        String server = System.getProperty("hxyxtoto.server");
        // An unset or empty property leaves the URL untouched.
        if (server == null || server.equals("")) {
            return url;
        }
        return url.replaceFirst("^\\w+://[^/?#]*", Matcher.quoteReplacement(server.replaceAll("/+$", "")));
    }

    // 创建带超时设置的Httpclient
    private static DefaultHttpClient getHttpClient(int timeOutConnection, int timeOutSocket) {

        // A new client is built for every request, so no connection pool or cookie store is shared
        // between calls.
        BasicHttpParams params = new BasicHttpParams();
        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(params, timeOutConnection);
        // Both limits are in milliseconds; a stall beyond either throws, and each caller's own
        // error handling turns that into its failure result.
        HttpConnectionParams.setSoTimeout(params, timeOutSocket);
        return new DefaultHttpClient(params);
    }

    /**
     * get请求
     *
     * @param url
     * @return
     */
    public static String Get(final String url) {
        // The empty string is the failure value, returned for any non-200 status and any
        // exception, so callers cannot tell a network error from an empty 200 body.
        String result = "";

        try {
            DefaultHttpClient client = getHttpClient(TIMEOUT_CONNECTION, TIMEOUT_SOCKET);
            HttpGet request = new HttpGet(serverUrl(url));
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                // Uses the charset the response declares, falling back to UTF-8 when none is
                // given.
                result = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //网络图片加载
    public static Bitmap GetImage(String url) {
        DefaultHttpClient client = getHttpClient(TIMEOUT_CONNECTION, TIMEOUT_SOCKET);
        HttpGet request = new HttpGet(serverUrl(url));
        Bitmap bitmap = null;
        try {
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream in = response.getEntity().getContent();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving memory
                // for opaque images.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                // These two flags let the system reclaim the pixel memory under pressure and
                // re-decode it later from the retained input.
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means a non-200 status, an exception, or a stream BitmapFactory could not decode.
        return bitmap;
    }

    /**
     * post 请求
     *
     * @param url
     * @param params
     * @return
     */
    public static String Post(String url, List<NameValuePair> params) {
        String result = "";
        String parameters = "";
        for (int i = 0; i < params.size(); i++) {
            NameValuePair nvp = params.get(i);
            if (i == 0) {
                parameters += "?" + nvp.getName() + "=" + nvp.getValue();
            } else {
                parameters += "&" + nvp.getName() + "=" + nvp.getValue();
            }
        }
        DefaultHttpClient client = getHttpClient(TIMEOUT_CONNECTION, TIMEOUT_SOCKET);
        HttpPost request = new HttpPost(serverUrl(url));
        try {
            // The pairs go as a UTF-8 application/x-www-form-urlencoded body, not in the query
            // string.
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();
            // Every status is logged at error level, including 200.
            Log.e("network statusCode", String.valueOf(statusCode));

            if (statusCode == 200) {
                HttpEntity httpEntity = response.getEntity();
                result = EntityUtils.toString(httpEntity, "UTF-8");
            }
        } catch (final Exception e) {
            e.getMessage();
            // Any failure, encoding or timeout included, yields the empty string, matching Get's
            // convention.
            result = "";

        }
        return result;
    }

    /**
     * post请求 包含文件
     *
     * @param actionUrl   地址
     * @param paramsMap   参数
     * @param uploadFiles 文件
     * @return
     * @throws Exception
     */
    public static String PostFile(String actionUrl, Map<String, String> paramsMap, List<File> uploadFiles) throws Exception {
        HttpPost post = new HttpPost(serverUrl(actionUrl));
        DefaultHttpClient client = getHttpClient(TIMEOUT_CONNECTION, TIMEOUT_SOCKET);
        // Text fields are added first, then each file as its own part under the shared name imgs,
        // all labelled image/jpeg whatever their real type; uploadFiles must be non-null, so pass
        // an empty list to send no files.
        MultipartEntity entity = new MultipartEntity();
        // 普通参数
        if (paramsMap != null && paramsMap.isEmpty() == false) {
            for (String key : paramsMap.keySet()) {
                entity.addPart(key, new StringBody(paramsMap.get(key), Charset.forName("UTF-8")));
            }
        }
        // 文件
        for (File file : uploadFiles) {
            entity.addPart("imgs", new FileBody(file, "image/jpeg"));
        }
        post.setEntity(entity);
        // Unlike Get and Post, network and I/O errors propagate to the caller as exceptions.
        HttpResponse response = client.execute(post);
        int resStatusCode = response.getStatusLine().getStatusCode();
        StringBuffer result = new StringBuffer();
        // A non-200 status returns an empty string without reading the body.
        if (resStatusCode == 200) {
            HttpEntity responseEntity = response.getEntity();
            if (responseEntity != null) {
                InputStream is = responseEntity.getContent();
                // The reader uses the platform default charset, and readLine drops line breaks, so
                // a multi-line body comes back joined into one line.
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    result.append(temp);
                }
            }
        }
        // abort shuts down the request's connection once the body has been read.
        post.abort();
        return result.toString();

    }

    /**
     * post提交数据，含文件参数
     *
     * @param actionUrl   提交地址
     * @param paramsMap   post参数
     * @param uploadFiles 文件上传
     * @return
     * @throws Exception
     */
    public static String PostFile(String actionUrl, Map<String, String> paramsMap, File uploadFiles) throws Exception {
        HttpPost post = new HttpPost(serverUrl(actionUrl));
        DefaultHttpClient client = getHttpClient(TIMEOUT_CONNECTION, TIMEOUT_SOCKET);
        MultipartEntity entity = new MultipartEntity();
        // 构造文本参数
        if (paramsMap != null && paramsMap.isEmpty() == false) {
            for (String key : paramsMap.keySet()) {
                entity.addPart(key, new StringBody(paramsMap.get(key), Charset.forName("UTF-8")));
            }
        }
        // A null file sends only the text fields; a present one goes under the part name imgFile.
        if (uploadFiles != null) {
            entity.addPart("imgFile", new FileBody(uploadFiles, "image/jpeg"));
        }
        post.setEntity(entity);
        HttpResponse response = client.execute(post);
        int resStatusCode = response.getStatusLine().getStatusCode();
        StringBuffer result = new StringBuffer();
        if (resStatusCode == 200) {
            HttpEntity responseEntity = response.getEntity();
            if (responseEntity != null) {
                InputStream is = responseEntity.getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    result.append(temp);
                }
            }
        }
        post.abort();
        return result.toString();

    }

    /**
     * post提交数据，含文件参数
     *
     * @param actionUrl   提交地址
     * @param paramsList  post参数
     * @param uploadFiles 文件上传
     * @return
     * @throws Exception
     */
    public static String PostFile01(String actionUrl, List<BasicNameValuePair> paramsList, List<File> uploadFiles) throws Exception {
        HttpPost post = new HttpPost(serverUrl(actionUrl));
        DefaultHttpClient client = getHttpClient(TIMEOUT_CONNECTION, TIMEOUT_SOCKET);
        MultipartEntity entity = new MultipartEntity();
        // 构造文本参数
        if (paramsList != null && paramsList.isEmpty() == false) {
            for (int i = 0; i < paramsList.size(); i++) {
                // Pairs with a null value are left out of the request rather than sent empty.
                if (paramsList.get(i).getValue() != null) {
                    entity.addPart(paramsList.get(i).getName(), new StringBody(paramsList.get(i).getValue(), Charset.forName("UTF-8")));
                }
            }
        }
        // uploadFiles must be non-null; each file becomes a part named photo.
        for (File file : uploadFiles) {
            entity.addPart("photo", new FileBody(file, "image/jpeg"));
        }

        post.setEntity(entity);
        HttpResponse response = client.execute(post);
        int resStatusCode = response.getStatusLine().getStatusCode();
        StringBuffer result = new StringBuffer();
        if (resStatusCode == 200) {
            HttpEntity responseEntity = response.getEntity();
            if (responseEntity != null) {
                InputStream is = responseEntity.getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    result.append(temp);
                }
            }
        }
        post.abort();
        return result.toString();

    }

    /**
     * json解析，单个对象
     *
     * @param jsonStr json字符串
     * @param clas    解析的对象
     * @return
     */
    public static Object analyJson(String jsonStr, Class<?> clas) {
        // jsonStr must not be null; the empty string that Get or Post return on failure maps
        // straight to null without invoking Gson.
        if (jsonStr.equals("")) {
            return null;
        }
        Gson gson = null;
        try {
            gson = new Gson();
            // Malformed JSON or a shape that doesn't fit clas is caught and also yields null, so
            // null covers both transport and parse failure.
            return gson.fromJson(jsonStr, clas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object sendAnalyJson(String url, List<NameValuePair> params, Class<?> clas) {
        // Null or empty params selects GET; any params switch to a form POST to the same URL.
        if (params == null || params.size() == 0) {
            return analyJson(Get(url), clas);
        }
        return analyJson(Post(url, params), clas);
    }

    public static void loadNetworkData(final String url, final List<NameValuePair> params, final Class<?> clas, final int success, final Handler handler) {
        // Each call starts a new thread; handler must be non-null, and the Message is handled on
        // the handler's own looper thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Object object = sendAnalyJson(url, params, clas);
                Message message = new Message();
                // what is always the caller's success code, even on failure, so the receiver has
                // to check obj for null.
                message.what = success;
                message.obj = object;
                handler.sendMessage(message);
            }
        }).start();

    }

    public static void getNetworkData(final String url, final int success, final Handler handler) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Always a GET; obj is the raw body, or an empty string on failure.
                String s = Get(url);
                Message message = new Message();
                message.what = success;
                message.obj = s;
                handler.sendMessage(message);
            }
        }).start();

    }

    public static void loadNetworkArrayData(final String url, final List<NameValuePair> params, final Class<?> clas, final int success, final Handler handler) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Same flow as loadNetworkData, but obj is the List from analyArrayJson, or null.
                Object object = sendAnalyArrayJson(url, params, clas);
                Message message = new Message();
                message.what = success;
                message.obj = object;
                handler.sendMessage(message);
            }
        }).start();

    }

    public static Object sendAnalyArrayJson(String url, List<NameValuePair> params, Class<?> clas) {
        if (params == null || params.size() == 0) {
            return analyArrayJson(Get(url), clas);
        }
        return analyArrayJson(Post(url, params), clas);
    }

    public static List<Object> analyArrayJson(String jsonStr, Class<?> clas) {
        if (jsonStr.equals("")) {
            return null;
        }
        try {
            Gson gson = new Gson();
            JsonParser jp = new JsonParser();
            // The top-level value must be a JSON array; an object or primitive makes
            // getAsJsonArray throw, which is caught and returns null.
            JsonArray jsonArray = jp.parse(jsonStr).getAsJsonArray();
            List list = new ArrayList<Object>();
            for (JsonElement json : jsonArray) {
                // A single element that fails to map to clas discards the whole list and returns
                // null.
                Object object = gson.fromJson(json, clas);
                list.add(object);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<NameValuePair> getParams(String... strings) {
        List<NameValuePair> listParams = new ArrayList<NameValuePair>();
        // Arguments are read as name/value pairs: getParams("id", "3", "page", "1") gives id=3 and
        // page=1. An odd count throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < strings.length; i += 2) {
            NameValuePair nameValuePair = new BasicNameValuePair(strings[i], strings[i + 1]);
            listParams.add(nameValuePair);
        }
        return listParams;

    }

}
