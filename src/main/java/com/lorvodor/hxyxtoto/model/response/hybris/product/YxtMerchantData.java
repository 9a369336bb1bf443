/*
 * Plain holder of a merchant's name, address and two phone fields, all strings.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class YxtMerchantData {

	public String merchantReqMobile;
	public String merchantPhone;
	public String merchantAddress;
	public String merchantName;
}
