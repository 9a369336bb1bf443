/*
 * A tab that reuses the customer-service layout and routes taps on its rows to a phone call, an
 * online service helper or the feedback list. Its back button is hidden and the click does
 * nothing, and no state is kept between calls.
 */
package com.lorvodor.hxyxtoto.ui.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.customer.OpinionListActivity;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.SharedPreUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 *  在线 -底栏
 */

public class OnlineFragment extends BaseFragment {

    private ImageButton btnBack;
    private TextView customerServiceTel;
    private TextView customerServiceOnline;
    private TextView feedback;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the same layout as the customer-service activity, so that layout must contain
        // every view ID looked up below.
        View view = inflater.inflate(R.layout.activity_customer_service, container, false);
        initView(view);
        return view;
    }
    private void initView(View view) {
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        customerServiceTel = (TextView) view.findViewById(R.id.tv_customer_service_tel);
        customerServiceOnline = (TextView) view.findViewById(R.id.tv_customer_service_online);
        feedback = (TextView) view.findViewById(R.id.tv_feedback);
        btnBack.setOnClickListener(this);
        // The back button still gets the listener but is hidden right away, and its case in
        // onClick does nothing.
        btnBack.setVisibility(View.GONE);
        customerServiceTel.setOnClickListener(this);
        customerServiceOnline.setOnClickListener(this);
        feedback.setOnClickListener(this);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only forwards to the base class, because this tab has nothing to refresh when it is
        // shown.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {

        // Each case matches a view registered in initView; any other ID falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.btn_back:
                break;
            case R.id.tv_customer_service_tel:
                // The number comes from shared preferences under "service400Tell", stored when the
                // app starts (IndexActivity).
                Utils.callPhone(context, SharedPreUtils.getString(context,
                        "service400Tell"));
                break;
            case R.id.tv_customer_service_online:
                LinkToUtils.xnService(context,null,null);
                break;
            case R.id.tv_feedback:
                //反馈
                startActivity(new Intent(context, OpinionListActivity.class));
                break;
        }
    }
}
