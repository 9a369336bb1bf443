/*
 * Checks the server for a newer app build and offers to download it. checkUpdate fails fast when
 * there is no network. Otherwise it calls HttpLoad.Version asynchronously, and the success
 * callback compares the server version with the installed versionCode before showing a dialog. The
 * dialog's confirm button calls download, which either starts UpdaterUtils or asks for the storage
 * permission. The same context is used for the whole flow, and the cast in download means it must
 * be an Activity.
 */
package com.example.hxyxtoto;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.version.VersionInfoPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.utils.UpdaterUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.io.IOException;

/**
 * 版本更新：用商城的版本接口（HttpLoad.Version）比较版本号，服务器版本较新时询问，
 * 同意后由UpdaterUtils下载安装包。
 */
public class UpdateVersionService {
	/**
	 * Also passed to getVersion as the request tag.
	 */
	private static final String TAG = "UpdateVersionService";
	private Context context;

	public UpdateVersionService(Context context) {
		this.context = context;
	}

	/**
	 * 没有网络时抛出IOException；结果异步返回，请求失败时不提示
	 */
	public void checkUpdate() throws IOException {
		if (!Utils.isNetworkConnected(context)) {
			throw new IOException("网络不可用，无法检查更新");
		}
		HttpLoad.Version.getVersion(context, TAG, new ResponseCallback<VersionInfoPHP>() {
			@Override
			public void onRequestSuccess(VersionInfoPHP version) {
				PackageInfo info = Utils.getAppInfo(context);
				// The comparison is strict, so an equal version shows nothing, and a null
				// PackageInfo skips the check. For example, a server version of 12 against an
				// installed versionCode of 11 shows the dialog.
				if (info != null && version.data.version > info.versionCode) {
					showDownloadDialog(version.data.loadurl);
				}
			}

			@Override
			public void onRequestFailed(ErrorInfo e) {
			}
		});
	}

	private void showDownloadDialog(final String loadurl) {
		new AlertDialog.Builder(context, R.style.DialogStyle).setMessage("检测到新版本，是否进行更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(loadurl);
					}
				}).setNegativeButton("稍后更新", null).show();
	}

	/**
	 * 没有存储权限时先申请，授权后需再次确认更新
	 */
	private void download(String loadurl) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			new UpdaterUtils(context, loadurl).startDownloadApp();
		} else {
			// Request code 1 is never matched against a result in this class. The download only
			// starts when the user confirms the dialog again later.
			ActivityCompat.requestPermissions((Activity) context,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			Toast.makeText(context, "更新应用需要存储空间权限，请允许后再次更新", Toast.LENGTH_SHORT).show();
		}
	}
}
