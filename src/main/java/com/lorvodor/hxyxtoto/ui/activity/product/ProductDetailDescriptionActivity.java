/*
 * Shows a product's description as three tabs (detail, parameter, logistics), each backed by a
 * fragment placed in one shared container. On creation it reads the imgSet and productParam intent
 * extras, registers the tab rows and back button with onClick, and opens the detail tab. Each tab
 * switch runs setTabSelection, which marks the chosen row as selected and then builds one
 * transaction that hides every existing fragment and adds or shows the chosen one. Fragments are
 * first looked up by tag, so ones the FragmentManager re-created are reused rather than added a
 * second time.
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
import com.lorvodor.hxyxtoto.ui.fragment.product.ProductDetailLogisticsFragment;
import com.lorvodor.hxyxtoto.ui.fragment.product.ProductDetailParameterFragment;

public class ProductDetailDescriptionActivity extends BaseActivity {
    /**
     * Tab indices shared by changeBtnStatus and setTabSelection; any other value reaches their
     * default branches and changes nothing.
     */
    private static final int TAB_DETAIL = 0;
    private static final int TAB_PARAMETER = 1;
    private static final int TAB_LOGISTICAL = 2;

    private RelativeLayout goProductDetail;
    private RelativeLayout goProductParameter;
    private RelativeLayout goProductLogistics;
    /**
     * Each stays null until its tab is first opened or the fragment is found by tag; null is the
     * signal to create and add it.
     */
    private ProductDetailDetailFragment detailFragment;
    private ProductDetailParameterFragment parameterFragment;
    private ProductDetailLogisticsFragment logisticsFragment;

    private FragmentManager fragmentManager;
    private ImageButton btnBack;
    /**
     * Intent extras handed on to the detail and parameter fragments; getStringExtra gives null
     * when an extra is absent.
     */
    private String imgSet;
    private String productParam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_description);
        initView();
    }

    private void initView(){
        fragmentManager = getFragmentManager();
        // These tags must match those passed to transaction.add, or a restored fragment would be
        // missed and a second copy added over it.
        detailFragment = (ProductDetailDetailFragment) fragmentManager.findFragmentByTag("detail");
        parameterFragment = (ProductDetailParameterFragment) fragmentManager.findFragmentByTag("parameter");
        logisticsFragment = (ProductDetailLogisticsFragment) fragmentManager.findFragmentByTag("logistics");
        // Read before setTabSelection runs, because the detail fragment's arguments are built from
        // imgSet.
        imgSet =getIntent().getStringExtra("imgSet");
        productParam = getIntent().getStringExtra("productParam");

        btnBack = (ImageButton)findViewById(R.id.btn_back);
        goProductDetail = (RelativeLayout)findViewById(R.id.rl_product_detail);
        goProductParameter = (RelativeLayout)findViewById(R.id.rl_product_parameter);
        goProductLogistics = (RelativeLayout)findViewById(R.id.rl_product_logistical);

        btnBack.setOnClickListener(this);
        goProductDetail.setOnClickListener(this);
        goProductParameter.setOnClickListener(this);
        goProductLogistics.setOnClickListener(this);

        // On a fresh start all three fields are null, so nothing is hidden and the detail fragment
        // is added.
        setTabSelection(TAB_DETAIL);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_product_detail) {
            setTabSelection(TAB_DETAIL);
        } else if (id == R.id.rl_product_parameter) {
            setTabSelection(TAB_PARAMETER);
        } else if (id == R.id.rl_product_logistical) {
            setTabSelection(TAB_LOGISTICAL);
        } else if (id == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Exactly one row is set selected, so a selector background can highlight the active tab.
     */
    private void changeBtnStatus(int index){
        switch (index){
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

    private void setTabSelection(int index){
        changeBtnStatus(index);
        // Example: with detail showing, a first tap on parameter hides detail and adds a new
        // parameter fragment; a later tap on detail hides both and shows the existing detail
        // fragment.
        FragmentTransaction transaction =fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index){
            case TAB_DETAIL:
                if (detailFragment == null){
                    detailFragment = new ProductDetailDetailFragment();
                    // Arguments must be set before the fragment is added so it can read them once
                    // it starts.
                    Bundle argument = new Bundle();
                    argument.putString("imgSet",imgSet);
                    detailFragment.setArguments(argument);
                    transaction.add(R.id.rl_fragment_container,detailFragment,"detail");
                }else{
                    transaction.show(detailFragment);
                }
                break;
            case TAB_PARAMETER:
                if (parameterFragment == null){
                    parameterFragment = new ProductDetailParameterFragment();
                    Bundle argument = new Bundle();
                    argument.putString("productParam", productParam);
                    parameterFragment.setArguments(argument);
                    transaction.add(R.id.rl_fragment_container,parameterFragment,"parameter");
                }else{
                    transaction.show(parameterFragment);
                }
                break;
            case TAB_LOGISTICAL:
                if (logisticsFragment == null){
                    // The logistics fragment is given no arguments.
                    logisticsFragment = new ProductDetailLogisticsFragment();
                    transaction.add(R.id.rl_fragment_container,logisticsFragment,"logistics");
                }else{
                    transaction.show(logisticsFragment);
                }
                break;
            default:
                break;
        }
        // Unlike commit, this does not throw IllegalStateException when called after the activity
        // has saved its state; such a change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides even the fragment about to be shown; the later show in the same transaction makes it
     * visible again.
     */
    private void hideFragments(FragmentTransaction transaction){
        if (detailFragment != null){
            transaction.hide(detailFragment);
        }
        if (parameterFragment != null){
            transaction.hide(parameterFragment);
        }
        if (logisticsFragment != null){
            transaction.hide(logisticsFragment);
        }
    }
}
