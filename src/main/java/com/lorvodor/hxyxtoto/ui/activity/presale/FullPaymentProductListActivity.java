/*
 * Shows the products of one full-payment presale as a two-column grid. onCreate lays out the
 * views, reads the "pk" extra and then requests the product list with it. The response's products
 * are stored in data and handed to a PresaleListAdapter, and a tapped grid position is looked up
 * in that same list to open the product detail. The back button is routed through onClick.
 */
package com.lorvodor.hxyxtoto.ui.activity.presale;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.PresaleListAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.presale.PresalePreorderProductListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class FullPaymentProductListActivity extends BaseActivity implements PresaleListAdapter.PresaleListListener {

    private ImageButton btnBack;

    private RecyclerView productList;

    /**
     * Same list instance given to the adapter, so adapter positions index it directly in
     * onProductClick; null until the first successful response.
     */
    private List<ProductBase> data;

    private String pk;

    private PresaleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presale_product_list);
        // Views are bound before the request starts so setList can find productList when the
        // response arrives.
        initView();
        pk = getIntent().getStringExtra("pk");
        getProductList();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        productList = (RecyclerView) findViewById(R.id.rl_product_list);
        productList.setLayoutManager(new GridLayoutManager(context,2));
        btnBack.setOnClickListener(this);
    }

    private void getProductList() {
        // Without a connection the method returns before any dialog or request, leaving the grid
        // empty.
        if (!Utils.isNetworkConnected(context)){
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        if (dialog != null){
            dialog.show();
        }
        HttpLoad.Presale.getFullPaymentProductList(context, tag, pk, new ResponseCallback<PresalePreorderProductListHybris>() {
            @Override
            public void onRequestSuccess(PresalePreorderProductListHybris data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                FullPaymentProductListActivity.this.data = data.data.products;
                setList();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void setList() {
        // The first response creates and attaches the adapter; any later one only replaces its
        // data, keeping the same adapter.
        if (adapter == null){
            adapter = new PresaleListAdapter(context, data, this);
            productList.setAdapter(adapter);
        }else{
            adapter.setData(data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onProductClick(int pos) {
        // The position comes from the adapter, and data and the adapter's list are replaced
        // together in setList, so the index matches the shown item.
        LinkToUtils.goToProductDetail(context, data.get(pos));
    }
}
