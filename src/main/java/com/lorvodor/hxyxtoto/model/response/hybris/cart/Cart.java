/*
 * One cart per supplier, listing its entries along with the cart code, supplier, order type and
 * medicine flag.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

import java.util.List;

public class Cart {
    public List<CartEntry> entries;         //商品详情列表
    public String code;                     //购物车code
    public String supplierId;               //供应商id
    public String supplierName;             //供应商名称
    public String orderType;                //订单类型
    public boolean isMedicine;              //true=普药门店，false=精选门店
}
