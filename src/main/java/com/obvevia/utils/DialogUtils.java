/*
 * Shows a confirm dialog with two buttons and turns each press into a call on one of the two
 * callback interfaces, dismissing the dialog first.
 */
package com.obvevia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

	public interface OnClickYesListener {
		void onClickYes();
	}

	public interface OnClickNoListener {
		void onClickNo();
	}

	/**
	 * 确认对话框：确定调用yes，取消调用no
	 */
	public static void showQuestionDialog(Context context, String message,
			final OnClickYesListener yes, final OnClickNoListener no) {
		// No cancel listener is set, so closing the dialog without pressing a button calls neither
		// callback. Both yes and no are called without a null check, so callers pass both.
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						yes.onClickYes();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						no.onClickNo();
					}
				})
				.show();
	}
}
