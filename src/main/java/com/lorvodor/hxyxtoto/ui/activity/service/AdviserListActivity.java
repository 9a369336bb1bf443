/*
 * Lists advisers page by page in a RecyclerView under a pull-to-refresh frame, and shows one
 * adviser's details in a dialog on tap. getAdviserList is the single loader. The first load and
 * pull-to-refresh ask for page 1 and replace datas, while reaching the bottom asks for the next
 * page and appends. Two fields are shared between calls: pagination holds the last server page
 * info that sets the next page number and whether one exists, and isRefresh blocks bottom loads
 * while a request is pending. Tapping a row fetches the detail by id before the dialog is built.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.AdviserListAdapter;
import com.lorvodor.hxyxtoto.model.response.php.PageInfo;
import com.lorvodor.hxyxtoto.model.response.php.service.Adviser;
import com.lorvodor.hxyxtoto.model.response.php.service.AdviserDetailPHP;
import com.lorvodor.hxyxtoto.model.response.php.service.AdviserPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.EndlessScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 专属营养顾问列表：分页显示，点击查看顾问详情并可拨打电话。
 */
public class AdviserListActivity extends BaseActivity implements PtrHandler, AdviserListAdapter.AdviserListListener {

    private ImageButton btnBack;
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView rvAdviserList;
    private AdviserListAdapter adapter;
    /**
     * Starts null and is handed to the adapter as such; the first successful load assigns it and
     * passes it on through setData.
     */
    private List<Adviser> datas;
    private View emptyView;

    private PageInfo pagination;
    /**
     * True from request start until either callback; only the bottom-scroll path checks it.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adviser_list);
        initView();
    }

    private void initView() {
        // Pages count from 1; each success replaces this with the server's pageinfo.
        pagination = new PageInfo();
        pagination.currentPage = 1;
        pagination.pagesize = 10;
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvAdviserList = (RecyclerView) findViewById(R.id.rv_adviser_list);

        btnBack.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        rvAdviserList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new AdviserListAdapter(context, datas, this);
        rvAdviserList.setAdapter(adapter);
        // Each bottom load gets its own loading dialog; isRefresh keeps a second one from starting
        // while one is pending.
        rvAdviserList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if (!isRefresh) {
                    getAdviserList(LoadDialogUtil.createLoadingDialog(context), true);
                }
            }
        });
        // The initial load replaces the list and shows a dialog; pull-to-refresh later takes the
        // same path without one.
        getAdviserList(LoadDialogUtil.createLoadingDialog(context), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        getAdviserList(null, false);
    }

    @Override
    public void onItemClick(int index) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // index comes from the adapter but is applied to datas, so datas must be the list the
        // adapter currently shows.
        HttpLoad.Service.getAdviserDetail(context, tag, datas.get(index).id, new ResponseCallback<AdviserDetailPHP>() {
            @Override
            public void onRequestSuccess(AdviserDetailPHP result) {
                dialog.dismiss();
                showAdviser(result.data);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }

    private void showAdviser(final Adviser adviser) {
        // String.format prints a null argument to %s as the text "null", so missing fields appear
        // that way in the message.
        String message = String.format("职称：%1$s\n专业：%2$s\n毕业院校：%3$s\n工作单位：%4$s\n从业经历：%5$s",
                adviser.post, adviser.major, adviser.graduate, adviser.company, adviser.record);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle)
                .setTitle(adviser.doctorname)
                .setMessage(message)
                .setNegativeButton("关闭", null);
        // The call button is added only when a phone number exists; otherwise the dialog offers
        // only 关闭.
        if (!TextUtils.isEmpty(adviser.phone)) {
            builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.callPhone(context, adviser.phone);
                }
            });
        }
        builder.create().show();
    }

    public void getAdviserList(final Dialog dialog, final boolean forLoadMore) {
        if (!Utils.isNetworkConnected(context)) {
            // refreshComplete is needed even offline, or a pull that triggered this call would
            // leave the refresh header spinning.
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, EmptyViewUtils.TYPE_SERVICE_STORE_EMPTY);
            return;
        }
        int currentPage = 1;
        if (forLoadMore) {
            // When the stored pageinfo reports no next page, only a toast appears, no request is
            // sent and isRefresh stays false.
            if (!pagination.newHasNextPage()) {
                ToastUtils.show(context, "没有更多信息了");
                return;
            }
            // The next page is the last received page plus one, e.g. after page 2 the request asks
            // for page 3.
            currentPage = pagination.currentPage + 1;
        }
        // Set before the request so bottom scrolls during it are ignored; both callbacks clear it.
        isRefresh = true;
        if (dialog != null) dialog.show();
        // An empty view left by an earlier failure or empty result is removed so it does not cover
        // the new rows.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        HttpLoad.Service.getAdviserList(context, tag, String.valueOf(currentPage), String.valueOf(pagination.pagesize), new ResponseCallback<AdviserPHP>() {
            @Override
            public void onRequestSuccess(AdviserPHP result) {
                if (dialog != null) dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // The server's pageinfo replaces the local one, so the next bottom load continues
                // from the page the server reports.
                pagination = result.data.pageinfo;
                if (forLoadMore) {
                    datas.addAll(result.data.cndoctorlist);
                } else {
                    datas = result.data.cndoctorlist;
                }
                // An empty result shows the empty view, but setData still runs so old rows are
                // cleared.
                if (datas == null || datas.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, EmptyViewUtils.TYPE_SERVICE_STORE_EMPTY);
                }
                adapter.setData(datas);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                if (dialog != null) dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // On failure datas and pagination keep their previous values, so the next bottom
                // load asks for the same page again.
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, EmptyViewUtils.TYPE_SERVICE_STORE_EMPTY);
                ToastUtils.show(context, error);
            }
        });
    }
}
