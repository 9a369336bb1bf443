/*
 * Lets the user become a member by confirming a phone number with an SMS verification code.
 * initView takes the phone number from the stored user info, locks the field when one exists, and
 * wires listeners so that phoneNumber and code always hold the latest input. sendMessage requests
 * a code and, only on success, starts a 60-second TimeCount that keeps the code button disabled.
 * doSure checks the input and hands off to verifyCode, which submits phone and code; success
 * broadcasts "update_user_info" and closes the screen. onDestroy cancels any running countdown.
 */
package com.lorvodor.hxyxtoto.ui.activity.member;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 成为会员页面<p/>
 */
public class BecomeMemberActivity extends BaseActivity {
    private EditText etPhoneNumber, etCode;
    private ImageButton btnBack;
    private ImageButton btnPhoneClear;
    /**
     * Countdown for the resend button; a new one is created after each successful code request and
     * cancelled in onDestroy.
     */
    private TimeCount time;
    private Button btnCode;
    private TextView btnSure;
    private Customer customer;
    /**
     * Latest phone text, first taken from the stored customer and then overwritten by the phone
     * watcher on every edit; sendMessage and doSure read this field, not the EditText.
     */
    private String phoneNumber;
    /**
     * Latest verification code; written only while the code field is non-empty.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_member);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnSure = (TextView) findViewById(R.id.btn_sure);
        btnPhoneClear = (ImageButton) findViewById(R.id.btn_phone_clear);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etCode = (EditText) findViewById(R.id.et_code);
        btnCode = (Button) findViewById(R.id.btn_code);
        // The activity itself handles clicks, and onClick dispatches by view id; the two EditText
        // clicks match no branch and do nothing extra.
        btnBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnPhoneClear.setOnClickListener(this);
        etPhoneNumber.setOnClickListener(this);
        etCode.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        customer = Utils.getUserInfo(context);
        phoneNumber = customer.phoneNumber;

        // With a stored number the field is filled and disabled, so the code goes to that number;
        // without one the user types it in.
        if (!TextUtils.isEmpty(phoneNumber)) {
            etPhoneNumber.setText(phoneNumber);
            etPhoneNumber.setEnabled(false);
        }
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps phoneNumber in step with the field and shows the clear button only while
                // there is text.
                phoneNumber = etPhoneNumber.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    btnPhoneClear.setVisibility(View.GONE);
                } else {
                    btnPhoneClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the phone keyboard requests a code, the same as tapping the
                // code button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendMessage();
                }
                // Returning false leaves the default handling of the editor action in place.
                return false;
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Captures the code only for non-empty text.
                if (!TextUtils.isEmpty(s)){
                    code = etCode.getEditableText().toString();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the code keyboard submits, the same as tapping the confirm
                // button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doSure();
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();

        } else if (id == R.id.btn_phone_clear) {
            // Clearing fires the phone watcher, which empties phoneNumber and hides this button.
            etPhoneNumber.setText("");

        } else if (id == R.id.btn_code) {
            sendMessage();

        } else if (id == R.id.btn_sure) {
            doSure();

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update btnCode after the activity is
        // gone.
        if (time != null)
            time.cancel();
        super.onDestroy();
    }

    private void startTimeCount() {
        // Runs for 60000 ms and ticks every 1000 ms; each tick shows the whole seconds left, e.g.
        // 42500 ms left gives 42.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    /**
     * 获取验证码
     */
    private void sendMessage() {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.UserModule.getMessageCode(context, tag, 1, phoneNumber, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase hybrisBase) {
                dialog.dismiss();
                // The countdown starts only after the server has accepted the request.
                startTimeCount();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }



    /**
     * 点击确定按钮
     */
    private void doSure() {
        // Checks run in order: phone present, phone format, then code present; each failure shows
        // a toast and stops.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(context, "请输入手机号码");
            return;
        }
        if (!Utils.isMobileNO(phoneNumber)) {
            ToastUtils.show(context, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(context,"验证码不能为空");
        }else {
            verifyCode(code);
        }
    }


    /**
     * 检测验证码
     */
    private void verifyCode(String code) {
        // Without a network connection this returns without any message.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(context, "请输入手机号码");
            return;
        }
        if (!Utils.isMobileNO(phoneNumber)) {
            ToastUtils.show(context, "请输入正确的手机号码");
            return;
        }

        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // Submits the phone number and code; the loading dialog is dismissed in both callbacks.
        HttpLoad.Integral.setToMember(context, tag, phoneNumber, code, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase response) {
                dialog.dismiss();
                ToastUtils.show(context,"恭喜您，您已经成为会员~~");
                successAndExit();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    private void successAndExit() {
        // Other receivers listening for "update_user_info" can reload user data before this screen
        // finishes.
        sendBroadcast(new Intent("update_user_info"));
        finish();
    }

    /**
     * Inner class so it can update btnCode directly; it disables the button while counting and
     * restores it at the end.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setText(R.string.verify_get_code);
            btnCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled again on every tick, so it stays off for the whole countdown.
            btnCode.setEnabled(false);
            btnCode.setText(String.format(getString(R.string.verify_time_count),
                    millisUntilFinished / 1000));
        }
    }
}
