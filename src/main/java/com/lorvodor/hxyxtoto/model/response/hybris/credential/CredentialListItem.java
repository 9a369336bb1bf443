package com.lorvodor.hxyxtoto.model.response.hybris.credential;

import java.util.List;

/**
 * 普通 用户 认证信息
 *
 */
public class CredentialListItem {
    /**
     * 证书编码
     */
    public String certificate_code;
    /**
     * 证书名称
     */
    public String certificate_name;
    /**
     * 是否有图片
     */
    public String has_pic;
    /**
     * 证书图片
     */
    public List<String> certificate_pics;

}
