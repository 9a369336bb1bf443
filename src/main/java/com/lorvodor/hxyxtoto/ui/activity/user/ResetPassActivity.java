/*
 * Changes the signed-in user's password from an old, a new and a repeated new password. Confirm
 * first checks the network, then runs its checks in order: no field empty, both new entries 4 to
 * 18 characters, then the two new entries equal. A request is sent only after every check passes.
 * Success shows a toast and closes the screen; failure shows the server error and keeps the
 * entries.
 */
package com.lorvodor.hxyxtoto.ui.activity.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 重置密码。
 */
public class ResetPassActivity extends BaseActivity {
    private ImageButton btnBack;
    private TextView btnConfirm;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etNewPasswordConfirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reset_password);
        initView();
    }

    private void initView(){
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        etOldPassword = (EditText) findViewById(R.id.et_old_pass);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etNewPasswordConfirm = (EditText) findViewById(R.id.et_new_password_confirm);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);

        btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_confirm:
                resetPassword();
                break;
        }
    }

    /**
     * 用户重置密码。
     */
    private void resetPassword(){
        // With no network it returns quietly and keeps the entries.
        if(!Utils.isNetworkConnected(context)){
            return;
        }
        // Passwords are not trimmed, so leading or trailing spaces count toward the length and are
        // sent as typed.
        String oldPass = etOldPassword.getEditableText().toString();
        String newPass = etNewPassword.getEditableText().toString();
        String newPassCon = etNewPasswordConfirm.getEditableText().toString();

        if(oldPass.isEmpty() || newPass.isEmpty() || newPassCon.isEmpty()){
            ToastUtils.show(context, "密码不能为空！");
            return;
        }
        // Both new entries are checked; for example "abc" has length 3 and is rejected.
        if(newPass.length() < 4 || newPassCon.length() < 4){
            ToastUtils.show(context, "密码不能少于四位！");
            return;
        }
        // A length of 18 passes and 19 is rejected.
        if(newPass.length() > 18 || newPassCon.length() > 18){
            ToastUtils.show(context, "密码不能大于十六位！");
            return;
        }
        // Runs after the length checks, so a mismatch is reported only when both entries have
        // valid lengths.
        if(!newPass.equals(newPassCon)){
            ToastUtils.show(context, "两次输入的新密码不一致！");
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // Only the old and the new password are sent; the repeated entry is used just for the
        // local check.
        HttpLoad.UserModule.changePass(context, tag,
                oldPass, newPass, new ResponseCallback<HybrisBase>() {
                    @Override
                    public void onRequestSuccess(HybrisBase response) {
                        dialog.dismiss();
                        ToastUtils.show(context, "修改密码成功！");
                        ResetPassActivity.this.finish();
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        ToastUtils.show(context, errorInfo);
                    }
                });
    }
}
