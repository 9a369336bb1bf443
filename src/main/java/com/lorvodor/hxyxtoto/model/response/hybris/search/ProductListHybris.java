/*
 * Extends HybrisBase with a data field holding one product list page.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.search;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class ProductListHybris extends HybrisBase {

	public ProductListData data;
}
