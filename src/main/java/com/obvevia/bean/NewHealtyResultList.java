/*
 * Groups two lists, one of HYproducts and one of SubjectIner, with three strings: content, baseurl
 * and shareResult. Each field starts null and changes only through its setter. toString prints all
 * five, so an unset list appears as the text null.
 */
package com.obvevia.bean;

import java.util.List;

public class NewHealtyResultList {
	/**
	 * 提交健康自测返回的结果集实体类
	 */
	private List<HYproducts> product;// 提交健康自测返回的数据中的推荐产品集
	private List<SubjectIner> subject;// 返回的文字体检结果详情的集合
	private String content;// 调理建议

	private String baseurl;// 分享的url
	private String shareResult;// 分享成绩

	public List<HYproducts> getProduct() {
		return product;
	}

	public void setProduct(List<HYproducts> product) {
		this.product = product;
	}

	public List<SubjectIner> getSubject() {
		return subject;
	}

	public void setSubject(List<SubjectIner> subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBaseurl() {
		return baseurl;
	}

	public void setBaseurl(String baseurl) {
		this.baseurl = baseurl;
	}

	public String getShareResult() {
		return shareResult;
	}

	public void setShareResult(String shareResult) {
		this.shareResult = shareResult;
	}

	@Override
	public String toString() {
		// The lists print through their own toString, so element output depends on HYproducts and
		// SubjectIner.
		return "NewHealtyResultList [product=" + product + ", subject="
				+ subject + ",  content=" + content + ", baseurl=" + baseurl
				+ ", shareResult=" + shareResult + "]";
	}
}
