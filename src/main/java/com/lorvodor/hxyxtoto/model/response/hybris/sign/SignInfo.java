/*
 * Pairs a type string with the sign-in log it describes.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.sign;

public class SignInfo {

	public String type;
	public SignLog signlog;
}
