/*
 * Lists presale activities of one kind, full payment or sign-up, and opens the matching product
 * list when one is tapped. The "type" extra picks the kind and defaults to full payment.
 * getFullPaymentActivityList then calls the endpoint for that kind, and on success setPresaleData
 * inflates one row per activity into a LinearLayout. A tapped row starts
 * FullPaymentProductListActivity or PreOrderListActivity with the activity's pk, the same extra
 * those screens read before loading their products.
 */
package com.lorvodor.hxyxtoto.ui.activity.presale;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.presale.PresalePreorderHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.presale.PresalePreorders;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class PreSaleMainActivity extends BaseActivity {

    /**
     * 全款类型
     */
    public static final int TYPE_FULL_PAYMENT = 0;

    /**
     * 报名类型
     */
    public static final int TYPE_PREORDER = 1;

    private ImageButton btnBack;

    private LinearLayout presaleList;

    /**
     * 活动类型
     */
    private int showType;

    /**
     * Activities from the latest successful response; null until then, in which case
     * setPresaleData adds nothing.
     */
    private List<PresalePreorders> presaleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presale_preorder_main);
        initView();
        // Must be set before the request, because the switch below and every row's click handler
        // read showType.
        showType = getIntent().getIntExtra("type", TYPE_FULL_PAYMENT);
        getFullPaymentActivityList();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        presaleList = (LinearLayout) findViewById(R.id.rl_activity_list);
        // Back clicks go to onClick in this activity, which calls onBackPressed.
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 获取活动列表
     */
    private void getFullPaymentActivityList() {

        // Offline, the screen stays empty and no dialog appears.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        if (dialog != null) {
            dialog.show();
        }
        // Both branches share the dialog and the success handling; they differ only in which list
        // endpoint is called.
        switch (showType) {
            case TYPE_FULL_PAYMENT:
                HttpLoad.Presale.getFullPaymentActivityList(context, tag, new ResponseCallback<PresalePreorderHybris>() {
                    @Override
                    public void onRequestSuccess(PresalePreorderHybris data) {
                        // The dialog is dismissed before rows are built, whether the response has
                        // activities or not.
                        dialog.dismiss();
                        presaleData = data.data.preSales;
                        setPresaleData();
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                    }
                });
                break;
            case TYPE_PREORDER:
                HttpLoad.Presale.getPreOrderActivityList(context, tag, "0", new ResponseCallback<PresalePreorderHybris>() {
                    @Override
                    public void onRequestSuccess(PresalePreorderHybris data) {
                        dialog.dismiss();
                        presaleData = data.data.preSales;
                        setPresaleData();
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                    }
                });
                break;
        }

    }

    private void setPresaleData() {
        if (presaleData != null) {
            for (final PresalePreorders presaleItem : presaleData) {
                // With a non-null root, inflate attaches the layout to that new LinearLayout and
                // returns the wrapper, so each row is a fresh container holding one item layout.
                View item = LayoutInflater.from(context).inflate(R.layout.adapter_presale_main_item, new LinearLayout(context));
                final ImageView picView = (ImageView) item.findViewById(R.id.iv_presale_pic);
                TextView nameView = (TextView) item.findViewById(R.id.tv_presale_name);
                LinearLayout layoutItem = (LinearLayout) item.findViewById(R.id.layout_goods_item);
                // The picture is made square at a quarter of the screen width, for example 270 by
                // 270 pixels on a 1080-pixel-wide screen.
                int width = Utils.getScreenWidth(context) / 4;
                picView.getLayoutParams().width = width;
                picView.getLayoutParams().height = width;

                nameView.setText(presaleItem.name);
                ImageLoad.loadImg(context, 1000, picView, presaleItem.imageURL);
                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // presaleItem is captured per iteration, so each row opens its own
                        // activity's pk; the target screen is chosen from showType at click time.
                        switch (showType) {
                            case TYPE_FULL_PAYMENT:
                                ToastUtils.show(context, "这里是全款");
                                Intent fullPayment = new Intent(context, FullPaymentProductListActivity.class);
                                fullPayment.putExtra("pk", presaleItem.pk);
                                context.startActivity(fullPayment);
                                break;
                            case TYPE_PREORDER:
                                ToastUtils.show(context, "这里是报名");
                                Intent preOrder = new Intent(context, PreOrderListActivity.class);
                                preOrder.putExtra("pk", presaleItem.pk);
                                context.startActivity(preOrder);
                                break;
                        }
                    }
                });

                // Rows are appended in response order below the list's existing children.
                presaleList.addView(item);
            }
        }
    }
}
