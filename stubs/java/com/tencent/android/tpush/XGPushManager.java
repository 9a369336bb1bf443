package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for Tencent XG push (a push service; the SDK is not served by any registry): registration is only noted. */
public class XGPushManager {
    public static boolean registered;

    public static void registerPush(Context context) {
        registered = true;
    }
}
