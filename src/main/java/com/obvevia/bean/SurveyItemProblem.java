/*
 * One option of a SurveyProblem; every value except the two flags is a string.
 */
package com.obvevia.bean;

/**
 * 测评题目的选项；nextnumber是map测评的下一题号，trim表示选后结束
 */
public class SurveyItemProblem {
	private String number;
	private String name;
	private String score;
	private String nextnumber;
	/**
	 * Boxed Boolean, so it is null when unset; unboxing it directly throws NullPointerException.
	 */
	private Boolean trim;
	/**
	 * The only field with a setter, so it can hold selection state changed after parsing.
	 */
	private boolean isCheck;

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getNextnumber() {
		return nextnumber;
	}

	public Boolean getTrim() {
		return trim;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
