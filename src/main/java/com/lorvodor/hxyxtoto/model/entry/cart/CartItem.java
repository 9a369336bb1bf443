/*
 * Pairs a cart entry with its store and order type.
 */
package com.lorvodor.hxyxtoto.model.entry.cart;

import com.lorvodor.hxyxtoto.model.response.hybris.cart.CartEntry;

/**
 * 购物车
 */
public class CartItem {

    public StoreItem storeItem;
    public CartEntry entry;
    public String orderType;

    public CartItem(StoreItem storeItem, CartEntry entry, String orderType) {
        this.storeItem = storeItem;
        this.entry = entry;
        this.orderType = orderType;
    }

    public boolean isERPStore() {
        // The literal is the receiver, so a null orderType returns false. The comparison is
        // case-sensitive.
        return "ERP".equals(orderType);
    }
}
