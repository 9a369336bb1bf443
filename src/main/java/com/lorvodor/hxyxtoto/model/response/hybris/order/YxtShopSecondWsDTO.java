/*
 * Shop contact record with code, name, address, hours and phone, listed per sub-order.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

public class YxtShopSecondWsDTO {
    public String shopCode;
    public String address;
    public String businessHours;
    public String tel;
    public String shopName;
}
