/*
 * Shows a small drop-down menu one third of the screen wide with three shortcuts, each of which
 * closes the menu and then navigates through LinkToUtils, using the context given to the
 * constructor.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    /**
     * Kept so that onClick can start navigation from the same context that built the popup.
     */
    private Context context;
    private TextView btnMoreDiscover, btnMoreStore, btnMoreCart;

    public MorePopupWindow(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.popup_more, new LinearLayout(context));
        setContentView(view);
        // On a 1080 px screen the menu is 1080 / 3 = 360 px wide, while its height follows the
        // content.
        setWidth(Utils.getScreenWidth(context) / 3);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setView();
    }

    private void setView() {
        btnMoreDiscover = (TextView) view.findViewById(R.id.btn_more_discover);
        btnMoreStore = (TextView) view.findViewById(R.id.btn_more_store);
        btnMoreCart = (TextView) view.findViewById(R.id.btn_more_cart);

        btnMoreDiscover.setOnClickListener(this);
        btnMoreStore.setOnClickListener(this);
        btnMoreCart.setOnClickListener(this);
    }

    /**
     * Each case dismisses before navigating, so the menu is closed by the time the next screen
     * opens; clicks from any other view id are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_discover://发现
                dismiss();
                LinkToUtils.goToDiscover(context);
                break;
            case R.id.btn_more_store://积分商城
                dismiss();
                LinkToUtils.goToStore(context);
                break;
            case R.id.btn_more_cart://购物车
                dismiss();
                LinkToUtils.goToCart(context);
                break;
        }
    }
}
