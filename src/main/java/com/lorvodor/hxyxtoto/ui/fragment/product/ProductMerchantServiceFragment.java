/*
 * Shows the service terms of a group-buy offer. The "serviceParam" JSON argument is parsed into a
 * TuanGou, and its validity period, reception hours, usage rules and extra services are placed in
 * four labelled TextViews.
 */
package com.lorvodor.hxyxtoto.ui.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.product.TuanGou;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.Utils;

public class ProductMerchantServiceFragment extends BaseFragment {

    private TextView tvUseTime;
    private TextView tvServiceTime;
    private TextView tvUseRule;
    private TextView tvOtherService;

    private TuanGou serviceParam;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_service, container, false);
        initProductAttribute(view);
        return view;
    }


    public void initProductAttribute(View view) {

        tvUseTime = (TextView) view.findViewById(R.id.tv_use_time);
        tvServiceTime = (TextView) view.findViewById(R.id.tv_service_time);
        tvUseRule = (TextView) view.findViewById(R.id.tv_use_rule);
        tvOtherService = (TextView) view.findViewById(R.id.tv_other_service);

        // getArguments must be non-null; the argument is cast to String and parsed in one step.
        serviceParam = Utils.fromJson((String) getArguments().get("serviceParam"), TuanGou.class );
        if(serviceParam!=null){
            // Start and end are joined with a literal English " to ", so a start of A and an end
            // of B show as "有效期：A to B"; a null start or end prints as "null".
            tvUseTime.setText("有效期："+ serviceParam.periodOfValidityStart + " to " + serviceParam.periodOfValidityEnd);
            tvServiceTime.setText("接待时间："+ serviceParam.availableTime);
            tvUseRule.setText("使用规则："+ serviceParam.serviceRegulations);
            // Null and empty extra-service values both blank the view, so no bare label prefix is
            // left showing.
            if(serviceParam.accessoryServices!=null&&!serviceParam.accessoryServices.equals("")){
                tvOtherService.setText("附加服务："+serviceParam.accessoryServices);
            }else {
                tvOtherService.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

}
