/*
 * Hosts two address-list fragments, normal and internal, in R.id.fragment_container and switches
 * between them by hiding one and showing the other. The "action_type" extra (manage or select) is
 * passed to each fragment as an argument. The tab row is shown only when the user is a YXT
 * employee and the "address_type" extra is true; otherwise only the normal tab can be reached.
 * Each fragment is created on its first selection and reused afterwards, and the current tab index
 * is kept in position across instance-state saves.
 */
package com.lorvodor.hxyxtoto.ui.activity.address;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.fragment.address.AddressManagerInternalFragment;
import com.lorvodor.hxyxtoto.ui.fragment.address.AddressManagerNormalFragment;
import com.lorvodor.hxyxtoto.utils.Utils;

public class AddressManagerActivity extends BaseActivity {

    // 地址行为类型
    public static final int TYPE_MANAGE = 0;
    /**
     * TYPE_* values arrive in the "action_type" extra and are passed unchanged to both fragments.
     */
    public static final int TYPE_SELECT = 1;
    // 选择的tab
    public static final int TAB_ADDRESS_NORMAL = 0;
    /**
     * Tab indexes also serve as the position value stored in instance state.
     */
    public static final int TAB_ADDRESS_INTERNAL = 1;

    private ImageButton btnBack;
    private LinearLayout layoutCategory;
    private Button btnAddressNormal, btnAddressInternal;

    private FragmentManager fragmentManager;
    private AddressManagerNormalFragment addressNormalFragment;
    private AddressManagerInternalFragment addressInternalFragment;
    /**
     * Starts at 0, so the first display is the normal tab.
     */
    private int position = 0;
    private int actionType;
    private boolean isNeedInternalAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        actionType = getIntent().getIntExtra("action_type", TYPE_MANAGE);
        isNeedInternalAddress = getIntent().getBooleanExtra("address_type", false);
        fragmentManager = getFragmentManager();
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        layoutCategory = (LinearLayout) findViewById(R.id.layout_category);
        btnAddressNormal = (Button) findViewById(R.id.btn_address_normal);
        btnAddressInternal = (Button) findViewById(R.id.btn_address_internal);
        btnBack.setOnClickListener(this);
        btnAddressNormal.setOnClickListener(this);
        btnAddressInternal.setOnClickListener(this);
        // Both conditions are required. While the row is hidden, no button can switch to the
        // internal tab.
        if (Utils.getUserInfo(context).isYXTEmployee() && isNeedInternalAddress) {
            layoutCategory.setVisibility(View.VISIBLE);
        } else {
            layoutCategory.setVisibility(View.GONE);
        }
        setTabSelection(position);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onCreate has already selected tab 0, so this call reselects the saved tab; for example,
        // a saved 1 brings the internal tab back to the front.
        position = savedInstanceState.getInt("position");
        setTabSelection(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab index is written to the bundle.
        outState.putInt("position", position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_address_normal:
                setTabSelection(TAB_ADDRESS_NORMAL);
                break;
            case R.id.btn_address_internal:
                setTabSelection(TAB_ADDRESS_INTERNAL);
                break;
        }
    }


    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示普通地址，1表示内部地址。
     */
    private void setTabSelection(int index) {
        // position is updated first, so a later save records the latest tab.
        this.position = index;
        changeButtonStatus(position);
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment,以防止有多个
        // Fragment显示在界面上的情况
        hideFragments(transaction);
        // The first selection of a tab adds a new fragment with the action_type argument; later
        // selections show the existing instance, which keeps its state. An index that matches
        // neither constant leaves every fragment hidden.
        switch (index) {
            case TAB_ADDRESS_NORMAL:
                if (addressNormalFragment == null) {
                    addressNormalFragment = new AddressManagerNormalFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("action_type", actionType);
                    addressNormalFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_container, addressNormalFragment);
                } else {
                    transaction.show(addressNormalFragment);
                }
                break;
            case TAB_ADDRESS_INTERNAL:
                if (addressInternalFragment == null) {
                    addressInternalFragment = new AddressManagerInternalFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("action_type", actionType);
                    addressInternalFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_container, addressInternalFragment);
                } else {
                    transaction.show(addressInternalFragment);
                }
                break;
        }
        // commitAllowingStateLoss commits even if it is called after the activity state has been
        // saved, accepting that this change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that already exist are hidden; a tab never opened has nothing to hide.
        if (addressNormalFragment != null) {
            transaction.hide(addressNormalFragment);
        }
        if (addressInternalFragment != null) {
            transaction.hide(addressInternalFragment);
        }
    }

    /**
     * 改变按钮的状态
     */
    private void changeButtonStatus(int selected) {
        // The selected tab's button is marked selected and disabled, so tapping it again does
        // nothing, and the other button stays enabled.
        switch (selected) {
            case TAB_ADDRESS_NORMAL:
                btnAddressNormal.setSelected(true);
                btnAddressInternal.setSelected(false);
                btnAddressNormal.setEnabled(false);
                btnAddressInternal.setEnabled(true);
                break;
            case TAB_ADDRESS_INTERNAL:
                btnAddressNormal.setSelected(false);
                btnAddressInternal.setSelected(true);
                btnAddressNormal.setEnabled(true);
                btnAddressInternal.setEnabled(false);
                break;
        }
    }
}
