/*
 * Generic image-and-link entry that inherits the theme type and nested-item fields from
 * ServiceItem.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.service;

public class ServiceItemUniversal extends ServiceItem{
    public String image;
    public String productname;
    public String url;
    public String urltype;
}
