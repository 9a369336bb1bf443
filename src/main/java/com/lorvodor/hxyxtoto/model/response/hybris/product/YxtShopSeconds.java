/*
 * One shop entry with code, name, address, hours and phone, plus latitude and longitude kept as
 * strings.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class YxtShopSeconds {
	public String shopCode;
	public String latitude;//纬度
	public String longitude;//经度
	public String shopName;
	public String businessHours;
	public String address;

	public String tel;
}
