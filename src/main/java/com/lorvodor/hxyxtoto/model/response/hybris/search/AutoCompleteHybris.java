/*
 * Extends HybrisBase with a data field holding autocomplete terms.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.search;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class AutoCompleteHybris extends HybrisBase {

	public AutoCompleteData data;
}
