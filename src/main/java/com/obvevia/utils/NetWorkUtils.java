/*
 * Reports whether the device has a network connection and shows a toast asking the user to check
 * the connection when it does not.
 */
package com.obvevia.utils;

import android.content.Context;
import android.widget.Toast;

import com.obvevia.ApiClient;

public class NetWorkUtils {

    public static boolean isNetWork(Context context){
        if (null != context && ApiClient.isNetworkConnected(context)) {
            return true;
        }else{
            Toast.makeText(context, "程序需要联网使用，请检查网络连接", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
