/*
 * Doctor entry for the service page; every added field is kept as a raw string.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.service;

/**
 * 服务首页医生列表项
 */
public class ServiceItemDoctor extends ServiceItem {
	public String doctorname;
	public String id;
	public String post;
	public String record;
	public String userimg;
}
