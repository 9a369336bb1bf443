/*
 * Response wrapper that adds a GroupProduct detail, in its data field, to the fields inherited
 * from HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class GroupProductDetailHybris extends HybrisBase {
    public GroupProduct data;
}
