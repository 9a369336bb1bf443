/*
 * One recommended goods entry in which every field, price and sort included, is a string that must
 * be parsed before any numeric use.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

/**
 * 推荐商品项
 */

public class RecommendProduct {
    public String goodsid;//商品id
    public String id;//推荐项id
    public String url;
    public String goodsname;//商品名称
    public String price;//商品价格
    public String comment;
    public String sort;
    public String createuserid;
    public String createtime;
    public String lastmodify;
    public String img;
}
