/*
 * Wraps a status string and one SubjectData payload in data.
 */
package com.obvevia.bean;

/**
 * 专题接口返回
 */
public class SingleSelectionEntity {
	private String status;
	private SubjectData data;

	public String getStatus() {
		return status;
	}

	public SubjectData getData() {
		return data;
	}
}
