/*
 * Keeps a static instance that, when built from a Context, stores channel yxt via SPUtil and sets
 * up the global image loader. It later builds a statistics id from SPUtil values. The Context
 * constructor must run before getUuid, because getInstance's fallback uses the no-argument
 * constructor, which leaves mActivity null.
 */
package com.obvevia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obvevia.utils.SPUtil;

@SuppressWarnings("static-access")
public class StoreValue {
	public StoreValue() {
		super();
	}

	private Activity mActivity;
	public static StoreValue instance = null;

	public StoreValue(Context context) {
		instance = this;
		// context must be an Activity, otherwise the cast throws ClassCastException.
		mActivity = (Activity) context;

		SPUtil.set(mActivity, "channel", "yxt");

			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(true)
					.displayer(new FadeInBitmapDisplayer(50))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).build();
			// 1024 * 1024 * 16 is 16,777,216 bytes, a 16 MiB memory cache that evicts the least
			// frequently used images first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					mActivity)
					.memoryCache(
							new UsingFreqLimitedMemoryCache(1024 * 1024 * 16))
					.defaultDisplayImageOptions(defaultOptions).build();
			ImageLoader.getInstance().init(config);

	}

	public static StoreValue getInstance() {
		if (instance == null) {
			instance = new StoreValue();
			return instance;
		} else {
			return instance;
		}
	}

	/**
	 * 返回由渠道和访客标识拼成的id，只针对统计使用，除此之外不使用
	 * 
	 * @return 统计标识
	 */
	public String getUuid() {
		final String uniqueId1 = SPUtil.get(mActivity, "channel") + "";
		final String uniqueId2 = SPUtil.get(mActivity, "visitorOnlyMark") + "";
		// Example: channel yxt and visitorOnlyMark abc give i_yxt_abc; if SPUtil.get returns null,
		// the + "" concatenation turns it into the text null.
		final String uniqueId = "i_" + uniqueId1 + "_" + uniqueId2;
		return uniqueId;
	}

}
