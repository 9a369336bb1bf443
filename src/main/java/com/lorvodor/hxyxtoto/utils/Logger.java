/*
 * Wraps android.util.Log so that each level writes only when Constant.IS_DEBUG_MODE is true, with
 * a shared prefix put before the caller's tag. When the flag is false, every call does nothing.
 */
package com.lorvodor.hxyxtoto.utils;

import android.util.Log;

public class Logger {

    /**
     * Joined in front of the tag, so the tag "Net" is logged as "[Logger]-->Net".
     */
    private static final String PREFIX = "[Logger]-->";

    public static void wtf(String tag, String msg) {
        if (Constant.IS_DEBUG_MODE)
            Log.wtf(PREFIX + tag, msg);
    }

    public static void d(String tag, String msg) {
        if (Constant.IS_DEBUG_MODE)
            Log.d(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        if (Constant.IS_DEBUG_MODE)
            Log.e(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        if (Constant.IS_DEBUG_MODE)
            Log.i(PREFIX + tag, msg);
    }

    public static void v(String tag, String msg) {
        if (Constant.IS_DEBUG_MODE)
            Log.v(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        if (Constant.IS_DEBUG_MODE)
            Log.w(PREFIX + tag, msg);
    }
}
