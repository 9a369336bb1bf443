/*
 * Pairs one Product with a list of DiseaseId values. Both are plain fields that start null, and
 * toString prints them together.
 */
package com.obvevia.bean;

import java.util.List;

public class ProductData {
	private Product product;
	private List<DiseaseId> diseaseIdList;
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
	public List<DiseaseId> getDiseaseIdList() {
		return diseaseIdList;
	}
	public void setDiseaseIdList(List<DiseaseId> diseaseIdList) {
		this.diseaseIdList = diseaseIdList;
	}
	@Override
	public String toString() {
		return "ProductData [product=" + product + ", diseaseIdList=" + diseaseIdList
				+ "]";
	}
}
