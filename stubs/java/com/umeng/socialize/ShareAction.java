package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng's share panel (a share service; the SDK is not served by any registry). It keeps what it was asked
 * to share; open() shares nowhere and reports the share cancelled to the callback.
 */
public class ShareAction {
    public static ShareAction last;

    public final Activity activity;
    public String text, targetUrl, title;
    public UMImage media;
    public SHARE_MEDIA[] displayList;
    public UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        last = this;
        if (callback != null) {
            callback.onCancel(displayList != null && displayList.length > 0 ? displayList[0] : null);
        }
    }
}
