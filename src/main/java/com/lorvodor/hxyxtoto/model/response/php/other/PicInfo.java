/*
 * Holds one picture's width, height and image reference, all kept as strings.
 */
package com.lorvodor.hxyxtoto.model.response.php.other;

/**
 * 图片信息
 */

public class PicInfo {
    public String width;
    public String height;
    public String image;
}
