/*
 * One list entry of the cart, carrying either a cart item or a list of products. The type field
 * holds CART_TYPE or RECOMMEND_TYPE.
 */
package com.lorvodor.hxyxtoto.model.entry.cart;

import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;

import java.util.List;

/**
 * 购物车的条目
 */
public class CartContentItem {

    public static final int CART_TYPE = 0;
    public static final int RECOMMEND_TYPE = 1;

    public int type;
    public List<ProductBase> productBaseList;
    public CartItem cartItem;
    /**
     * flag is not set by the constructor, so it starts false.
     */
    public boolean flag;

    public CartContentItem(int type, List<ProductBase> productBaseList, CartItem cartItem) {
        this.type = type;
        this.productBaseList = productBaseList;
        this.cartItem = cartItem;
    }
}
