/*
 * Group-buy product: a NormalProduct plus shop data and group-buy data objects.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class GroupProduct extends NormalProduct {
    public YxtShopData yxtShopData;
    public TuanGou tuanGouDataDTO;
}
