/*
 * Models an article whose body text sits one level down, in the nested Content object returned by
 * getArticleData.
 */
package com.obvevia.bean;

/**
 * 文章：标题、头图和正文
 */
public class ArticleData {
	private String title;
	private String headImage;
	private Content articleData;

	public String getTitle() {
		return title;
	}

	public String getHeadImage() {
		return headImage;
	}

	public Content getArticleData() {
		return articleData;
	}

	public static class Content {
		private String content;

		public String getContent() {
			return content;
		}
	}
}
