/*
 * Extends HybrisBase with a data field holding SignInfo.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.sign;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class SignInfoHybrise extends HybrisBase {

	public SignInfo data;
}
