/*
 * Customer service hub with three entry points: dial the hotline number kept in shared
 * preferences, hand off to LinkToUtils.xnService for online service, or open the list of the
 * user's earlier feedback. Nothing is loaded or stored here. Each tap dispatches through onClick
 * to a utility call or a new activity.
 */
package com.lorvodor.hxyxtoto.ui.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.SharedPreUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 客服中心
 */

public class CustomerServiceActivity extends BaseActivity {

    private TextView customerServiceTel;
    private TextView customerServiceOnline;
    private TextView feedback;
    private ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        initView();
    }

    /**
     * The back button and the three entry views all use this activity as their listener, and
     * onClick tells them apart by view id.
     */
    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        customerServiceTel = (TextView) findViewById(R.id.tv_customer_service_tel);
        customerServiceOnline = (TextView) findViewById(R.id.tv_customer_service_online);
        feedback = (TextView) findViewById(R.id.tv_feedback);

        btnBack.setOnClickListener(this);
        customerServiceTel.setOnClickListener(this);
        customerServiceOnline.setOnClickListener(this);
        feedback.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_customer_service_tel: {
                // The number comes from shared preferences under "service400Tell", stored when the
                // app starts (IndexActivity).
                Utils.callPhone(context, SharedPreUtils.getString(context, "service400Tell"));
                break;
            }
            case R.id.tv_customer_service_online:
                // Both extra arguments are passed as null, and what they select is decided
                // entirely inside LinkToUtils.
                LinkToUtils.xnService(context, null, null);
                break;
            case R.id.tv_feedback:
                // The feedback entry opens the reply list rather than the submission form. New
                // feedback is started from that list's add button.
                Intent intent = new Intent(context, OpinionListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
