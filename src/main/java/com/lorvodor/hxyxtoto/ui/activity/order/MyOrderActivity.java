/*
 * Works as a menu screen for the user's orders. It binds a back button, a "more" button and three
 * entries, each of which opens its own order-list activity. onClick picks the action by view id,
 * and the new activities are started without extras or a result request.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {


    /**
     * Bound to the btn_back view despite the field name. It closes this screen through
     * onBackPressed.
     */
    private ImageButton btnCancel;
    private ImageButton btnMore;
    private TextView btnMallOrder;
    private TextView btnGroupOrder;
    private TextView btnDescriptionOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
    }

    private void initView() {
        btnCancel = (ImageButton) findViewById(R.id.btn_back);
        btnMore = (ImageButton) findViewById(R.id.btn_more);
        btnMallOrder = (TextView) findViewById(R.id.btn_mall_order);
        btnGroupOrder = (TextView) findViewById(R.id.btn_group_order);
        btnDescriptionOrder = (TextView) findViewById(R.id.btn_description_order);
        btnCancel.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnMallOrder.setOnClickListener(this);
        btnGroupOrder.setOnClickListener(this);
        btnDescriptionOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_more:
                // The popup is anchored to btnMore, so that field must be bound in initView before
                // any click arrives.
                LinkToUtils.showMorePopup(context, btnMore);
                break;
            case R.id.btn_mall_order:
                // This screen is not finished, so pressing back in the order list returns here.
                // The group and pre-order entries below work the same way.
                Intent mallIntent = new Intent(context, OrderListMallActivity.class);
                startActivity(mallIntent);
                break;
            case R.id.btn_group_order:
                Intent groupIntent = new Intent(context, OrderListGroupActivity.class);
                startActivity(groupIntent);
                break;
            case R.id.btn_description_order:
                Intent descriptionIntent = new Intent(context, OrderListPreActivity.class);
                startActivity(descriptionIntent);
                break;
        }
    }
}
