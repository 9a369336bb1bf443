/*
 * Sign-in result. isSuccess is true only when value equals the exact text "签到成功".
 */
package com.lorvodor.hxyxtoto.model.response.hybris.sign;

public class Sign {

	public String type;
	public String value;

	public boolean isSuccess() {
		return value.equals("签到成功");
	}
}
