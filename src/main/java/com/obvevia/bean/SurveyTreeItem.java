/*
 * One test set whose type selects tree or map handling for its surveyProblem list.
 */
package com.obvevia.bean;

import java.util.List;

/**
 * 一套测评：tree或map、背景图和题目
 */
public class SurveyTreeItem {
	private String type;
	private String background;
	private List<SurveyProblem> surveyProblem;

	public String getType() {
		return type;
	}

	public String getBackground() {
		return background;
	}

	public List<SurveyProblem> getSurveyProblem() {
		return surveyProblem;
	}
}
