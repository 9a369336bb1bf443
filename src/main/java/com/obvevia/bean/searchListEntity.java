/*
 * Wraps status, a description message and a Page of YaoPinEntity rows, giving both the rows and
 * totalPage.
 */
package com.obvevia.bean;

/**
 * 药品搜索结果（分页）
 */
public class searchListEntity {
	private String status;
	private String description;
	private Page<YaoPinEntity> data;

	public String getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

	public Page<YaoPinEntity> getData() {
		return data;
	}
}
