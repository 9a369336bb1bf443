/*
 * One entry of a SubjectIner itemList. referId identifies the referenced object and referType says
 * which kind it is; the remaining strings are display text and attributes.
 */
package com.obvevia.bean;

/**
 * 专题条目：referType为product或articleInfo
 */
public class SubjectListItem {
	private String referType;
	private String referId;
	private String title;
	private String image;
	private String description;
	private String subTitle;
	private String subDesc;
	/**
	 * isOtcString, typeString and isInsuranceString are plain strings, not booleans, so any check
	 * on them has to compare text.
	 */
	private String isOtcString;
	private String typeString;
	private String isInsuranceString;
	private String efficacy;
	private String tymc;

	public String getReferType() {
		return referType;
	}

	public String getReferId() {
		return referId;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getSubDesc() {
		return subDesc;
	}

	public String getIsOtcString() {
		return isOtcString;
	}

	public String getTypeString() {
		return typeString;
	}

	public String getIsInsuranceString() {
		return isInsuranceString;
	}

	public String getEfficacy() {
		return efficacy;
	}

	public String getTymc() {
		return tymc;
	}
}
