package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng's share image (the SDK is not served by any registry): a resource id or an image URL. */
public class UMImage {
    public final int resId;
    public final String url;

    /**
     * Only a resource id or a URL is taken here; Umeng's UMImage also accepts a Bitmap or a File.
     */
    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
