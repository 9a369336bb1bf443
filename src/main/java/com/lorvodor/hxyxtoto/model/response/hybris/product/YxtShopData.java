/*
 * Groups a shop name, its merchant data and a list of shop entries.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

import java.util.List;

public class YxtShopData {

	public List<YxtShopSeconds> yxtShopSeconds;
	public String shopName;
	public YxtMerchantData yxtMerchantData;
}
