/*
 * Extends HybrisBase with a data field holding Customer data.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.user;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class UserInfoHybris extends HybrisBase {

	public Customer data;
}
