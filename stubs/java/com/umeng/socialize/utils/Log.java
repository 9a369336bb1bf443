package com.umeng.socialize.utils;

/** Stand-in for Umeng's log helper (the SDK is not served by any registry). */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
