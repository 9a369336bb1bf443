/*
 * Shows a popup for requesting and entering a verification code, and passes the constructor's tag
 * to the request. Choosing the yes or no radio button enables or disables both the request button
 * and the confirm button. The request button checks connectivity, shows a loading dialog and calls
 * HttpLoad.HealthRoad.getVerificationCode. The callback closes the dialog and either keeps the
 * request button disabled or re-enables it for a retry. Confirm trims the typed code, rejects an
 * empty one and hands it to the listener, while cancel just closes the popup.
 */
package com.lorvodor.hxyxtoto.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.third.HealthRoadGetVerificationCodeHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 健康之路注册时获取验证码弹框，该弹框中有点击获取验证码按钮之后的功能。
 */
public class HealthRoadRegisterPopupWindow extends PopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Context context;
    private String verificationCode;
    private String tag;
    private VerificationCodeConfirmListener listener;
    private View view;
    private EditText etVerificationInput;
    private Button btnGetVerification;
    private Button btnConfirm;
    private Button btnCancel;
    private RadioGroup agreeCheck;

    /**
     * tag is stored and later sent with the verification-code request; the listener may be null.
     */
    public HealthRoadRegisterPopupWindow(Context context, String tag, VerificationCodeConfirmListener listener) {
        this.context = context;
        this.tag = tag;
        this.listener = listener;
        this.view = LayoutInflater.from(context).inflate(
                R.layout.popup_health_road_register,
                new LinearLayout(context));
        setContentView(this.view);

        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(w);
        setHeight(h);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        update();

        ColorDrawable dw = new ColorDrawable(5000);
        setBackgroundDrawable(dw);

        initView();
    }

    private void initView() {
        etVerificationInput = (EditText) view.findViewById(R.id.et_verification_code_input);
        btnGetVerification = (Button) view.findViewById(R.id.btn_get_verification_code);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        agreeCheck = (RadioGroup) view.findViewById(R.id.rg_agree_check);

        btnGetVerification.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        agreeCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_verification_code) {
            getVerificationCode();
        } else if (v.getId() == R.id.btn_confirm) {
            // Trimmed first, so input of only spaces counts as empty and is rejected with a toast.
            verificationCode = etVerificationInput.getEditableText().toString().trim();
            if (verificationCode.equals("")) {
                ToastUtils.show(context, "验证码不能为空");
                return;
            }
            // The popup is dismissed only inside this branch, so with a null listener confirm
            // leaves it open.
            if (listener != null) {
                listener.sendVerificationCode(verificationCode);
                dismiss();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Other ids change nothing, and until a choice is made the code leaves both buttons as
        // inflated.
        if (checkedId == R.id.rb_yes) {
            btnGetVerification.setEnabled(true);
            btnConfirm.setEnabled(true);
        } else if (checkedId == R.id.rb_no) {
            btnGetVerification.setEnabled(false);
            btnConfirm.setEnabled(false);
        }
    }

    private void getVerificationCode() {
        // With no network it returns silently, showing neither the dialog nor a message.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.HealthRoad.getVerificationCode(context, tag, new ResponseCallback<HealthRoadGetVerificationCodeHybris>() {
            @Override
            public void onRequestSuccess(HealthRoadGetVerificationCodeHybris response) {
                dialog.dismiss();
                // Disabled first, so a successful send blocks repeat requests; a false data.value
                // re-enables the button and asks the user to retry.
                btnGetVerification.setEnabled(false);
                if (response.data.value) {
                    ToastUtils.show(context, "已发出，若无法收到验证码请联系相关人员。");
                } else {
                    btnGetVerification.setEnabled(true);
                    ToastUtils.show(context, "请重试");
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                ToastUtils.show(context, error.message);
            }
        });
    }

    /**
     * 验证码确认回调。
     */
    public interface VerificationCodeConfirmListener {
        /**
         * Receives the trimmed, non-empty code typed by the user when confirm is pressed.
         */
        void sendVerificationCode(String code);
    }
}
