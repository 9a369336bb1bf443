/*
 * Read-only holder of a single c2Name string.
 */
package com.obvevia.bean;

/**
 * 商品二级分类
 */
public class SearchCategoryEntity {
	private String c2Name;

	public String getC2Name() {
		return c2Name;
	}
}
