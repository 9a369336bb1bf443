/*
 * Shows the user's own vouchers as two tabs, online and offline, each held in its own fragment
 * inside one container, with a single header button toggling between them. setTabSelection records
 * the chosen tab, updates the header text, hides every existing fragment, and then shows or
 * creates the chosen one in one transaction. The chosen tab is saved in the instance state, and
 * fragments are looked up by tag on creation. After recreation, the same tab is therefore shown
 * and existing fragments are reused instead of being added twice.
 */
package com.lorvodor.hxyxtoto.ui.activity.voucher;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.fragment.voucher.OfflineVoucherListFragment;
import com.lorvodor.hxyxtoto.ui.fragment.voucher.OnlineVoucherListFragment;

/**
 * 简介：我的优惠券页面
 */
public class VoucherManagerActivity extends BaseActivity {

    /**
     * Tab indexes; any other value passed to setTabSelection hides both fragments and leaves the
     * title unchanged.
     */
    private static final int VOUCHER_STATE_ONLINE = 0;
    private static final int VOUCHER_STATE_OFFLINE = 1;

    /**
     * Key for the selected tab in the saved instance state.
     */
    private static final String KEY_VOUCHER_STATE = "voucherState";
    /**
     * These tags are used both when adding fragments and when finding them after recreation, so
     * the two uses must match.
     */
    private static final String TAG_ONLINE = "onlineVoucherList";
    private static final String TAG_OFFLINE = "offlineVoucherList";

    private ImageButton btnBack;
    private Button btnChangeVoucher;

    private TextView tvTitleName;

    private FragmentManager fragmentManager;
    private OnlineVoucherListFragment onlineVoucherListFragment;
    private OfflineVoucherListFragment offlineVoucherListFragment;

    private int voucherState = VOUCHER_STATE_ONLINE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_manager);
        if (savedInstanceState != null) {
            // Restores the tab that was showing before recreation, defaulting to online if the key
            // is absent.
            voucherState = savedInstanceState.getInt(KEY_VOUCHER_STATE, VOUCHER_STATE_ONLINE);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_VOUCHER_STATE, voucherState);
    }

    private void initView() {
        fragmentManager = getFragmentManager();
        // Null on a fresh start. After recreation, super.onCreate has restored any fragment added
        // earlier, and these lookups pick it up.
        onlineVoucherListFragment = (OnlineVoucherListFragment) fragmentManager.findFragmentByTag(TAG_ONLINE);
        offlineVoucherListFragment = (OfflineVoucherListFragment) fragmentManager.findFragmentByTag(TAG_OFFLINE);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        btnChangeVoucher = (Button) findViewById(R.id.btn_change_voucher);

        btnBack.setOnClickListener(this);
        btnChangeVoucher.setOnClickListener(this);

        // The online tab (or the saved tab after recreation) is shown first; a fragment that does
        // not exist yet is created the first time its tab is selected.
        setTabSelection(voucherState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回按钮
                onBackPressed();
                break;
            case R.id.btn_change_voucher:// 切换线上线下按钮
                // The button flips between the two states, so each tap shows the other tab.
                if (voucherState == VOUCHER_STATE_ONLINE) {
                    setTabSelection(VOUCHER_STATE_OFFLINE);
                } else if (voucherState == VOUCHER_STATE_OFFLINE) {
                    setTabSelection(VOUCHER_STATE_ONLINE);
                }
                break;
        }
    }

    /**
     * 根据传入的参数来设置选中的tab页。
     *
     * @param state 每个tab页对应的下标。0表示我的线上优惠券，1表示我的线下优惠券。
     */
    private void setTabSelection(int state) {

        voucherState = state;
        // The title and button text follow the new state before the fragments change.
        setTitle();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first means only the chosen one stays visible, whichever
        // was shown before.
        hideFragments(transaction);
        switch (state) {
            case VOUCHER_STATE_ONLINE:
                if (onlineVoucherListFragment == null) {
                    onlineVoucherListFragment = new OnlineVoucherListFragment();
                    // A fragment is created and added only the first time its tab is chosen; after
                    // that it is just shown, so its view and data are kept.
                    transaction.add(R.id.fragment_container, onlineVoucherListFragment, TAG_ONLINE);
                } else {
                    transaction.show(onlineVoucherListFragment);
                }
                break;
            case VOUCHER_STATE_OFFLINE:
                if (offlineVoucherListFragment == null) {
                    offlineVoucherListFragment = new OfflineVoucherListFragment();
                    transaction.add(R.id.fragment_container, offlineVoucherListFragment, TAG_OFFLINE);
                } else {
                    transaction.show(offlineVoucherListFragment);
                }
                break;
            default:
                break;
        }
        // Allows the commit even after the state has been saved; in that case this change may be
        // lost on recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都隐藏起来
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (onlineVoucherListFragment != null) {
            transaction.hide(onlineVoucherListFragment);
        }
        if (offlineVoucherListFragment != null) {
            transaction.hide(offlineVoucherListFragment);
        }
    }

    /**
     * 根据优惠券线上、线下状态，切换标题
     */
    private void setTitle() {
        if (voucherState == VOUCHER_STATE_ONLINE) {
            tvTitleName.setText("我的线上优惠券");
            // The button names the other tab, the one a tap switches to.
            btnChangeVoucher.setText("线下券");
        } else if (voucherState == VOUCHER_STATE_OFFLINE) {
            tvTitleName.setText("我的线下优惠券");
            btnChangeVoucher.setText("线上券");
        }
    }
}
