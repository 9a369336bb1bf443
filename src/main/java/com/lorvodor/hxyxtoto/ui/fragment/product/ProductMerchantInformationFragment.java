/*
 * Shows a merchant's name, address and phone number. The "merchantParam" argument is a JSON string
 * that Utils.fromJson turns into YxtMerchantData. Each value gets its Chinese label prefix (商家名称,
 * 商家地址, 商家电话, for name, address and phone) before it is set on its TextView.
 */
package com.lorvodor.hxyxtoto.ui.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.product.YxtMerchantData;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.Utils;

public class ProductMerchantInformationFragment extends BaseFragment {

    private TextView tvMerchantName;
    private TextView tvMerchantAddress;
    private TextView tvMerchantCellphone;

    private String merchantParam;
    private YxtMerchantData yxtMerchantData;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_information, container, false);
        initProductAttribute(view);
        return view;
    }


    public void initProductAttribute(View view) {

        tvMerchantName = (TextView) view.findViewById(R.id.tv_merchant_name);
        tvMerchantAddress = (TextView) view.findViewById(R.id.tv_merchant_address);
        tvMerchantCellphone = (TextView) view.findViewById(R.id.tv_merchant_cellphone);
        // getArguments must be non-null; the value is read as a String holding JSON.
        merchantParam = (String) getArguments().get("merchantParam");
        yxtMerchantData = Utils.fromJson(merchantParam, YxtMerchantData.class);
        // If parsing gives null, all three views keep their layout text. A null field inside a
        // parsed object is shown as the text "null", because string concatenation renders it that
        // way.
        if (yxtMerchantData != null) {
            tvMerchantName.setText("商家名称："+yxtMerchantData.merchantName);
            tvMerchantAddress.setText("商家地址："+yxtMerchantData.merchantAddress);
            tvMerchantCellphone.setText("商家电话："+yxtMerchantData.merchantPhone);
        }
    }

    @Override
    public void onClick(View v) {

    }

}
