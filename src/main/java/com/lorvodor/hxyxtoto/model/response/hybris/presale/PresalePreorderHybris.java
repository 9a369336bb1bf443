/*
 * Response wrapper that adds a PresalePreorderBase payload, in its data field, to the fields
 * inherited from HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.presale;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class PresalePreorderHybris extends HybrisBase {
    public PresalePreorderBase data;
}
