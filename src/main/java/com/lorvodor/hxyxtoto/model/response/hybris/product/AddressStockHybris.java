/*
 * Response wrapper that adds an AddressStock payload, in its data field, to the fields inherited
 * from HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class AddressStockHybris extends HybrisBase {
    public AddressStock data;
}
