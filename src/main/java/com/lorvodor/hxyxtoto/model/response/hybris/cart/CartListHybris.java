/*
 * Cart list response: base state plus the cart list payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * 购物车
 */
public class CartListHybris extends HybrisBase {
    public CartList data;
}
