/*
 * Shows the user's collected stores in a paged list, loaded through
 * HttpLoad.Service.getStoreCollectionList. Three triggers call getCollectionStore: onResume and
 * pull-to-refresh reset to page 1 and replace the list, and scrolling to the bottom requests the
 * next page and appends it. pageinfo holds the shared paging state: initPageInfo seeds it, and
 * each complete response replaces it. isRefresh marks a request in flight, so bottom scrolls do
 * not stack extra load-more calls. Tapping a row opens StoreDetailActivity with that store's code.
 */
package com.lorvodor.hxyxtoto.ui.activity.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.StoreSearchAdapter;
import com.lorvodor.hxyxtoto.model.response.php.PageInfo;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStore;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStoreListHPH;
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

import java.util.ArrayList;
import java.util.List;

public class StoreCollectionListActivity extends BaseActivity implements PtrHandler, StoreSearchAdapter.StoreSearchListener {

    private ImageButton btnBack;
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView rvStoreCollectionList;

    private StoreSearchAdapter adapter;
    /**
     * Starts as the empty list handed to the adapter. A page-1 load swaps in the response's list
     * object, and later pages are appended to that object.
     */
    private List<YXTStore> data = new ArrayList<>();
    private PageInfo pageinfo;
    /**
     * Set when a request starts and cleared on success or failure; only the bottom-scroll trigger
     * checks it.
     */
    private boolean isRefresh = false;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_collection_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, so changes made on the detail screen show up on
        // return. It goes back to page 1, as a pull-to-refresh does.
        pageinfo.currentPage = 1;
        // pageinfo cannot be null here, because onCreate builds it through initView before the
        // first resume.
        getCollectionStore(LoadDialogUtil.createLoadingDialog(context), false);
    }

    private void initView() {
        // Must run before any request, since every load reads pageinfo.
        initPageInfo();
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvStoreCollectionList = (RecyclerView) findViewById(R.id.rv_store_collection_list);

        btnBack.setOnClickListener(this);

        ptrFrameLayout.setPtrHandler(this);

        rvStoreCollectionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new StoreSearchAdapter(context, data, this);
        rvStoreCollectionList.setAdapter(adapter);
        rvStoreCollectionList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                // Skipped while a request is pending, so repeated bottom events during one load
                // lead to a single fetch.
                if (!isRefresh) {
                    getCollectionStore(LoadDialogUtil.createLoadingDialog(context), true);
                }
            }
        });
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
        pageinfo.currentPage = 1;
        // No dialog is shown, because the pull header already shows progress and refreshComplete
        // hides it.
        getCollectionStore(null, false);
    }

    @Override
    public void goToDetail(int position) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("code", data.get(position).code);
        startActivity(intent);
    }

    @Override
    public void goToStore(int position) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("code", data.get(position).code);
        startActivity(intent);
    }

    @Override
    public void showBloodPop(int position) {

    }

    @Override
    public void showGlucosePop(int position) {

    }

    private void getCollectionStore(final Dialog dialog, final boolean isLoadMore) {
        // When offline, stops any pull indicator and shows the empty view, leaving the list,
        // pageinfo and isRefresh as they were.
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, Gravity.CENTER_VERTICAL);
            return;
        }
        // A load-more asks for currentPage + 1 without advancing pageinfo: on page 2 it requests
        // page 3. pageinfo moves only when the response's pageinfo replaces it.
        int page = pageinfo.currentPage;
        if (isLoadMore) {
            // With no next page, a toast is shown and no request or loading state is started.
            if (!pageinfo.hasNextPage()) {
                ToastUtils.show(context, "没有更多收藏的门店了");
                return;
            }
            page++;
        }
        isRefresh = true;
        if (dialog != null) {
            dialog.show();
        }
        // Clears an earlier empty view before fetching; it is added again only if the result is
        // still empty.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        HttpLoad.Service.getStoreCollectionList(context, tag, page, pageinfo.pagesize, new ResponseCallback<YXTStoreListHPH>() {
            @Override
            public void onRequestSuccess(YXTStoreListHPH response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // If any part of the response is missing, data and pageinfo stay as they were, but
                // the adapter is still refreshed and the empty check still runs.
                if (response != null && response.data != null && response.data.storelist != null && response.data.pageinfo != null) {
                    pageinfo = response.data.pageinfo;
                    if (isLoadMore) {
                        data.addAll(response.data.storelist);
                    } else {
                        data = response.data.storelist;
                    }
                }
                adapter.setData(data);
                if (data == null || data.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Page 1, 20 stores per page. After the first response, pagesize comes from the server's
     * pageinfo.
     */
    private void initPageInfo() {
        pageinfo = new PageInfo();
        pageinfo.currentPage = 1;
        pageinfo.pagesize = 20;
    }
}
