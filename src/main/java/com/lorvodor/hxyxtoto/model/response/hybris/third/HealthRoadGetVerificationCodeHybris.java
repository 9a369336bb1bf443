/*
 * Extends HybrisBase with a data field holding the verification code request result.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.third;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

public class HealthRoadGetVerificationCodeHybris extends HybrisBase {

	public HealthRoadGetVerificationCode data;
}
