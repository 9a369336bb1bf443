package com.lorvodor.hxyxtoto.model.response.php.service;

/**
 * 健康资讯详情
 */

public class ArticleDetail {
    public String id;//资讯id
    public String listimg;//列表图片URL
    public String articlename;//资讯标题
    public String articledes;//资讯简介
    public String img;//图片URL
    public String articlecontent;//资讯内容
    public String click;//点击量
    public String createtime;//发布时间
    public String goodscode;//推荐商品编号，为空则没有推荐商品
    public String lastmodify;//最后修改时间
    public String userid;
    public String cateid;//资讯类别id
    public String status;//是否审核(1未审核 2已审核 4已发布)
    public String catename;//资讯类别名称

    /**
     * Takes the path from listimg, not from the img field, and strips "/Uploads/" the same way
     * Article does; null stays null.
     */
    public String getImg(){
        if (listimg==null){
            return null;
        }
        return listimg.replace("/Uploads/","");
    }
}
