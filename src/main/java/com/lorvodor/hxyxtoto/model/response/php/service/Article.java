/*
 * One health-news list item whose image path can be shortened on demand.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

/**
 * 健康资讯列表项
 */

public class Article {
    public String id;
    public String articlename;
    public String listimg;
    public String articledes;

    /**
     * Drops every "/Uploads/" in listimg, so "/Uploads/a.jpg" gives "a.jpg"; a null listimg stays
     * null.
     */
    public String getImg(){
        if (listimg==null){
            return null;
        }
        return listimg.replace("/Uploads/","");
    }
}
