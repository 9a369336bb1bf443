/*
 * Shows three switchable panes, each held by a fragment in one shared container. onCreate sets the
 * layout and calls initView, which looks up existing fragments by tag, reads three string extras
 * from the launching Intent, wires the header views and opens the first pane. Every tap on a pane
 * row goes through setTabSelection, which in one transaction hides all fragments that exist and
 * then adds or shows the chosen one. A fragment gets its extra as an argument only when it is
 * first created, so later changes to these fields do not reach it.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.fragment.product.ProductDetailDetailFragment;
import com.lorvodor.hxyxtoto.ui.fragment.product.ProductMerchantInformationFragment;
import com.lorvodor.hxyxtoto.ui.fragment.product.ProductMerchantServiceFragment;

/**
 * 功能：组合购套餐描述信息
 */

public class ProductDetailGroupDescriptionActivity extends BaseActivity{

    /**
     * The back button and the three rows that act as tabs. Only the row of the current pane is
     * marked selected.
     */
    private ImageButton btnBack;
    private RelativeLayout goProductDetail;
    private RelativeLayout goProductParameter;
    private RelativeLayout goProductLogistics;

    //详细参数fragment
    private ProductDetailDetailFragment detailFragment;
    //productDetail
    private String imgSet;
    //商家参数fragment
    private ProductMerchantInformationFragment parameterFragment;
    //merchant
    private String merchantParam;
    //产品服务fragment
    private ProductMerchantServiceFragment logisticsFragment;
    //service
    private String serviceParam;
    /**
     * The last index passed to setTabSelection. Only that method writes it.
     */
    private int position=0;

    //fragment标记
    private static final int TAB_DETAIL = 0;
    /**
     * Tab indices shared by changeBtnStatus and setTabSelection. Any other index still hides every
     * fragment, so the container shows nothing and the row states stay as they were.
     */
    private static final int TAB_PARAMETER = 1;
    private static final int TAB_LOGISTICAL = 2;

    /**
     * Assigned in initView, which must run before the first setTabSelection.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views once it is
        // in place.
        setContentView(R.layout.activity_product_group_detail_description);
        initView();
    }

    private void initView() {
        fragmentManager=getFragmentManager();
        // After the activity is recreated, the manager may already hold these fragments. Reusing
        // them here stops a second copy from being added to the container. The tags must match the
        // ones used in setTabSelection.
        detailFragment=(ProductDetailDetailFragment) fragmentManager.findFragmentByTag("detail");
        parameterFragment=(ProductMerchantInformationFragment) fragmentManager.findFragmentByTag("parameter");
        logisticsFragment=(ProductMerchantServiceFragment) fragmentManager.findFragmentByTag("logistics");
        // An absent extra gives null, and that null is passed on to the fragment as is.
        serviceParam=getIntent().getStringExtra("serviceParam");
        imgSet=getIntent().getStringExtra("imgSet");
        merchantParam=getIntent().getStringExtra("merchantParam");

        btnBack=(ImageButton) findViewById(R.id.btn_back);
        goProductDetail=(RelativeLayout) findViewById(R.id.rl_product_detail);
        goProductParameter=(RelativeLayout) findViewById(R.id.rl_product_parameter);
        goProductLogistics=(RelativeLayout) findViewById(R.id.rl_product_logistical);

        // onClick below handles all four views.
        btnBack.setOnClickListener(this);
        goProductDetail.setOnClickListener(this);
        goProductParameter.setOnClickListener(this);
        goProductLogistics.setOnClickListener(this);

        // Opens the detail pane. This must come after the extras are read, because it may create
        // the detail fragment with imgSet.
        setTabSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_product_detail:
                setTabSelection(TAB_DETAIL);
                break;
            case R.id.rl_product_parameter:
                setTabSelection(TAB_PARAMETER);
                break;
            case R.id.rl_product_logistical:
                setTabSelection(TAB_LOGISTICAL);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 改变HeadLayout按钮状态
     *
     * @param index
     */
    private void changeBtnStatus(int index) {

        // A known index marks exactly one row selected and clears the other two.
        switch (index) {
            case TAB_DETAIL:
                goProductDetail.setSelected(true);
                goProductParameter.setSelected(false);
                goProductLogistics.setSelected(false);
                break;

            case TAB_PARAMETER:
                goProductDetail.setSelected(false);
                goProductParameter.setSelected(true);
                goProductLogistics.setSelected(false);
                break;
            case TAB_LOGISTICAL:
                goProductDetail.setSelected(false);
                goProductParameter.setSelected(false);
                goProductLogistics.setSelected(true);
                break;
            default:
                break;
        }
    }

    //切换fragment
    private void setTabSelection(int index) {
        // Hiding comes before add or show, so only the chosen pane is visible. For example,
        // tapping the parameter row for the first time hides the detail fragment and adds a new
        // one tagged "parameter". Tapping detail again hides both and shows the detail fragment
        // that already exists.
        position = index;
        changeBtnStatus(position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case TAB_DETAIL:
                // Fragments are created lazily, on the first visit to their pane.
                if (detailFragment == null) {
                    detailFragment = new ProductDetailDetailFragment();
                    Bundle detail=new Bundle();
                    detail.putString("imgSet",imgSet);
                    detailFragment.setArguments(detail);
                    transaction.add(R.id.rl_fragment_container, detailFragment, "detail");
                } else {
                    transaction.show(detailFragment);
                }
                break;
            case TAB_PARAMETER:
                if (parameterFragment == null) {
                    parameterFragment = new ProductMerchantInformationFragment();
                    Bundle params = new Bundle();
                    params.putString("merchantParam", merchantParam);
                    parameterFragment.setArguments(params);
                    transaction.add(R.id.rl_fragment_container, parameterFragment, "parameter");
                } else {
                    transaction.show(parameterFragment);
                }
                break;
            case TAB_LOGISTICAL:
                if (logisticsFragment == null) {
                    logisticsFragment = new ProductMerchantServiceFragment();
                    Bundle service = new Bundle();
                    service.putString("serviceParam", serviceParam);
                    logisticsFragment.setArguments(service);
                    transaction.add(R.id.rl_fragment_container, logisticsFragment, "logistics");
                } else {
                    transaction.show(logisticsFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved.
        // In that case this change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {

        // Null checks are needed because a pane not yet visited has no fragment.
        if (detailFragment != null) {
            transaction.hide(detailFragment);
        }
        if (parameterFragment != null) {
            transaction.hide(parameterFragment);
        }
        if (logisticsFragment != null) {
            transaction.hide(logisticsFragment);
        }
    }
}
