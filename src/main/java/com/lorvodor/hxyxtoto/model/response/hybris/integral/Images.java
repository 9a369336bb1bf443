/*
 * Describes one product image by code, type, size, alt text, format and URL, all as strings.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

/**
 * Images
 *
 */
public class Images {
    public String code;
    public String imageType;
    public String size;
    public String altText;
    public String format;
    public String url;
}
