/*
 * Plain holder for one piece of shared content: title, text, site, links, comment and a local or
 * remote image.
 */
package com.lorvodor.hxyxtoto.model.entry.share;

public class ShareDataEntry {
    public String title;            //标题
    /**
     * The only field with a default, so a share that never sets it keeps this fixed link.
     */
    public String url = "http://www.shop.example/";            //分享内容的网站的链接地址
    public String site;             //分享内容的网站名字
    public String siteUrl;          //分享内容网站的主页地址
    public String text;             //分享的文字内容
    public String titleUrl;         //信息流点击跳转的链接地址
    public String imagePath;        //本地图片路径
    public String imageUrl;         //图片的网络路径
    public String comment;
}
