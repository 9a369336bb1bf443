/*
 * Extends HybrisBase with a data field holding a Sign result.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.sign;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class SignHybrise extends HybrisBase {

	public Sign data;
}
