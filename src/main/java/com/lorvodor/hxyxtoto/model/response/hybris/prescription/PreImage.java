/*
 * Single prescription image, given only by its path string.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.prescription;

public class PreImage {
    public String imagePath;
}
