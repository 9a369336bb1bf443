/*
 * Holds an int code and a message string; the code stays 0 until it is assigned.
 */
package com.lorvodor.hxyxtoto.model.response.php.store;

/**
 * 保存请求码
 */

public class State {
    public int code;
    public String msg;
}
