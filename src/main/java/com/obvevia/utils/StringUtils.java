/*
 * String helpers: parsing comma-separated key=value text into HTTP parameters, mapping full-width
 * characters to half-width ones, and stripping HTML tags.
 */
package com.obvevia.utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

	/**
	 * "k1=v1,k2=v2" 转成参数列表；返回的列表可再添加参数
	 */
	public static List<NameValuePair> combinStr(String str) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each comma-separated piece splits at its first "=", so "a=1,b=x=y" gives a=1 and b=x=y.
		// A piece with no "=", or one that starts with "=", is dropped, and an empty input gives
		// an empty list.
		for (String pair : str.split(",")) {
			int index = pair.indexOf("=");
			if (index > 0) {
				params.add(new BasicNameValuePair(pair.substring(0, index), pair.substring(index + 1)));
			}
		}
		return params;
	}

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 去掉html标签（含script、style的内容）
	 */
	public static String delHTMLTag(String htmlStr) {
		// Script and style blocks go first, content included, because the last pattern removes
		// only the tags. (?is) makes the match case-insensitive and lets .*? cross line breaks.
		htmlStr = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		htmlStr = htmlStr.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		htmlStr = htmlStr.replaceAll("<[^>]+>", "");
		return htmlStr.trim();
	}
}
