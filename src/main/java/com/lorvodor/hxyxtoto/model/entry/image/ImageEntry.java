/*
 * Pairs an integer type code with an image URL.
 */
package com.lorvodor.hxyxtoto.model.entry.image;

public class ImageEntry {

    public int type;
    public String url;

    public ImageEntry(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
