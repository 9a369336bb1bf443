/*
 * Response status made of an integer code and a message string.
 */
package com.lorvodor.hxyxtoto.model.response.hybris;

public class HybrisState {

    public int code;
    public String msg;
}
