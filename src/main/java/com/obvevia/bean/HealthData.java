/*
 * Read-only entry of four strings; with no setters or constructor, each stays null unless filled
 * reflectively.
 */
package com.obvevia.bean;

/**
 * 测评条目
 */
public class HealthData {
	private String title;
	private String intro;
	private String img;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}
}
