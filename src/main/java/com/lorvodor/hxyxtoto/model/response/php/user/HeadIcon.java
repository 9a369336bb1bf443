package com.lorvodor.hxyxtoto.model.response.php.user;

/**
 * 头像Php数据包
 */
public class HeadIcon {
    /**
     * img 新头像路径
     */
    public String img;
}
