/*
 * Holds one sign_date string from a sign-in log's list of dates.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.sign;

public class SignDate {
	public String sign_date;
}
