/*
 * Read-only record of one review, with two string lists and a boxed compositeNum.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 药品评价
 */
public class MedicineTopicLog {
	private String headImg;
	private String userName;
	private String content;
	private List<String> blfyList;
	private List<String> zczzList;
	/**
	 * Boxed, so it can be null; unboxing a null into an int throws NullPointerException.
	 */
	private Integer compositeNum;

	public String getHeadImg() {
		return headImg;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public List<String> getBlfyList() {
		return blfyList;
	}

	public List<String> getZczzList() {
		return zczzList;
	}

	public Integer getCompositeNum() {
		return compositeNum;
	}
}
