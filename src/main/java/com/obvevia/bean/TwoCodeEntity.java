/*
 * Wraps a status string, a description message and one TwoCodeImage payload in data.
 */
package com.obvevia.bean;

/**
 * 药品推荐信息/说明书
 */
public class TwoCodeEntity {
	private String status;
	private String description;
	private TwoCodeImage data;

	public String getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

	public TwoCodeImage getData() {
		return data;
	}
}
