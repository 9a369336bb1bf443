/*
 * Extends HybrisBase with a data field holding LoginInfo.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.user;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class LoginResultHybris extends HybrisBase {

	public LoginInfo data;
}
