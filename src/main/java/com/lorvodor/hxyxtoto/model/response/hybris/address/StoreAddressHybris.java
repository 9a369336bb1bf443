/*
 * Store address response: base state plus one store address payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.address;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class StoreAddressHybris extends HybrisBase {
    public StoreAddress data;
}
