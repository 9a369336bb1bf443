/*
 * Shows a full-width popup with a text field and a confirm button for entering a voucher code. On
 * confirm the text is trimmed. An empty result shows a toast and leaves the popup open, and
 * otherwise the code is passed to the listener and the popup closes.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.utils.ToastUtils;

public class VoucherCodeInputPopupWindow extends PopupWindow implements View.OnClickListener {

    private Button btnConfirm;
    private EditText etVoucherCode;
    private Context context;
    private VoucherCodeInputListener listener;
    private String voucherCode;
    private View view;

    /**
     * 优惠券输入popupWindow
     */
    public VoucherCodeInputPopupWindow(Context context, VoucherCodeInputListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        // Using a new LinearLayout as root attaches the inflated layout to it, so view is that
        // wrapper and findViewById searches inside it.
        view = LayoutInflater.from(context).inflate(R.layout.popup_voucher_code_input, new LinearLayout(context));
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);

        update();
        // 0x1388 has a zero alpha byte, so this background is transparent.
        setBackgroundDrawable(new ColorDrawable(0x1388));
        setView();
    }

    private void setView() {
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        etVoucherCode = (EditText) view.findViewById(R.id.et_voucher_code_input);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Trimming first means input of only spaces, such as "   ", is treated as empty.
                voucherCode = etVoucherCode.getEditableText().toString().trim();
                if (voucherCode.equals("")) {
                    ToastUtils.show(context, "请输入优惠券");
                    return;
                }
                // dismiss sits inside the null check, so without a listener a valid code is read
                // but the popup stays open.
                if(listener!=null){
                    listener.getVoucherCode(voucherCode);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Receives the trimmed code, which is never empty because blank input returns early.
     */
    public interface VoucherCodeInputListener {
        void getVoucherCode(String voucherCode);
    }
}
