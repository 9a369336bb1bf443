/*
 * Product-detail popup offering two kinds of support. Online service goes through
 * LinkToUtils.xnService with the product and its type. A phone call uses the number stored in
 * shared preferences under "service400Tell". The constructor inflates the layout and sets up the
 * window. setView then wires the close icon and the two rows to onClick, which handles all three.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.product.NormalProduct;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.SharedPreUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

public class ServicePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private NormalProduct product;
    private String productType;
    private View contentView;
    private ImageView ivClose;
    private RelativeLayout rlServiceOnline, rlServiceTel;

    public ServicePopupWindow(Context context, NormalProduct product, String productType) {
        this.context = context;
        this.product = product;
        this.productType = productType;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_product_detail_service, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        update();
        // The alpha byte is zero, so the background is fully transparent. Setting a drawable is
        // what lets outside touches close the window.
        ColorDrawable dw = new ColorDrawable(0x00001388);
        setBackgroundDrawable(dw);

        setView();
    }

    private void setView() {
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        rlServiceOnline = (RelativeLayout) contentView.findViewById(R.id.rl_service_online);
        rlServiceTel = (RelativeLayout) contentView.findViewById(R.id.rl_service_tel);

        ivClose.setOnClickListener(this);
        rlServiceTel.setOnClickListener(this);
        rlServiceOnline.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.rl_service_online) {// 在线客服
            // The popup stays open after launching either support action; only the close icon
            // dismisses it.
            LinkToUtils.xnService(context, product, productType);
        } else if (id == R.id.rl_service_tel) {// 400电话
            // The number is read at tap time, so a value stored after the popup opened is still
            // used.
            Utils.callPhone(context, SharedPreUtils.getString(context, "service400Tell"));
        }
    }
}
