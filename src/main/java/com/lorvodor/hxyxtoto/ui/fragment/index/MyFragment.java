/*
 * Shows the signed-in user's profile tab: name, avatar, a membership panel and a four-column grid
 * of shortcut tiles that open other screens. Creation binds the views, fills the header from the
 * locally cached customer, and then asks the server for fresh user data; each success saves that
 * data and repaints the header. For non-employees, repainting the header also requests membership
 * info, and that reply sets isMember and rebuilds the tile list. Employees get their tiles at
 * once. Header clicks and tile taps only start activities or show a toast.
 */
package com.lorvodor.hxyxtoto.ui.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.MyAdapter;
import com.lorvodor.hxyxtoto.decoration.GridDecoration;
import com.lorvodor.hxyxtoto.model.entry.my.TableEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.MemberInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.model.response.hybris.user.UserInfoHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.address.AddressManagerActivity;
import com.lorvodor.hxyxtoto.ui.activity.customer.CustomerServiceActivity;
import com.lorvodor.hxyxtoto.ui.activity.employee.EmployeeCommisionActivity;
import com.lorvodor.hxyxtoto.ui.activity.integral.IntegralActivity;
import com.lorvodor.hxyxtoto.ui.activity.invitation.InvitationCodeActivity;
import com.lorvodor.hxyxtoto.ui.activity.member.BecomeMemberActivity;
import com.lorvodor.hxyxtoto.ui.activity.member.MemberCenterActivity;
import com.lorvodor.hxyxtoto.ui.activity.order.MyOrderActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.PromotionActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.SettingActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductListFavoriteActivity;
import com.lorvodor.hxyxtoto.ui.activity.store.StoreCollectionListActivity;
import com.lorvodor.hxyxtoto.ui.activity.user.ResetPassActivity;
import com.lorvodor.hxyxtoto.ui.activity.user.UserInfoActivity;
import com.lorvodor.hxyxtoto.ui.activity.voucher.VoucherManagerActivity;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 - 底栏
 */

public class MyFragment extends BaseFragment implements MyAdapter.MyListener {

    private CircleImageView ivUserIcon;
    private TextView tvUserName;
    private TextView tvBecomeMember;
    private LinearLayout layoutIsMember;
    private LinearLayout layoutNotMember;
    private TextView tvMemberLevel;
    private TextView tvMemberScore;
    private TextView btnSetting;
    private TextView btnAccountManager;

