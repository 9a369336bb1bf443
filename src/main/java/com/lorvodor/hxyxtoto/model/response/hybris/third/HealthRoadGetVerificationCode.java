/*
 * Holds a type string and a boolean value as the result of a verification code request.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.third;

/**
 * 获取健康之路手机验证码
 */
public class HealthRoadGetVerificationCode {

	public String type;
	public boolean value;

}
