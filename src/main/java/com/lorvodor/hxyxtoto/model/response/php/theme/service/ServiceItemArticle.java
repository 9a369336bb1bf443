/*
 * Article entry for the service page; every added field is a raw string on top of the shared base.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.service;

/**
 * 服务首页文章列表项
 */
public class ServiceItemArticle extends ServiceItem {
	public String articledes;
	public String articlename;
	public String click;
	public String id;
	public String img;
	public String lastmodify;
}
