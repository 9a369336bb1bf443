/*
 * Shows the signed-in member's points summary above a paged, pull-to-refresh list of point
 * exchange records. initView sets up paging at page 0 with 10 records per page, wires the clicks,
 * pull-to-refresh and bottom-of-list scrolling, and then requests both the member info and the
 * first page. A pull-to-refresh or re-showing the fragment resets currentPage to 0 and replaces
 * the list. Reaching the bottom requests the next page and appends it. After each successful list
 * response, pagination is replaced by the server's copy, so hasNextPage and currentPage follow
 * what the server reported.
 */
package com.lorvodor.hxyxtoto.ui.fragment.integral;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.IntegralExchangeAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.ExchangeInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.ExchangeInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.MemberInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.MemberInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Pagination;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.EndlessScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class IntegralFragment extends BaseFragment implements PtrHandler {
    /** 返回按钮 */
    private ImageButton btnBack;
    /** 会员照片 */
    private ImageView ivMemberPhoto;
    /** 会员姓名 */
    private TextView tvMemberName;
    /** 会员等级 */
    private TextView tvMemberGrade;
    /** 当前积分 */
    private TextView tvCurrentIntegral;
    /** 即将过期积分 */
    private TextView tvExpiredIntegral;
    /** 积分兑换列表下拉刷新控件 */
    private PtrClassicFrameLayout ptrFrameLayout;
    /** 积分兑换列表 */
    private RecyclerView rvIntegralList;
    /** 会员信息布局 */
    private RelativeLayout rlMemberLayout;
    /** 列表适配器 */
    private IntegralExchangeAdapter adapter;
    /** 分页信息 */
    private Pagination pagination;
    /** 加载的数据 */
    private List<ExchangeInfo> datas;
    /**
     * Set to true when a list request is sent and cleared in both its success and failure
     * callbacks; only the bottom-scroll listener checks it, so a second page load is not started
     * while one is pending.
     */
    private boolean isRefresh = false;

    /**
     * Cached user profile; setMemberInfo takes the photo and nickname from here rather than from
     * the member-info response.
     */
    private Customer customer;
    /**
     * Holds whatever EmptyViewUtils.setEmptyView returns, and is passed back in on the next call.
     */
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_integral, container, false);
        initView(root);
        return root;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        // currentPage is the last page loaded; a load-more request asks for currentPage + 1.
        pagination = new Pagination();
        pagination.currentPage = 0;
        pagination.pageSize = 10;
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);

        ivMemberPhoto = (ImageView) view.findViewById(R.id.iv_member_photo);
        tvMemberName = (TextView) view.findViewById(R.id.tv_member_name);
        tvMemberGrade = (TextView) view.findViewById(R.id.tv_member_grade);
        tvCurrentIntegral = (TextView) view.findViewById(R.id.tv_current_integral);
        tvExpiredIntegral = (TextView) view.findViewById(R.id.tv_expired_integral);
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        rvIntegralList = (RecyclerView) view.findViewById(R.id.rv_integral_list);
        rlMemberLayout = (RelativeLayout) view.findViewById(R.id.rl_member_layout);
        btnBack.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        rlMemberLayout.setOnClickListener(this);
        // The loading dialog is created only when no list request is pending, so scrolling to the
        // bottom during a request does nothing.
        rvIntegralList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if (!isRefresh) {
                    getMemberExchangeList(LoadDialogUtil.createLoadingDialog(context), true);
                }
            }
        });
        // datas has not been loaded yet at this point; the adapter receives the list through
        // setDatas once a page arrives.
        adapter = new IntegralExchangeAdapter(context, datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvIntegralList.setLayoutManager(linearLayoutManager);
        rvIntegralList.setAdapter(adapter);

        // Read before the requests below are sent, because setMemberInfo takes the header image
        // and nickname from this object.
        customer = Utils.getUserInfo(context);
        // 请求信息数据
        getMemberInfo();
        // The initial load shows a loading dialog and replaces the list rather than appending to
        // it.
        getMemberExchangeList(LoadDialogUtil.createLoadingDialog(context), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                LinkToUtils.goToHome(context);
                break;
            case R.id.rl_member_layout:
                LinkToUtils.goToMemberCenter(context);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible paging resets to page 0 and that page is reloaded
        // without a dialog, replacing the list.
        if (!hidden) {
            // 请求信息数据
            pagination.currentPage = 0;
            getMemberExchangeList(null, false);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull-down is allowed only when the list content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // This restarts at page 0 and replaces the list without a dialog; the pull header stays
        // open until refreshComplete is called in a callback.
        pagination.currentPage = 0;
        getMemberExchangeList(null, false);
    }

    /**
     * 根据会员信息设置各个控件显示
     */
    public void setMemberInfo(MemberInfo info) {
        // The header image and nickname come from the cached customer, while grade and points come
        // from the response; 1003 is passed through to ImageLoad as is.
        ImageLoad.loadImg(context, 1003, ivMemberPhoto,
                customer.headImg, R.mipmap.ic_image_default_header);
        tvMemberName.setText(customer.nickname);
        tvMemberGrade.setText("会员等级：" + info.grade_des);
        tvCurrentIntegral.setText(info.point_balance + "");
        // A null or empty expired_point shows "0": for example "" gives "0", and "120" gives
        // "120".
        if (info.expired_point == null || info.expired_point.equals("")) {
            tvExpiredIntegral.setText("0");
        } else {
            tvExpiredIntegral.setText(info.expired_point);
        }
    }

    /**
     * 获取会员积分信息
     */
    public void getMemberInfo() {
        // With no network it returns silently, and the header keeps whatever it showed before.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        HttpLoad.Integral.getMemberInfo(context, tag, new ResponseCallback<MemberInfoHybris>() {
            @Override
            public void onRequestSuccess(MemberInfoHybris o) {
                setMemberInfo(o.data);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * Loads one page of exchange records into datas. When isLoadMore is true, it requests the next
     * page only if pagination.hasNextPage(); otherwise it shows a toast and returns without
     * showing the dialog or setting isRefresh. The dialog may be null. When one is given, it is
     * shown before the request and dismissed in either callback.
     */
    public void getMemberExchangeList(final Dialog dialog, final boolean isLoadMore) {
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            // Offline: closes the pull header and shows the empty view (7 is passed through as is)
            // without sending a request.
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 7);
            return;
        }
        // Example: after the server reports currentPage 2, a load-more asks for page 3, while a
        // refresh asks for whatever currentPage holds (the callers set it to 0).
        int page = pagination.currentPage;
        if (isLoadMore) {
            if (pagination.hasNextPage()) {
                page++;
            } else {
                ToastUtils.show(context, "没有更多记录了");
                return;
            }
        }
        // Set before the request is sent, so bottom-scroll events during the request are ignored.
        isRefresh = true;
        if (dialog != null) {
            dialog.show();
        }
        HttpLoad.Integral.getMemberExchangeList(context, tag, page, pagination.pageSize, new ResponseCallback<ExchangeInfoHybris>() {
            @Override
            public void onRequestSuccess(ExchangeInfoHybris o) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // refreshComplete runs in both callbacks, so the pull header closes however the
                // request ends.
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                if (null != o.data) {
                    // The server's pagination replaces the local object, so the next page number
                    // and hasNextPage reflect this response.
                    pagination = o.data.pagination;
                    // If results is null, datas keeps its previous contents and the adapter is
                    // given them again.
                    if (o.data.results != null) {
                        if (isLoadMore) {
                            datas.addAll(o.data.results);
                        } else {
                            // A refresh or initial load takes the response's list object itself;
                            // later load-more pages are added to that same list.
                            datas = o.data.results;
                        }
                    }
                    adapter.setDatas(datas);
                }
                // The empty view is set only when the resulting list is null or empty.
                if (datas == null || datas.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 7);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // On failure the empty view is set whether or not earlier pages are already in the
                // list, and the error is shown as a toast.
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 7);
                ToastUtils.show(context, errorInfo);
            }
        });
    }
}
