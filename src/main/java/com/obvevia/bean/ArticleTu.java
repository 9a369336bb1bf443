/*
 * Pairs one ArticleData with a Page of ArticleItem entries, each a plain field with accessors;
 * toString labels the pair as Article.
 */
package com.obvevia.bean;

public class ArticleTu {
	private ArticleData article;//文章数据
	private Page<ArticleItem> page;//分页信息

	public ArticleData getArticle() {
		return article;
	}

	public void setArticle(ArticleData article) {
		this.article = article;
	}

	public Page<ArticleItem> getPage() {
		return page;
	}

	public void setPage(Page<ArticleItem> page) {
		this.page = page;
	}

	@Override
	public String toString() {
		return "Article [article=" + article + ", page=" + page + "]";
	}

}
