/*
 * Represents a node in a tree of SKU options, each with a value, name, code, child nodes, a price
 * range and stock. getCurrentVariant searches only the direct children for a node whose
 * productCode matches. It wraps that node as a Variant holding one option, so callers get a list
 * of zero or one variants.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SkuProduct {
	public String value;
	public String name;
	public String code;
	public List<Image> imageDataList;
	public List<SkuProduct> subNodes;
	public String skuValue; //库存sku
	public String productCode;
	public Stock stockData;

	public Price minPrice;
	public Price maxPrice;
	public Price priceData; //默认价格

	/**
	 * 获取当前选中的mVariant
	 * @param productCode
	 * @return
	 */
	public List<Variant> getCurrentVariant(String productCode) {
		List<Variant> variants = new ArrayList<>();
		Variant variant = getVariant(subNodes, productCode);
		if (variant != null) {
			variants.add(variant);
		}
		return variants;
	}

	/**
	 * 获取价格显示
	 * @return
	 */
	public String getPrice() {
		// Always joins both formatted prices with " - ", even when the min and max are equal.
		return Utils.priceFormat(minPrice) + " - " + Utils.priceFormat(maxPrice);
	}

	/**
	 * 获取选中的对象
	 * @param item
	 * @param productCode
	 * @return
	 */
	private Variant getVariant(List<SkuProduct> item, String productCode) {
		Variant variant = null;
		if (item != null) {
			for (SkuProduct subItem : item) {
				// There is no break, so if several children match, the last match replaces earlier
				// ones.
				if (productCode.equals(subItem.productCode)) {
					variant = new Variant();
					variant.code = subItem.code;
					variant.values = new ArrayList<>();
					VariantOption variantOption = new VariantOption();
					variantOption.code = subItem.value;
					variantOption.name = subItem.name;
					variant.values.add(variantOption);
				}
			}
		}
		return variant;
	}
}
