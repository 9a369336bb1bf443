/*
 * Cart count response: base state plus the count payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * 购物车数量
 */
public class CartNumberHybris extends HybrisBase {
    public CartNumber data;
}
