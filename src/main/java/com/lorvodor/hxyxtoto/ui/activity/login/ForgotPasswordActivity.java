/*
 * First step of password recovery: the user enters a phone number, which is checked locally and
 * sent to HttpLoad.UserModule.getMessageCode tagged with LoginActivity.ACTION_FORGOT_PASSWORD. The
 * flow then moves to VerifyMessageCodeActivity, passing the number and the action type as extras.
 * A text watcher keeps phoneNumber in step with the field. It also shows the clear button only
 * when there is text and enables the next-step button only for non-empty input. This activity is
 * not finished when the verification screen starts, so it remains on the back stack.
 */
package com.lorvodor.hxyxtoto.ui.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

public class ForgotPasswordActivity extends BaseActivity {
    private EditText etPhoneNumber;
    private ImageButton btnBack;
    private ImageButton btnPhoneClear;
    private Button btnNextStep;
    /**
     * Copy of the field text, refreshed by buttonStateChanges on each edit; sendMessage and
     * goToVerifyMessageCode both read this copy rather than the field.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
    }

    private void initView() {
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnPhoneClear = (ImageButton) findViewById(R.id.btn_phone_clear);
        btnNextStep = (Button) findViewById(R.id.btn_next_step);

        btnBack.setOnClickListener(this);
        btnPhoneClear.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field with the clear button also lands here, so the button hides
                // itself once the text is gone.
                if (TextUtils.isEmpty(s)) {
                    btnPhoneClear.setVisibility(View.GONE);
                } else {
                    btnPhoneClear.setVisibility(View.VISIBLE);
                }
                buttonStateChanges();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_phone_clear:
                // Setting empty text fires the watcher, which hides the clear button and disables
                // the next-step button.
                etPhoneNumber.setText("");
                break;
            case R.id.btn_next_step:
                sendMessage();
                break;
        }
    }

    private void sendMessage() {
        // TextUtils.isEmpty also covers null, the value phoneNumber holds until the field is first
        // edited.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(context, "请输入手机号码");
            return;
        }
        // The format check is delegated to Utils.isMobileNO; a number that fails it stops here and
        // no request is sent.
        if (!Utils.isMobileNO(phoneNumber)) {
            ToastUtils.show(context, "请输入正确的手机号码");
            return;
        }

        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();

        HttpLoad.UserModule.getMessageCode(context, tag, LoginActivity.ACTION_FORGOT_PASSWORD, phoneNumber, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase result) {
                dialog.dismiss();
                goToVerifyMessageCode();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                // 验证码已发送过，仍进入验证页面
                if (errorInfo.code == 150) {
                    goToVerifyMessageCode();
                }
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    private void goToVerifyMessageCode() {
        Intent intent = new Intent(context, VerifyMessageCodeActivity.class);
        // The extras carry the number and the recovery action type to the verification screen, so
        // it can finish the same flow.
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("action_type", LoginActivity.ACTION_FORGOT_PASSWORD);
        startActivity(intent);
    }

    private void buttonStateChanges() {
        phoneNumber = etPhoneNumber.getEditableText().toString();

        if (!TextUtils.isEmpty(phoneNumber)) {
            btnNextStep.setEnabled(true);
        } else {
            btnNextStep.setEnabled(false);
        }
    }
}
