/*
 * Holds an image URL with its code and type; banner building reads only imageUrl.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

/**
 * ImagePaths
 *
 */
public class ImagePaths {
    public String imageUrl;
    public String code;
    public String type;
}
