/*
 * Holds the list of carts in a cart list response payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

import java.util.List;

public class CartList {
    public List<Cart> cartDataWsDTO;    //购物车列表数据
}
