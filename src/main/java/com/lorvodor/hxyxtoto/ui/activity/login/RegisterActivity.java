/*
 * Registers a new account in two calls. sendMessage asks HttpLoad.UserModule for an SMS code, then
 * starts a 60-second countdown that disables the code button. register checks the phone, code and
 * password, then submits them with the optional referee. On success backToLogin stores the
 * credentials and returns to LoginActivity. onDestroy cancels the countdown, which is the only
 * state shared between the request callback and the button.
 */
package com.lorvodor.hxyxtoto.ui.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.user.LoginResultHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 注册：手机号、短信验证码、密码和推荐人，注册成功后把登录结果交回 LoginActivity。
 */
public class RegisterActivity extends BaseActivity {

    private ImageButton btnBack;
    private EditText etPhoneNumber;
    private EditText etMessageCode;
    private EditText etPassword;
    private EditText etReferee;
    private Button btnGetCode;
    private Button btnRegister;
    /**
     * Null until the first code is sent. Each successful send replaces it with a new timer.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etMessageCode = (EditText) findViewById(R.id.et_message_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        etReferee = (EditText) findViewById(R.id.et_referee);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        btnRegister = (Button) findViewById(R.id.btn_register);

        btnBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_get_code:
                sendMessage();
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from touching the button after the activity is gone.
        if (time != null)
            time.cancel();
        super.onDestroy();
    }

    /**
     * Shows a toast for the first problem found and returns false. Both sendMessage and register
     * stop on false.
     */
    private boolean checkPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(context, "请输入手机号码");
            return false;
        }
        if (!Utils.isMobileNO(phoneNumber)) {
            ToastUtils.show(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void sendMessage() {
        String phoneNumber = etPhoneNumber.getEditableText().toString();
        // The phone is checked before the network, and the short-circuit skips the network check
        // when the number is bad.
        if (!checkPhone(phoneNumber) || !Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // LoginActivity.ACTION_REGISTER is passed as the action for this code request.
        HttpLoad.UserModule.getMessageCode(context, tag, LoginActivity.ACTION_REGISTER, phoneNumber, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase result) {
                dialog.dismiss();
                ToastUtils.show(context, "验证码已发送");
                // 60000 ms with 1000 ms ticks gives about sixty label updates, counting down in
                // whole seconds.
                time = new TimeCount(60000, 1000);
                time.start();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    private void register() {
        // phoneNumber and password are final because the success callback passes them on to
        // backToLogin.
        final String phoneNumber = etPhoneNumber.getEditableText().toString();
        String code = etMessageCode.getEditableText().toString();
        final String password = etPassword.getEditableText().toString();
        String referee = etReferee.getEditableText().toString();
        if (!checkPhone(phoneNumber)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(context, "验证码不能为空");
            return;
        }
        // Both bounds are inclusive: 4 and 18 characters pass, while 3 or 19 fail. The content of
        // the password is not checked.
        if (password.length() < 4 || password.length() > 18) {
            ToastUtils.show(context, "密码长度为4到18位");
            return;
        }
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // The referee is sent as typed and may be empty.
        HttpLoad.UserModule.registerAtOnce(context, tag, phoneNumber, password, referee, code, new ResponseCallback<LoginResultHybris>() {
            @Override
            public void onRequestSuccess(LoginResultHybris result) {
                dialog.dismiss();
                backToLogin(RegisterActivity.this, phoneNumber, password, result);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * Saves the account and goes back to LoginActivity; a result that carries a login is finished there by
     * onNewIntent.
     */
    static void backToLogin(Activity screen, String phoneNumber, String password, LoginResultHybris result) {
        // The credentials are saved before navigating, whether or not the result carries a token.
        Utils.saveLoginInfo(screen, phoneNumber, password);
        Intent intent = new Intent(screen, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Both data and token must be non-null. Otherwise the intent has no login_result extra.
        if (result.data != null && result.data.token != null) {
            intent.putExtra("login_result", Utils.toJsonString(result));
        }
        screen.startActivity(intent);
        // Package-private and static, so any Activity in this package can call it. Finishing the
        // caller keeps that screen off the back stack.
        screen.finish();
    }

    /**
     * An inner class so it can reach btnGetCode. It holds the activity until it is cancelled or
     * finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText(R.string.verify_get_code);
            btnGetCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown. onFinish
            // restores both the label and the enabled state.
            btnGetCode.setEnabled(false);
            // Integer division floors to whole seconds, so 45900 ms shows as 45.
            btnGetCode.setText(String.format(getString(R.string.verify_time_count), millisUntilFinished / 1000));
        }
    }
}
