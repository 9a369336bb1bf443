/*
 * Pairs a shareProblem string with a SurveyTreeItem; both start as null until their setters run,
 * and toString prints both.
 */
package com.obvevia.bean;

public class SurveyTreeTest {
	private String shareProblem;
	private SurveyTreeItem surveyTest;
	public String getShareProblem() {
		return shareProblem;
	}
	public void setShareProblem(String shareProblem) {
		this.shareProblem = shareProblem;
	}
	public SurveyTreeItem getSurveyTest() {
		return surveyTest;
	}
	public void setSurveyTest(SurveyTreeItem surveyTest) {
		this.surveyTest = surveyTest;
	}
	@Override
	public String toString() {
		return "SurveyTreeTest [shareProblem=" + shareProblem + ", surveyTest="
				+ surveyTest + "]";
	}	
	
}
