/*
 * Response wrapper that adds a FlashBuyProduct detail, in its data field, to the fields inherited
 * from HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class FlashBuyProductDetailHybris extends HybrisBase {

    public FlashBuyProduct data;
}
