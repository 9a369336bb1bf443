/*
 * Response wrapper that adds a PrescrOrderInfo payload, in its data field, to the fields inherited
 * from HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.prescription;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class PrescrInfoHybris extends HybrisBase {
    public PrescrOrderInfo data;
}
