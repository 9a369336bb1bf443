/*
 * Shows the products of one presale sign-up activity as a two-column grid and lets the user sign
 * up for it. The "pk" extra identifies the activity for both requests: the product list request,
 * whose products fill a PresaleListAdapter, and the sign-up request fired by tapping the title
 * image. Each request shows a loading dialog that is dismissed on success or failure. Sign-up
 * reports the server's state message or the error message in a toast, while a failed list load is
 * silent. Tapped grid positions open product detail from the same stored list.
 */
package com.lorvodor.hxyxtoto.ui.activity.presale;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.PresaleListAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.presale.PresalePreorderProductListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class PreOrderListActivity extends BaseActivity implements PresaleListAdapter.PresaleListListener {

    private ImageView btnSignUp;

    private RecyclerView productList;

    /**
     * Holds the list last passed to the adapter, so positions from onProductClick map straight
     * onto it.
     */
    private List<ProductBase> data;

    private String pk;

    private PresaleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presale_preorder_list);
        initView();
        // Read after initView but before getProductList, since the request needs pk.
        pk = getIntent().getStringExtra("pk");
        getProductList();
    }

    private void initView() {
        productList = (RecyclerView) findViewById(R.id.rl_activity_list);
        // The title image doubles as the sign-up button; its clicks reach onClick below.
        btnSignUp = (ImageView) findViewById(R.id.iv_service_title_img);
        productList.setLayoutManager(new GridLayoutManager(context, 2));
        btnSignUp.setOnClickListener(this);
    }

    private void getProductList() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        if (dialog != null) {
            dialog.show();
        }
        HttpLoad.Presale.getPreSaleProductList(context, tag, pk, "0", new ResponseCallback<PresalePreorderProductListHybris>() {
            @Override
            public void onRequestSuccess(PresalePreorderProductListHybris data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The field is replaced with the response's products before setList, which reads
                // it.
                PreOrderListActivity.this.data = data.data.products;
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
        // Only the first response builds the adapter; later ones reuse it through setData.
        if (adapter == null) {
            adapter = new PresaleListAdapter(context, data, this);
            productList.setAdapter(adapter);
        } else {
            adapter.setData(data);
        }
    }

    private void signUp(){
        // Offline taps are ignored without any message.
        if (!Utils.isNetworkConnected(context)){
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        if (dialog!=null){
            dialog.show();
        }
        HttpLoad.Presale.signUp(context, tag, pk, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase data) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                // Success shows the message carried in the response state; failure shows the
                // error's message instead, so the user gets feedback either way.
                ToastUtils.show(context, data.state.msg);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                ToastUtils.show(context, errorInfo.message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_service_title_img:
                signUp();
                break;
        }
    }

    @Override
    public void onProductClick(int pos) {
        LinkToUtils.goToProductDetail(context, data.get(pos));
    }
}
