/*
 * Extends HybrisBase with a data field holding a Token.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.user;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class PreTokenHybris extends HybrisBase {

	public Token data;
}
