/*
 * One free-claim list item in which every field is a string.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

/**
 * 免费领取列表项
 */

public class FreeProduct {
    public String id;
    public String goodsimg;
    public String goodsname;
    public String sprice;
    public String status;

    /**
     * Drops every "./Uploads/" in goodsimg, so "./Uploads/x.png" gives "x.png"; a null goodsimg
     * stays null.
     */
    public String getGoodsimg(){
        if (goodsimg==null){
            return null;
        }
        return goodsimg.replace("./Uploads/","");
    }
}
