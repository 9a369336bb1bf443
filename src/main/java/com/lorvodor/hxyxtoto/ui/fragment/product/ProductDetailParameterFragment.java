/*
 * Shows a product's parameter sheet. The "productParam" argument is a JSON string that
 * Utils.fromJson turns into a ProductParameter. setProductAttribute then copies its fields into
 * six TextViews, choosing the type label from the classification code.
 */
package com.lorvodor.hxyxtoto.ui.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductParameter;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.Utils;

public class ProductDetailParameterFragment extends BaseFragment{
    private TextView tvProductCode;
    private TextView tvProductType;
    private TextView tvProductMake;
    private TextView tvUsedMethod;
    private TextView tvProductUsed;
    private TextView tvBatchFile;

    private ProductParameter productParam;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_parameter, container, false);
        initProductAttribute(view);
        return view;
    }


    public void initProductAttribute(View view) {

        tvProductCode = (TextView) view.findViewById(R.id.tv_product_code);
        tvProductType = (TextView) view.findViewById(R.id.tv_product_type);
        tvProductMake = (TextView) view.findViewById(R.id.tv_product_make);
        tvUsedMethod = (TextView) view.findViewById(R.id.tv_used_method);
        tvProductUsed = (TextView) view.findViewById(R.id.tv_product_used);
        tvBatchFile = (TextView) view.findViewById(R.id.tv_batch_file);
        // getArguments must be non-null; the value is read as a String holding JSON.
        String json = (String) getArguments().get("productParam");
        productParam = Utils.fromJson(json, ProductParameter.class);
        // The fields are filled only when the argument string is present; otherwise the TextViews
        // keep their layout text.
        if(json!=null){
            setProductAttribute();
        }
    }

    public void setProductAttribute() {

        // The product-code view shows the basic-unit barcode field.
        tvProductCode.setText(productParam.erpBasicUnitBarCode);
        // Calling equals on the literal keeps a null code from throwing. A code of "1" or "2" is
        // labelled as a Class A prescription drug (甲类处方药), and any other value, null included, as
        // not Class A (非甲类处方药).
        if ("1".equals(productParam.erpClassificationCode)||"2".equals(productParam.erpClassificationCode)) {
            tvProductType.setText("甲类处方药");
        } else {
            tvProductType.setText("非甲类处方药");
        }
        tvProductMake.setText(productParam.erpCountryName);

        // tvUsedMethod shows the dose name, and tvProductUsed below shows the general name, going
        // by the fields each one is given.
        tvUsedMethod.setText(productParam.erpDoseName);

        tvProductUsed.setText(productParam.erpGeneralName);
        tvBatchFile.setText(productParam.erpApprovalNumber);

    }


    @Override
    public void onClick(View v) {

    }

}
