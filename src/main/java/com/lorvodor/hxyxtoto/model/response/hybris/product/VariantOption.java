/*
 * One selectable option with a code, name and image. Its status holds one of the three constants
 * and starts at normal.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class VariantOption {
	public String code;
	public String name;
	public Image image;

	/**
	 * 默认
	 */
	public static final int STATUS_NORMAL = 0x0;
	/**
	 * 选中
	 */
	public static final int STATUS_SELECTED = 0x1;
	/**
	 * 置灰，不可选中
	 */
	public static final int STATUS_DISABLED = 0x2;

	/**
	 * 选中状态，选中规格时候的效果
	 */
	public int status = STATUS_NORMAL;
}
