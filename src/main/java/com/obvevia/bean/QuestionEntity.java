/*
 * Mutable question row; SelfDrugDetailActivity counts taps in core and reads odd values as
 * checked.
 */
package com.obvevia.bean;

/**
 * 一道症状题；core是点击次数，按 %3 或 %2 计答案
 */
public class QuestionEntity {
	private int questionid;
	private String question;
	/**
	 * Starts at 0 and each tap adds 1, so 0 is unchecked, 1 checked, 2 unchecked again, and so on.
	 */
	private int core;

	public int getQuestionid() {
		return questionid;
	}

	public void setQuestionid(int questionid) {
		this.questionid = questionid;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public int getCore() {
		return core;
	}

	public void setCore(int core) {
		this.core = core;
	}
}
