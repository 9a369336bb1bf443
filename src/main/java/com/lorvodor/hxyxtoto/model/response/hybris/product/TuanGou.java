/*
 * Plain holder of string fields for availability, validity period, service rules and accessory
 * services.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class TuanGou {

	public String availableTime;
	public String periodOfValidityStart;
	public String periodOfValidityEnd;
	public String serviceRegulations;
	public String accessoryServices;
}
