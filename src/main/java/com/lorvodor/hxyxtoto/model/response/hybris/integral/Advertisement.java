/*
 * Holds one advertisement entry as type, code and image URL strings.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

/**
 * Advertisement
 *
 */
public class Advertisement {
    public String type;
    public String code;
    public String imageUrl;
}
