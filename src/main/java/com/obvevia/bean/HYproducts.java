/*
 * Read-only holder of two strings, name and danPinImg, exposed through getters only.
 */
package com.obvevia.bean;

/**
 * 推荐单品
 */
public class HYproducts {
	private String name;
	private String danPinImg;

	public String getName() {
		return name;
	}

	public String getDanPinImg() {
		return danPinImg;
	}
}
