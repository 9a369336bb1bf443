/*
 * Maps a failed Volley request to an ErrorInfo. The message is shown to users, and
 * String.valueOf(error) is kept as the reason.
 */
package com.lorvodor.hxyxtoto.net;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 把 Volley 的错误转换为 ErrorInfo
 */
public class ErrorHelper {

    /**
     * Errors without an HTTP status get code -1; a server reply keeps its HTTP status as code.
     */
    public static ErrorInfo getErrorInfo(VolleyError error) {
        String reason = String.valueOf(error);
        // The three typed checks come first, so these error types always yield code -1, whatever
        // else they carry. For example, a plain error with a 500 reply falls through to the status
        // branch and becomes code 500.
        if (error instanceof TimeoutError) {
            return new ErrorInfo(-1, "网络请求超时，请稍后重试", reason);
        }
        if (error instanceof NoConnectionError) {
            return new ErrorInfo(-1, "网络连接失败，请检查网络设置", reason);
        }
        if (error instanceof ParseError) {
            return new ErrorInfo(-1, "数据解析出错了", reason);
        }
        if (error.networkResponse != null) {
            int status = error.networkResponse.statusCode;
            return new ErrorInfo(status, "服务器出错了(" + status + ")", reason);
        }
        return new ErrorInfo(-1, "网络出错了", reason);
    }
}
