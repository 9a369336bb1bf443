/*
 * Runs a two-step screen for a phone number. First the user enters the SMS code and the server
 * checks it. Once it passes, the code panel is hidden, the password panel is shown, and the new
 * password is sent together with that same code. The phone number and action type come from the
 * intent extras and go unchanged into every request. One TimeCount countdown keeps the resend
 * button disabled for 60 seconds; it is shared by start-up and resend and cancelled when the
 * screen is destroyed. setPassword depends on an earlier successful verifyCode, since only that
 * stores verifiedCode.
 */
package com.lorvodor.hxyxtoto.ui.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 验证短信验证码，通过后设置新密码。
 * Extras: "phone_number", "action_type" (LoginActivity.ACTION_REGISTER / ACTION_FORGOT_PASSWORD).
 */
public class VerifyMessageCodeActivity extends BaseActivity {

    private ImageButton btnBack;
    private TextView tvPhoneNumber;
    private LinearLayout llVerifyCode;
    private EditText etMessageCode;
    private Button btnResend;
    private Button btnVerify;
    private LinearLayout llSetPassword;
    private EditText etPassword;
    private EditText etPasswordConfirm;
    private Button btnSetPassword;
    /**
     * The running resend countdown. It is replaced on every successful resend, so the old one must
     * be cancelled first, or both would keep writing to the button.
     */
    private TimeCount time;

    private String phoneNumber;
    /**
     * One of the LoginActivity action constants, passed unchanged to getMessageCode,
     * verifyMessageCode and setPassword.
     */
    private int actionType;
    /**
     * The code that passed verification; setPassword sends it again.
     */
    private String verifiedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_message_code);
        initView();
    }

    private void initView() {
        phoneNumber = getIntent().getStringExtra("phone_number");
        // Without the extra, the screen runs as the forgot-password action.
        actionType = getIntent().getIntExtra("action_type", LoginActivity.ACTION_FORGOT_PASSWORD);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        llVerifyCode = (LinearLayout) findViewById(R.id.ll_verify_code);
        etMessageCode = (EditText) findViewById(R.id.et_message_code);
        btnResend = (Button) findViewById(R.id.btn_get_code);
        btnVerify = (Button) findViewById(R.id.btn_next_step);
        llSetPassword = (LinearLayout) findViewById(R.id.ll_set_password);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordConfirm = (EditText) findViewById(R.id.et_password_confirm);
        btnSetPassword = (Button) findViewById(R.id.btn_set_password);

        tvPhoneNumber.setText(String.format("验证码已发送至 %1$s", phoneNumber));
        btnBack.setOnClickListener(this);
        btnResend.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
        // The code was sent by the screen before this one.
        time = new TimeCount(60000, 1000);
        // Sixty seconds at one-second ticks. Until onFinish runs, the resend button stays disabled
        // and shows the remaining seconds.
        time.start();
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
            case R.id.btn_next_step:
                verifyCode();
                break;
            case R.id.btn_set_password:
                setPassword();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, which would otherwise keep writing to btnResend after
        // the activity is gone.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Requests a fresh SMS code for the same phone and action. Only a success restarts the
     * 60-second lockout, so after a failure the button stays enabled for another try.
     */
    private void sendMessage() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.UserModule.getMessageCode(context, tag, actionType, phoneNumber, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase result) {
                dialog.dismiss();
                // The field holds the only reference to the running timer, so it is cancelled
                // before being replaced.
                time.cancel();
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

    /**
     * Checks the typed code with the server. On success it keeps that code and swaps the visible
     * panel from code entry to password entry; on failure the code panel stays and the error is
     * shown.
     */
    private void verifyCode() {
        // Captured as a final local, so the callback stores exactly the text that was checked,
        // even if the field is edited while the request runs.
        final String code = etMessageCode.getEditableText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(context, "验证码不能为空");
            return;
        }
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.UserModule.verifyMessageCode(context, tag, actionType, phoneNumber, code, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase result) {
                dialog.dismiss();
                // setPassword sends this stored value, not whatever the code field holds later.
                verifiedCode = code;
                llVerifyCode.setVisibility(View.GONE);
                llSetPassword.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * Checks the length first (4 to 18 characters, both ends allowed), then that both entries
     * match. A 3-character password stops at the length check even if both fields agree; a
     * 19-character one fails the same way.
     */
    private void setPassword() {
        final String password = etPassword.getEditableText().toString();
        String passwordConfirm = etPasswordConfirm.getEditableText().toString();
        if (password.length() < 4 || password.length() > 18) {
            ToastUtils.show(context, "密码长度为4到18位");
            return;
        }
        if (!password.equals(passwordConfirm)) {
            ToastUtils.show(context, "两次输入的密码不一致！");
            return;
        }
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // verifiedCode is set only by a successful verifyCode, which is also the step that makes
        // this panel visible.
        HttpLoad.UserModule.setPassword(context, tag, actionType, phoneNumber, password, verifiedCode, new ResponseCallback<LoginResultHybris>() {
            @Override
            public void onRequestSuccess(LoginResultHybris result) {
                dialog.dismiss();
                ToastUtils.show(context, "密码设置成功");
                // Passes the phone, the new password and the server's login result on to
                // RegisterActivity.backToLogin.
                RegisterActivity.backToLogin(VerifyMessageCodeActivity.this, phoneNumber, password, result);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * Drives the resend button. Each tick disables it and shows the seconds left; finishing
     * restores the label and enables it again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnResend.setText(R.string.verify_get_code);
            btnResend.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnResend.setEnabled(false);
            // The integer division truncates, so 59999 ms left shows as 59 and 999 ms shows as 0.
            btnResend.setText(String.format(getString(R.string.verify_time_count), millisUntilFinished / 1000));
        }
    }
}
