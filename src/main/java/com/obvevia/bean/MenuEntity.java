/*
 * Top of the category tree: a status string and the MenuDetil categories, each holding
 * MenuDetilItem leaves.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 疾病分类树：各大类及其病症
 */
public class MenuEntity {
	private String status;
	private List<MenuDetil> data;

	public String getStatus() {
		return status;
	}

	public List<MenuDetil> getData() {
		return data;
	}
}
