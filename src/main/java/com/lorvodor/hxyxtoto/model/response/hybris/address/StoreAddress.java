/*
 * Store identity and location for an order: id, name, province, city and district codes, and full
 * address text.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.address;

public class StoreAddress {
    public String storeId;          //购物车中门店id
    public String storeName;        //购物车中门店
    public String provinceCode;     //订单门店省code
    public String cityCode;         //订单门店市code
    public String districtCode;     //订单门店区code
    public String storeAddress;     //门店详细地址
}
