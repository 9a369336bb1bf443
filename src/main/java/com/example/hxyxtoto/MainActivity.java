/*
 * Loads a remote home page in a Cordova web view, then five seconds later runs an update check; an
 * IOException from the check is only printed.
 */
package com.example.hxyxtoto;

import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;

import org.apache.cordova.DroidGap;

public class MainActivity extends DroidGap {
	private UpdateVersionService updateVersionService;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置你的首页
        super.loadUrl("https://m.shop.example");
        
        // 延迟5秒后检查更新
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The field is assigned only here, so it stays null until the delayed task runs.
				updateVersionService = new UpdateVersionService(MainActivity.this);
		        try {
					updateVersionService.checkUpdate();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		},5000);
    }
}
