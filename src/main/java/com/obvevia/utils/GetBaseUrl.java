/*
 * Appends fixed deviceType and osType parameters with "&", so the given URL must already contain a
 * query.
 */
package com.obvevia.utils;

import android.content.Context;

/*
 *返回通用基本请求url
 * */
public class GetBaseUrl {
	public static String getBaseUrl(Context context,
			String url) {
		String params = "";
		try {
			url = url + "&deviceType=Android_mobile"+"&osType="+"Android";
			return url;
		} catch (Exception e) {

		}
		return params;
	}
}
