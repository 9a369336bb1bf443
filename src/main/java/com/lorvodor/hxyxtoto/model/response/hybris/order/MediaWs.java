/*
 * One media item as a code and URL pair.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

public class MediaWs {
    public String code;
    public String url;
}
