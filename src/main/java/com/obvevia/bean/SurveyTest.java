/*
 * Read-only descriptor of one test; imgList is a single string, not a list, and id and referId are
 * strings.
 */
package com.obvevia.bean;

/**
 * 测评表
 */
public class SurveyTest {
	private String id;
	private String name;
	private String desc;
	private String imgList;
	private String type;
	private String referId;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImgList() {
		return imgList;
	}

	public String getType() {
		return type;
	}

	public String getReferId() {
		return referId;
	}
}
