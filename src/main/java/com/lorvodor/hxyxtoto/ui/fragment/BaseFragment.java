/*
 * Base for the app's fragments. In onCreate it takes the host activity as context and the class's
 * simple name as a tag, and whenever the fragment is hidden it cancels HTTP requests made under
 * that tag. It also runs runtime permission requests: requestPermissions asks only for permissions
 * not yet granted, and the framework answers in onRequestPermissionsResult. Subclasses learn the
 * outcome through onPermissionSuccess or onPermissionFailed; the latter shows a dialog leading to
 * the app's system settings page. The end-of-life callbacks only log.
 */
package com.lorvodor.hxyxtoto.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.net.HttpUtils;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code sent with each permission request and checked in onRequestPermissionsResult, so
     * results for other request codes are ignored.
     */
    public static final int REQUEST_PERMISSION_CODE = 4101;
    /**
     * Set in onCreate to the concrete class's simple name; subclasses pass it with each HTTP
     * request so onHiddenChanged can cancel them as a group.
     */
    public String tag;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast makes a host activity that is not a BaseActivity fail here with
        // ClassCastException; both fields are set before super.onCreate runs.
        context = (BaseActivity) getActivity();
        tag = this.getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding cancels; becoming visible again does nothing here, so subclasses reload
        // their own data.
        if (hidden)
            HttpUtils.cancelAll(context, tag);
    }

    /**
     * 请求权限
     */
    public void requestPermissions(String... permissions) {
        // Before Android 6.0 permissions are granted at install, so success is reported at once
        // and nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionSuccess();
            return;
        }

        ArrayList<String> deniedPermissions = new ArrayList<>(permissions.length);

        // Collects only ungranted permissions, e.g. with CAMERA already granted and a storage
        // permission not, only the storage permission is sent to the framework.
        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(p);
            }
        }
        if (!deniedPermissions.isEmpty()) {
            String[] array = new String[deniedPermissions.size()];
            deniedPermissions.toArray(array);
            // The answer arrives later in onRequestPermissionsResult; no callback fires from this
            // method in that case.
            requestPermissions(array, REQUEST_PERMISSION_CODE);
            return;
        }
        onPermissionSuccess();
    }

    /**
     * 检查权限
     */
    public boolean checkPermissions(String... permissions) {
        // Before Android 6.0 this also calls onPermissionSuccess before returning true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionSuccess();
            return true;
        }

        ArrayList<String> deniedPermissions = new ArrayList<>(permissions.length);

        // Returns true only when every listed permission is granted, so an empty argument list
        // gives true; unlike requestPermissions it never prompts the user.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(p);
            }
        }
        if (!deniedPermissions.isEmpty())
            return false;
        return true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_CODE) {
            ArrayList<String> deniedPermissions = new ArrayList<>(permissions.length);

            // grantResults is read at the same index as permissions, so both arrays must have
            // matching length and order.
            for (int i = 0; i < permissions.length; i++) {
                String p = permissions[i];
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // shouldShowRequestPermissionRationale is false once the user chose not to be
                    // asked again, so the first such denial shows the settings dialog and the
                    // remaining results are not checked.
                    if (shouldShowRequestPermissionRationale(p)) {
                        deniedPermissions.add(p);
                    } else {
                        onPermissionFailed();
                        return;
                    }
                }
            }

            // onPermissionSuccess runs only when every returned result was granted.
            if (!deniedPermissions.isEmpty()) {
                deniedPermissions.toArray(new String[deniedPermissions.size()]);
            } else
                onPermissionSuccess();
        }
    }

    /**
     * 权限请求成功回调
     */
    public void onPermissionSuccess() {
    }

    /**
     * 请求权限被拒绝，提示打开设置手动授权
     */
    public void onPermissionFailed() {
        // Neither the back key nor an outside touch closes this dialog, so the user has to pick
        // one of its two buttons.
        AlertDialog alert = new AlertDialog.Builder(context).setTitle(R.string.warning).setMessage(R.string.permisson_setting).setCancelable(false).setPositiveButton(R.string.dialog_setting_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens this app's details page in system settings, where the user can grant
                // permissions by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }).setNegativeButton(R.string.dialog_setting_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(tag, "onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy");
    }
}
