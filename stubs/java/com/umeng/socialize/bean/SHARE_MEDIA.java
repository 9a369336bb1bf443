package com.umeng.socialize.bean;

/** Stand-in for Umeng's share platforms (the SDK is not served by any registry). */
public enum SHARE_MEDIA {
    /**
     * Only QQ and WEIXIN exist here; Umeng's enum also names other platforms, such as SINA and
     * QZONE.
     */
    QQ, WEIXIN
}
