/*
 * Shows the text passed in within a full-width popup that closes on an outside touch; setView
 * fills it once, after inflation.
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

public class ProductDetailSalesPopupWindow extends PopupWindow {
    private View convertView;
    private String content;

    /**
     * content is stored before setView runs, because setView reads both content and convertView.
     */
    public ProductDetailSalesPopupWindow(Context context,String content) {
        this.content=content;
        convertView = LayoutInflater
                .from(context)
                .inflate(R.layout.popup_product_detail_sales_contents, null);
        this.setContentView(convertView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // The background drawable takes its colour from the given int value.
        ColorDrawable dw = new ColorDrawable(5000);
        this.setBackgroundDrawable(dw);
        this.update();
        setView();
    }

    private void setView(){
        TextView textView=(TextView)convertView.findViewById(R.id.tv_content);
        textView.setText(content);
    }
}
