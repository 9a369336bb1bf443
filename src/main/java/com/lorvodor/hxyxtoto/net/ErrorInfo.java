/*
 * Plain value object that ErrorHelper builds and that failure callbacks receive. Its fields are
 * public and can be changed after construction.
 */
package com.lorvodor.hxyxtoto.net;

/**
 * 请求失败的信息：code 为接口状态码（或 HTTP 状态码），message 用于提示用户，reason 为失败原因
 */
public class ErrorInfo {
    public int code;
    public String message;
    public String reason;

    public ErrorInfo(int code, String message, String reason) {
        this.code = code;
        this.message = message;
        this.reason = reason;
    }
}
