/*
 * One order line with product, quantity and prices.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;

public class OrderEntry {
    public int entryNumber;
    public ProductBase product;
    public int quantity;
    public Price basePriceValue; // 原价
    public Price totalPrice;

    /**
     * Unit price is total over quantity, e.g. base 10, total 16, quantity 2 gives 8 < 10, so true.
     */
    public boolean isDiscountProduct() {
        return basePriceValue.value > (totalPrice.value / quantity);
    }
}
