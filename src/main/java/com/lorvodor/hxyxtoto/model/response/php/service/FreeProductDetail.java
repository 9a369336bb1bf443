/*
 * Adds claim details to FreeProduct and expands detailimg into a list of full image addresses.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费领取详情
 */

public class FreeProductDetail extends FreeProduct {
    public String number;//数量
    public String price;//原价
    public String detailimg;//详情展示图片
    public String application;//申领资格
    public String rule;//申领流程
    public String starttime;//申领开始时间
    public String endtime;//申领结束时间

    //拆分逗号分隔的图片路径，去掉首字符后拼接完整地址
    public List<String> getBannerIcons(){
        List<String> list = new ArrayList<>();
        // Null or empty input gives a list with one null element, not an empty list.
        if (detailimg==null||detailimg.length()==0){
            list.add(null);
            return list;
        }
        String[] strings = detailimg.split(",");
        int length = strings.length;
        for (int i=0;i<length;i++){
            // substring(1) drops each piece's first character, so "./a.jpg" becomes the base plus
            // "/a.jpg"; an empty piece throws.
            list.add("http://cdn.example/static".concat(strings[i].substring(1)));
        }
        return list;
    }
}
