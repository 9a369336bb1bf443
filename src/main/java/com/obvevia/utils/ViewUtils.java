/*
 * Tells whether an EditText is empty once leading and trailing whitespace is trimmed.
 */
package com.obvevia.utils;

import android.widget.EditText;

public class ViewUtils {

	/**
	 * 输入框内容去掉首尾空格后是否为空
	 */
	public static boolean justEditEmpty(EditText editText) {
		return editText.getText().toString().trim().length() == 0;
	}
}