    private Button btnMyOrder;
    private RecyclerView rvMy;
    /**
     * Tile entries in display order; createTable clears and refills them, and onTableClick reads
     * them by position.
     */
    private List<TableEntry> datas = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Set only by the membership request callbacks: false until a reply arrives and also after any
     * failed request, so a network error looks the same as having no card. It decides whether the
     * member and points tiles are built.
     */
    private boolean isMember;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // initView ends by firing network requests, so every view is bound before any callback can
        // touch it.
        initView(view);
        return view;
    }

    private void initView(View view) {
        ivUserIcon = (CircleImageView) view.findViewById(R.id.iv_user_icon);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvBecomeMember = (TextView) view.findViewById(R.id.tv_become_member);
        layoutIsMember = (LinearLayout) view.findViewById(R.id.layout_is_member);
        layoutNotMember = (LinearLayout) view.findViewById(R.id.layout_not_member);
        tvMemberLevel = (TextView) view.findViewById(R.id.tv_member_level);
        tvMemberScore = (TextView) view.findViewById(R.id.tv_member_score);
        btnSetting = (TextView) view.findViewById(R.id.btn_setting);
        btnAccountManager = (TextView) view.findViewById(R.id.btn_account_manager);
        btnMyOrder = (Button) view.findViewById(R.id.btn_my_order);
        rvMy = (RecyclerView) view.findViewById(R.id.rv_my);
        tvBecomeMember.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnAccountManager.setOnClickListener(this);
        btnMyOrder.setOnClickListener(this);
        // Four columns: a member who is not an employee gets 9 tiles, laid out as rows of 4, 4 and
        // 1.
        rvMy.setLayoutManager(new GridLayoutManager(context, 4));
        rvMy.addItemDecoration(new GridDecoration(context, 1,
                R.color.background));
        // The adapter is built while datas is still empty; tiles appear once createTable fills the
        // list and notifies.
        adapter = new MyAdapter(context, datas, this);
        rvMy.setAdapter(adapter);
        //设置用户信息
        setUserInfo();
        // The cached data has already painted the header; this request replaces it when the server
        // answers, so the screen still shows something offline.
        updateUserInfo();
    }

    private void createTable() {
        // Clearing first keeps rebuilds from stacking; without it, every membership reply or user
        // refresh would append another copy of the tiles.
        datas.clear();
        // Employee status is read from the cache, which updateUserInfo overwrites before calling
        // setUserInfo, so a refresh can move the user between tile sets.
        Customer customer = Utils.getUserInfo(context);
        // The member tiles go first and need both conditions, so an employee never sees them even
        // if isMember is true.
        if (!customer.isYXTEmployee() && isMember) {
            datas.add(new TableEntry("会员中心", "member", R.mipmap.ic_my_member));
            datas.add(new TableEntry("积分商城", "integral", R.mipmap.ic_my_integral));
        }
        // These are the seven shared tiles; with the optional pairs, a non-member gets 7 tiles and
        // a member or an employee gets 9.
        datas.add(new TableEntry("我的优惠券", "my_voucher", R.mipmap.ic_my_voucher));
        datas.add(new TableEntry("收藏宝贝", "favorite", R.mipmap.ic_my_favorite));
        datas.add(new TableEntry("收藏门店", "store", R.mipmap.ic_my_store));
        datas.add(new TableEntry("地址管理", "address", R.mipmap.ic_my_address));
        datas.add(new TableEntry("邀请码", "invitation", R.mipmap.ic_my_invite));
        datas.add(new TableEntry("客服热线", "service", R.mipmap.ic_my_service));
        datas.add(new TableEntry("账号安全", "account", R.mipmap.ic_my_account));
        if (customer.isYXTEmployee()) {
            datas.add(new TableEntry("佣金查询", "commission", R.mipmap.ic_my_commission));
            datas.add(new TableEntry("领券兑换", "exchange", R.mipmap.ic_my_exchange));
        }
        // Required because datas is edited in place; without it the grid keeps drawing the old
        // tiles.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the four header views registered in initView reach here; grid tiles go through
        // onTableClick instead.
        switch (v.getId()) {
            case R.id.btn_account_manager:
                //账号信息
                startActivity(new Intent(context, UserInfoActivity.class));
                break;
            case R.id.btn_setting:
                //设置
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.btn_my_order:
                //我的订单
                startActivity(new Intent(context, MyOrderActivity.class));
                break;
            case R.id.tv_become_member:
                //成为会员
                startActivity(new Intent(context, BecomeMemberActivity.class));
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches every time the tab becomes visible, so the header reflects server-side
        // changes made while another tab was shown.
        if (!hidden) {
            updateUserInfo();
        }
    }

    @Override
    public void onTableClick(int position) {
        // The position is used as an index into datas, so it is valid only while the adapter's
        // rows match the last createTable build.
        TableEntry entry = datas.get(position);
        // Dispatch uses the entry's type key, not its position, because the index of every tile
        // shifts depending on whether the two member tiles are present.
        if ("favorite".equals(entry.type)) {
            //收藏宝贝
            startActivity(new Intent(context, ProductListFavoriteActivity.class));
        } else if ("member".equals(entry.type)) {
            //会员中心
            if (isMember) {
                // Reached only if isMember is still true at tap time; otherwise a toast replaces
                // navigation.
                startActivity(new Intent(context, MemberCenterActivity.class));
            } else {
                ToastUtils.show(context, "您还没有绑定会员");
            }
        } else if ("integral".equals(entry.type)) {
            // Same guard as the member tile: without a bound card the user gets a toast instead of
            // the points screen.
            if (isMember) {
                startActivity(new Intent(context, IntegralActivity.class));
            } else {
                ToastUtils.show(context, "您还没有绑定会员");
            }
        } else if ("my_voucher".equals(entry.type)) {
            //我的优惠券
            startActivity(new Intent(context, VoucherManagerActivity.class));
        } else if ("service".equals(entry.type)) {
            //客服热线
            startActivity(new Intent(context, CustomerServiceActivity.class));
        } else if ("account".equals(entry.type)) {
            //账号安全
            startActivity(new Intent(context, ResetPassActivity.class));
        } else if ("address".equals(entry.type)) {
            //收货地址
            Intent intent = new Intent(context, AddressManagerActivity.class);
            intent.putExtra("action_type", 0);
            intent.putExtra("address_type", true);
            startActivity(intent);
        } else if ("invitation".equals(entry.type)) {
            //邀请码
            startActivity(new Intent(context, InvitationCodeActivity.class));
        } else if ("store".equals(entry.type)) {
            //收藏门店
            startActivity(new Intent(context, StoreCollectionListActivity.class));
        } else if ("exchange".equals(entry.type)) {
            //领券兑换
            Intent intent = new Intent(context, PromotionActivity.class);
            // The promotion id is passed as a string extra, not as a number.
            intent.putExtra("promotion_id", "114");
            context.startActivity(intent);
        } else if ("commission".equals(entry.type)) {
            //佣金查询
            startActivity(new Intent(context, EmployeeCommisionActivity.class));
        }
    }


    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        Customer userInfo = Utils.getUserInfo(context);
        tvUserName.setText(userInfo.getDisplayName());
        ImageLoad.loadImg(context, 1003, ivUserIcon, userInfo.headImg,
                R.mipmap.ic_image_default_header);
        //员工不显示会员信息
        if (!userInfo.isYXTEmployee()) {
            // For non-employees, the tiles are rebuilt only inside the membership callbacks, so
            // the grid waits for that reply.
            getUserMemberInfo();
        } else {
            // Employees skip the membership request entirely, so both membership panels are hidden
            // and the tiles are built straight away.
            layoutIsMember.setVisibility(View.GONE);
            layoutNotMember.setVisibility(View.GONE);
            createTable();
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo() {
        // When offline, the request is skipped silently and the header keeps the cached values.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        HttpLoad.UserModule.getUserInfo(context, tag, new ResponseCallback<UserInfoHybris>() {
            @Override
            public void onRequestSuccess(UserInfoHybris userInfoHybris) {
                // Saving before setUserInfo matters, because setUserInfo and createTable read the
                // customer back from this cache rather than from the response.
                Utils.saveUserInfo(context, userInfoHybris.data);
                setUserInfo();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * 获取用户当前所绑定的会员卡信息
     */
    public void getUserMemberInfo() {
        // When offline, neither callback runs, so isMember, the membership panels and the tiles
        // keep whatever state they already had.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        HttpLoad.Integral.getMemberInfo(context, tag, new ResponseCallback<MemberInfoHybris>() {
            @Override
            public void onRequestSuccess(MemberInfoHybris memberInfoHybris) {
                // Any successful reply counts as membership; the flag is set before createTable so
                // that the member tiles are included.
                isMember = true;
                tvMemberLevel.setText(memberInfoHybris.data.currentGradeName());
                // The balance is inserted as text; for example, a point_balance of 120 gives
                // 我的积分：120.
                tvMemberScore.setText(String.format("我的积分：%1$s", memberInfoHybris.data.point_balance));
                layoutIsMember.setVisibility(View.VISIBLE);
                layoutNotMember.setVisibility(View.GONE);
                createTable();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                // Any failure, including a transport error, shows the not-member panel.
                layoutIsMember.setVisibility(View.GONE);
                layoutNotMember.setVisibility(View.VISIBLE);
                isMember = false;
                createTable();
            }
        });
    }
}
