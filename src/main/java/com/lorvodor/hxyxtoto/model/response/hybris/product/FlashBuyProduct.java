/*
 * Flash-buy product: a NormalProduct plus its promotion terms, promotion code, remaining quantity
 * and sold-out flag.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class FlashBuyProduct extends NormalProduct {
    public PromotionDTO promotionDTO;
    public String promotionCode;
    public int remainingQuantity;
    public boolean soldout;
}
