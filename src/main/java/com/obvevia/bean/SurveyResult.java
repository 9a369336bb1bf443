/*
 * Carries six survey-answer values as plain strings, each with a getter and setter, and toString
 * lists all of them in declaration order.
 */
package com.obvevia.bean;

/**
 * 服务器返回的问卷答案数据
 */
public class SurveyResult {
	
	/**
	 * The score is kept as text rather than a number, so a caller that wants to compare or add
	 * scores must parse it first and handle a null or non-numeric value.
	 */
	private String score;//成绩
	private String mc;//名称
	private String product;//产品
	private String subject;//简述文件
	private String article;//文章
	private String luntan;
	
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getMc() {
		return mc;
	}
	public void setMc(String mc) {
		this.mc = mc;
	}
	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getArticle() {
		return article;
	}
	public void setArticle(String article) {
		this.article = article;
	}
	public String getLuntan() {
		return luntan;
	}
	public void setLuntan(String luntan) {
		this.luntan = luntan;
	}
	@Override
	public String toString() {
		return "SurveyResult [score=" + score + ", mc=" + mc + ", product="
				+ product + ", subject=" + subject + ", article=" + article
				+ ", luntan=" + luntan + "]";
	}
	
	
	
}
