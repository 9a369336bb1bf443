/*
 * Holds the app-wide debug switch, taken from the build's DEBUG flag.
 */
package com.lorvodor.hxyxtoto.utils;

import com.lorvodor.hxyxtoto.BuildConfig;

public class Constant {
    // 调试模式跟随构建类型，发布包不输出日志
    public static boolean IS_DEBUG_MODE = BuildConfig.DEBUG;
}
