/*
 * Keeps one shared Volley request queue for the app. getInstance creates the single HttpUtils on
 * its first call, and its constructor builds the queue from that context's application context.
 * request tags each request and adds it to that queue. cancelAll cancels by the same tag, so a
 * request sent with a null tag is cancelled by also passing null.
 */
package com.lorvodor.hxyxtoto.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.lorvodor.hxyxtoto.utils.Logger;

/**
 * 
 * Volley 请求工具类
 *
 */
public class HttpUtils {
	private static final String TAG = "HttpUtils";

	private static Context mCtx;
	private static HttpUtils mInstance;
	private static RequestQueue mRequestQueue;

	private HttpUtils(Context context) {
		mCtx = context;
		mRequestQueue = getRequestQueue();
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// getApplicationContext() is key, it keeps you from leaking the Activity or BroadcastReceiver if someone passes one in.
			final String server = System.getProperty("hxyxtoto.server");
			if (server == null) {
				mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
			} else {
				// The setting hxyxtoto.server replaces every request's scheme://host[:port].
				mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
					@Override
					public String rewriteUrl(String originalUrl) {
						return originalUrl.replaceFirst("^[a-zA-Z]+://[^/?#]+", server);
					}
				}));
			}
		}
		return mRequestQueue;
	}

	public static synchronized HttpUtils getInstance(Context context) {
		if (mInstance == null) {
			// Only the first call's context is kept; contexts passed on later calls are ignored.
			mInstance = new HttpUtils(context);
		}
		return mInstance;
	}

	public <T> void request(Object tag, Request<T> request) {
		if (request != null) {
			String temp;
			// A null tag falls back to TAG, the same value cancelAll uses for a null tag, so
			// untagged requests can still be cancelled together.
			if (tag != null) {
				temp = tag.toString();
			} else {
				temp = TAG;
			}
			//设置 请求的 tag
	        request.setTag(temp);
	        /*
	         *因为万一有些请求没写tag。避免因为没写tag触发崩溃后一般不好找
	         * 所以直接在 内部 给设置个固定的TAG。以保证不会崩溃
	         * */
	        
			
			getRequestQueue().add(request);
			
			Logger.d("GsonRequest TAG", temp);
		}
	}
	//在Activity退出时要调用cancelAll来将队列中的请求全部取消掉，不然有可能会导致内存泄露。
	public static void cancelAll(Context context, String tag) {
		if (tag != null) {
			getInstance(context).getRequestQueue().cancelAll(tag);
		}
		else {
			// This recursion runs once: TAG is non-null, so the second call cancels the requests
			// that request tagged after receiving a null tag.
			cancelAll(context, TAG);
		}
	}
}
