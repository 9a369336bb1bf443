/*
 * Holds an ad's image, type, title and url; it has getters only, so callers cannot change it.
 */
package com.obvevia.bean;

/**
 * 测评广告：type为zice、jibing或网页
 */
public class ActionEntity {
	private String img;
	private String type;
	private String title;
	private String url;

	public String getImg() {
		return img;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
