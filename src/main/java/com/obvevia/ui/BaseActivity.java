/*
 * Common base for the screens: it sets mContext to the activity and removes the title bar.
 * Subclasses call super.onCreate before setContentView, which that window request requires.
 */
package com.obvevia.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class BaseActivity extends Activity {
	public static final int ERROR = 700;
	public static final int SUCCESS = 800;
	public Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}
}
