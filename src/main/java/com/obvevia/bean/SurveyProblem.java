/*
 * One question of a SurveyTreeItem, with its options in surveyItemProblem.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 测评题目：type为text或image
 */
public class SurveyProblem {
	/**
	 * Primitive int, so it reads 0 when not filled, while option numbers and nextnumber are
	 * strings.
	 */
	private int number;
	private String name;
	private String desc;
	private String questionType;
	private String type;
	private List<SurveyItemProblem> surveyItemProblem;

	public int getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getQuestionType() {
		return questionType;
	}

	public String getType() {
		return type;
	}

	public List<SurveyItemProblem> getSurveyItemProblem() {
		return surveyItemProblem;
	}
}
