/*
 * Extends HybrisBase with a data field holding Member data.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.user;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class MemberHybris extends HybrisBase {

	public Member data;
}
