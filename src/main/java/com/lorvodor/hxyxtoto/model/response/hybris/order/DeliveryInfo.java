/*
 * Describes a delivery mode, carrying its cost as a Price; SubOrder holds one as deliveryMode.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.order;

import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;

public class DeliveryInfo {
    public String name;
    public String code;
    public Price deliveryCost;
    public String description;
}
