/*
 * Wraps a status string and the matched MenuDetilItem entries, the same shape as leaves of the
 * category tree.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 按名称搜索疾病的结果
 */
public class SecrhListEntity {
	private String status;
	private List<MenuDetilItem> data;

	public String getStatus() {
		return status;
	}

	public List<MenuDetilItem> getData() {
		return data;
	}
}
