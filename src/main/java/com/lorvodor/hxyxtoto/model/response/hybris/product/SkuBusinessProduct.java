/*
 * Holds one SKU's stock, images, code and prices, and derives two display values from them. The
 * icon is the URL of the first image labelled as 515 square. The price text is one price, or a
 * min-to-max range found by scanning the price list once.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import java.util.List;

public class SkuBusinessProduct {

	public Stock stockData;  //库存
	public String skuValue;  //当前skuValue
	public List<Image> imageDataList;
	public String productCode;
	public List<Price> prices; //价格列表

	/**
	 * 获取商品颜色前小图片
	 * @return
	 */
	public String getProductIcon() {
		if (getImage(515) != null) {
			return getImage(515).url;
		}
		return null;
	}

	private Image getImage(int size) {
		// Builds the label to match: 515 gives "515Wx515H". The first image whose size equals it
		// wins.
		String sizeString = size + "Wx" + size+"H";
		if (imageDataList == null) {
			return null;
		}
		for (Image imageData : imageDataList) {
			if (imageData.size.equals(sizeString)) {
				return imageData;
			}
		}
		return null;
	}

	/**
	 * 获取价格列表，显示时区间或者单一显示
	 * @return
	 */
	public String getDisplayPrice() {
		if (prices.size() == 0) {
			return "--";
		}
		int size = prices.size();
		Price minPrice = null;
		Price maxPrice = null;
		for (int i = 0; i < size; i++) {
			Price price = prices.get(i);
			if (i == 0) {
				maxPrice = price;
				minPrice = price;
			} else {
				if (maxPrice != null && maxPrice.value < price.value) {
					maxPrice = price;
				}
				if (minPrice != null && minPrice.value > price.value) {
					minPrice = price;
				}
			}
		}
		// When the extremes are equal, for example 9.9 and 9.9, one price shows. Otherwise 5 and
		// 9.9 show as the min formattedValue, " - ", then the max.
		if (maxPrice.value == minPrice.value) {
			return maxPrice.formattedValue;
		}
		return minPrice.formattedValue + " - " + maxPrice.formattedValue;
	}
}
