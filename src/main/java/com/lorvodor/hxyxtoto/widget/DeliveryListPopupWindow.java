/*
 * Shows a full-width popup listing delivery modes, one row per entry. Rows marked checked show a
 * checked icon, and the other rows can be tapped. The constructor sets up the window and then
 * builds the rows from the given list. A tap on an unchecked row reads the mode code stored in the
 * row's tag, passes it to the listener and closes the popup.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.DeliveryMode;

import java.util.List;

/**
 * 更改配送方式弹框。
 */
public class DeliveryListPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ChangeDeliveryWayListener listener;
    private View view;
    private LinearLayout layoutDeliveryContent;
    private List<DeliveryMode> deliveryModes;

    public DeliveryListPopupWindow(Context context, ChangeDeliveryWayListener listener,
                                   List<DeliveryMode> deliveryModes) {
        this.context = context;
        this.listener = listener;
        this.deliveryModes = deliveryModes;
        // With a non-null root, inflate attaches the layout to that new LinearLayout and returns
        // the wrapper, so the wrapper becomes the content view.
        this.view = LayoutInflater.from(context).inflate(
                R.layout.popup_delivery_way_list,
                new LinearLayout(context));
        setContentView(this.view);

        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(w);
        setHeight(h);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(0000000000);
        setBackgroundDrawable(dw);

        setView();
    }

    private void setView() {
        layoutDeliveryContent = (LinearLayout) view.findViewById(R.id.layout_delivery_content);
        // deliveryModes must not be null; an empty list yields an empty container.
        for (DeliveryMode mode : deliveryModes) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.layout_delivery_item,
                    new LinearLayout(context));
            layoutDeliveryContent.addView(view);
            LinearLayout layoutDeliveryItem = (LinearLayout) view.findViewById(R.id.layout_delivery_item);
            ImageView ivDeliveryIcon = (ImageView) view.findViewById(R.id.iv_delivery_icon);
            TextView tvDeliveryName = (TextView) view.findViewById(R.id.tv_delivery_name);
            if (mode.checked) {
                ivDeliveryIcon.setImageResource(R.mipmap.ic_checkbox_circle_checked);
            } else {
                // Only unchecked rows get the click listener and the code tag, so tapping the
                // current mode does nothing and onClick always finds a tag.
                ivDeliveryIcon.setImageResource(R.mipmap.ic_checkbox_circle_unchecked);
                layoutDeliveryItem.setOnClickListener(this);
                layoutDeliveryItem.setTag(mode.code);
            }

            tvDeliveryName.setText(mode.name);
        }

        // Container clicks also reach onClick but fail the id check there, so they are ignored.
        layoutDeliveryContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_delivery_item) {
            String code = v.getTag().toString();
            if (listener != null) {
                listener.changeDeliveryWay(code);
            }
            dismiss();
        }
    }

    public interface ChangeDeliveryWayListener {
        void changeDeliveryWay(String code);
    }
}
