/*
 * Shows a popup for entering an ID card number, optionally pre-filled with a given number. Both
 * constructors configure the window the same way and then call setView, which binds the views.
 * Confirm trims the input and rejects an empty value or one that Utils.isIdentifyCode refuses,
 * each with its own toast. A valid number goes to the listener before the popup closes.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 输入身份证号弹框
 */
public class IdentifyInputWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private IdentifyCodeConfirmListener listener;
    private View view;
    private EditText etIdentifyCode;
    private Button btnConfirm;
    private String identifyCode;

    public IdentifyInputWindow(Context context, IdentifyCodeConfirmListener listener) {
        this.context = context;
        this.listener = listener;
        this.view = LayoutInflater.from(context).inflate(
                R.layout.popup_identify_code_input,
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

        setView();
    }

    /**
     * Same as the two-argument constructor but stores identifyCode first, so setView can place it
     * in the input box.
     */
    public IdentifyInputWindow(Context context, IdentifyCodeConfirmListener listener, String identifyCode) {
        this.context = context;
        this.listener = listener;
        this.identifyCode = identifyCode;
        this.view = LayoutInflater.from(context).inflate(
                R.layout.popup_identify_code_input,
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

        setView();
    }

    private void setView() {
        etIdentifyCode = (EditText) view.findViewById(R.id.et_identify_code_input);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        // Null leaves the box as inflated; the first constructor never sets identifyCode, so it
        // always reaches here as null.
        if (identifyCode != null) {
            etIdentifyCode.setText(identifyCode);
        }

        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Overwrites the stored value with the current trimmed input, so an edited pre-filled
            // number is what gets checked.
            identifyCode = etIdentifyCode.getEditableText().toString().trim();
            if (identifyCode.equals("")) {
                ToastUtils.show(context, "请输入身份证号");
                return;
            }
            // Emptiness is checked first, so blank input gets its own message rather than the
            // invalid-format one.
            if (!Utils.isIdentifyCode(identifyCode)) {
                ToastUtils.show(context, "请输入正确的身份证号");
                return;
            }
            // The popup stays open when no listener is set, since dismiss is only called here.
            if (listener != null) {
                listener.getIdentifyCode(identifyCode);
                dismiss();
            }
        }

    }

    /**
     * 身份证号确认回调。
     */
    public interface IdentifyCodeConfirmListener {
        /**
         * Called with the trimmed number once it has passed both checks.
         */
        void getIdentifyCode(String code);
    }

}
