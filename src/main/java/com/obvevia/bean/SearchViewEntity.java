/*
 * Wraps a status string and a flat list of suggestion strings in data.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 搜索联想词
 */
public class SearchViewEntity {
	private String status;
	private List<String> data;

	public String getStatus() {
		return status;
	}

	public List<String> getData() {
		return data;
	}
}
