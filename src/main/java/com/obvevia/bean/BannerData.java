/*
 * Getter-only model of one banner: image, title and link url.
 */
package com.obvevia.bean;

/**
 * 轮播图
 */
public class BannerData {
	private String img;
	private String title;
	private String url;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
