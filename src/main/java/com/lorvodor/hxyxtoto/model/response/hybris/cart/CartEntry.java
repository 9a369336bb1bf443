/*
 * One cart line with base and total prices, product, quantity and store; it starts out selected.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;

public class CartEntry {
    public int entryNumber;
    public Price basePrice;    //商品原价
    public Price totalPrice;   // 商品优惠价
    public ProductBase product; // 商品详情
    public int quantity;   //商品数量
    public String storeCode;   //门店code
    public boolean isChecked = true; // 默认选中
    
    public boolean isDiscountProduct() {
        // Compares the base price with the per-unit total: base 10, total 18, quantity 2 gives
        // 18/2 = 9 < 10, so true.
        return basePrice.value > totalPrice.value / quantity;
    }
}
