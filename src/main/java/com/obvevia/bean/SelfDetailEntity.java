/*
 * SelfDrugDetailActivity parses the cached "self_guide" JSON into this class and reads only
 * data.questionList from it. The nesting status, then data, then questionList and disease, must
 * match that JSON.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 自测用药：疾病的用药指南和自测问题
 */
public class SelfDetailEntity {
	private String status;
	private Detail data;

	public String getStatus() {
		return status;
	}

	public Detail getData() {
		return data;
	}

	public static class Detail {
		private List<QuestionEntity> questionList;
		private Disease disease;

		public List<QuestionEntity> getQuestionList() {
			return questionList;
		}

		public Disease getDisease() {
			return disease;
		}
	}

	/**
	 * Sibling of Detail, holding only the guidelines text.
	 */
	public static class Disease {
		private String guidelines;

		public String getGuidelines() {
			return guidelines;
		}
	}
}
