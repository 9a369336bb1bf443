/*
 * Shows short, centered toasts through one reused Toast, so a new message replaces the current
 * text instead of queuing another toast; the Context from the first call is kept.
 */
package com.obvevia.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	private static Toast toast;

	public static void TextToast(Context mContext, String info) {

		if (toast == null) {
			toast = Toast.makeText(mContext, info, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(info);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

}
