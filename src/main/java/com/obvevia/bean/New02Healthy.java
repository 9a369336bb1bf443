/*
 * Wraps a single Page of SurveyTest entries; toString prints it under the surveyTest label.
 */
package com.obvevia.bean;

public class New02Healthy {
    private Page<SurveyTest> surveyTest;//自测表

	public Page<SurveyTest> getSurveyTest() {
		return surveyTest;
	}

	public void setSurveyTest(Page<SurveyTest> surveyTest) {
		this.surveyTest = surveyTest;
	}

	@Override
	public String toString() {
		return "New02Healthy [surveyTest=" + surveyTest + "]";
	}
}
