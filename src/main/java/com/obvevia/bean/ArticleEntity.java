/*
 * Wraps an article response: a status string plus its ArticleTu payload.
 */
package com.obvevia.bean;

/**
 * 文章接口返回
 */
public class ArticleEntity {
	private String status;
	private ArticleTu data;

	public String getStatus() {
		return status;
	}

	public ArticleTu getData() {
		return data;
	}
}
