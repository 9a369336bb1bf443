/*
 * Wraps a status string and one SurveyTreeTest payload in data.
 */
package com.obvevia.bean;

/**
 * 测评题目接口返回
 */
public class NewHealthyTestEntity {
	private String status;
	private SurveyTreeTest data;

	public String getStatus() {
		return status;
	}

	public SurveyTreeTest getData() {
		return data;
	}
}
