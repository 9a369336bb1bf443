/*
 * Promotion terms held by a flash-buy product: code, type, fixed price, per-product and per-user
 * unit limits, and start, end and current dates as raw strings.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class PromotionDTO {
    public String code;
    public String startBuyDate;
    public String endDate;
    public String promotionType;// numberPrice
    public Price fixedPrice;
    public int availableUnitsPerProduct; // 商品允许购买库存
    public int availableUnitsPerUserAndProduct; // 限购数量
    public String currentDate;
}
