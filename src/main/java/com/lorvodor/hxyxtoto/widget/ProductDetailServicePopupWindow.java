/*
 * Shows two customer-service numbers from shared preferences, one per line, in a full-width popup
 * that closes on an outside touch.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.utils.SharedPreUtils;

public class ProductDetailServicePopupWindow extends PopupWindow {
    private Context context;
    private View conentView;

    public ProductDetailServicePopupWindow(Context context) {
        // The context is kept so setView can read shared preferences after the view is inflated.
        this.context=context;
        conentView = LayoutInflater
                .from(context)
                .inflate(R.layout.popup_product_detail_service_contents, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.update();
        ColorDrawable dw = new ColorDrawable(5000);
        this.setBackgroundDrawable(dw);
        setView();
    }

    private void setView(){
        TextView tel=(TextView) conentView.findViewById(R.id.service_tell);
        // Both values are read from the keys "service400Tell" and "serviceTell" only once, when
        // the popup is built, so a popup that already exists does not pick up later changes.
        tel.setText(SharedPreUtils.getString(context,"service400Tell")+"\n"+SharedPreUtils.getString(context,"serviceTell"));
    }
}
