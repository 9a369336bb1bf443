/*
 * Pairs a product with its price for an order line; the constructor stores the given ProductBase
 * and Price as fields but does not set the fields inherited from ProductBase.
 */
package com.lorvodor.hxyxtoto.model.entry.order;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;

/*
订单商品详情模型
 */

public class OrderProductItemEntry extends ProductBase {

    public ProductBase product;
    public Price price;

    public OrderProductItemEntry(ProductBase product, Price price) {
        this.product = product;
        this.price = price;
    }
}
