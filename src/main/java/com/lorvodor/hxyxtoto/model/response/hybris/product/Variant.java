/*
 * Groups a variant code, name and image type with its selectable options.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import java.util.List;

public class Variant {
	public String code;
	public String name;
	public String imageType;
	public List<VariantOption> values;
}
