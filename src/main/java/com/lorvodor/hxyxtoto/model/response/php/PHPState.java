/*
 * Status block that every PHPBase response carries, made of a numeric code and a message.
 */
package com.lorvodor.hxyxtoto.model.response.php;

public class PHPState {
    public int code;
    public String msg;
}
