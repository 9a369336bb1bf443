/*
 * Turns a push message's type string into one of the int constants and keeps the URL as given. A
 * null type is treated as an empty string. Any string not matched by a case, including the empty
 * string, leaves type at its default 0, which equals PUSH_TYPE.
 */
package com.lorvodor.hxyxtoto.model.entry.push;

//推送信息模型

public class PushItem {

    public String url;    //推送的URL
    public int type;      //推送的类型

    public static final int PUSH_TYPE = 0;
    public static final int PUSH_TYPE_PRODUCT = 1;  //单个商品推送
    public static final int PUSH_TYPE_GROUP_PRODUCT = 2;  //多个商品推送
    public static final int PUSH_TYPE_BUY_NOW_PRODUCT = 3;  //商品立即购买
    public static final int PUSH_TYPE_CATEGORY_SEARCH = 4;  //商品分类搜索
    public static final int PUSH_TYPE_KEYWORD_SEARCH = 5;  //关键字搜索
    public static final int PUSH_TYPE_PROMOTION = 6;  //商品活动促销信息
    public static final int PUSH_TYPE_CATEGORY = 7;  //商品分类
    public static final int PUSH_TYPE_WEB_LINK = 8;  //跳转URL

    public PushItem(String type, String url){

        this.url = url;
        // Switching on a null String throws NullPointerException, so null is replaced first.
        if (type == null){
            type = "";
        }
        // Matching is exact and case-sensitive: "webLink" gives 8, while "WebLink" falls through
        // and leaves 0.
        switch (type){
            case "product" :
                this.type = PUSH_TYPE_PRODUCT;
                break;
            case "groupProduct" :
                this.type = PUSH_TYPE_GROUP_PRODUCT;
                break;
            case "buyNowProduct" :
                this.type = PUSH_TYPE_BUY_NOW_PRODUCT;
                break;
            case "categorySearch" :
                this.type = PUSH_TYPE_CATEGORY_SEARCH;
                break;
            case "keywordSearch" :
                this.type = PUSH_TYPE_KEYWORD_SEARCH;
                break;
            case "promotion" :
                this.type = PUSH_TYPE_PROMOTION;
                break;
            case "category" :
                this.type = PUSH_TYPE_CATEGORY;
                break;
            case "webLink" :
                this.type = PUSH_TYPE_WEB_LINK;
                break;
        }
    }
}
