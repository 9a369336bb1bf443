/*
 * Shows a paged list of doctors with pull-to-refresh, and opens a doctor's detail screen on tap.
 * getDoctorList is the single loader. The first load and pull-to-refresh fetch
 * pagination.currentPage (reset to 1 on refresh) and replace datas, while reaching the bottom of
 * the RecyclerView fetches the next page and appends it. After each success the server's page info
 * replaces pagination. isRefresh marks a request in flight so that a scroll to the bottom does not
 * start another one. Failures and the offline state show an empty view in the pull-to-refresh
 * layout.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.DoctorListAdapter;
import com.lorvodor.hxyxtoto.model.response.php.PageInfo;
import com.lorvodor.hxyxtoto.model.response.php.service.Doctor;
import com.lorvodor.hxyxtoto.model.response.php.service.DoctorListPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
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

public class DoctorListActivity extends BaseActivity implements PtrHandler, DoctorListAdapter.DoctorListListener{

    private ImageButton btnBack;
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView rvDoctorList;
    private DoctorListAdapter adapter;
    /**
     * Starts null and is handed to the adapter that way. It is replaced by the response list on a
     * non-load-more success, then passed again through adapter.setData.
     */
    private List<Doctor> datas;
    private View emptyView;

    /**
     * The load-more path requests currentPage + 1, so currentPage stands for the last page loaded.
     * The whole object is swapped for the server's pageinfo on success.
     */
    private PageInfo pagination;
    /**
     * True from the start of a request until either callback runs. Only the scroll-to-bottom path
     * checks it.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        initView();
    }

    private void initView() {
        // Page 1 with 10 items per page. These values are used only until the first response
        // replaces pagination.
        pagination = new PageInfo();
        pagination.currentPage = 1;
        pagination.pagesize = 10;
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvDoctorList = (RecyclerView) findViewById(R.id.rv_doctor_list);

        btnBack.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        rvDoctorList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        adapter = new DoctorListAdapter(context,datas,this);
        rvDoctorList.setAdapter(adapter);
        rvDoctorList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                // Skips while a request is pending, so repeated bottom events during one load do
                // not request the same page twice.
                if (!isRefresh){
                    getDoctorList(LoadDialogUtil.createLoadingDialog(context),true);
                }
            }
        });
        getDoctorList(LoadDialogUtil.createLoadingDialog(context),false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
        // Resetting to page 1 and passing forLoadMore false makes the refreshed page replace the
        // whole list. No dialog is passed on this path.
        pagination.currentPage = 1;
        getDoctorList(null, false);
    }

    @Override
    public void onDoctorClick(int position) {
        // position indexes datas, the same list last passed to adapter.setData.
        LinkToUtils.goToDoctorDetail(context,datas.get(position).id);
    }

    public void getDoctorList(final Dialog dialog, final boolean forLoadMore){
        if (!Utils.isNetworkConnected(context)){
            // refreshComplete ends a pull-to-refresh that led to this call. The existing list is
            // left untouched and the empty view is set.
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 3);
            return;
        }
        // Works on a local copy, so pagination itself changes only when a response arrives. For
        // example, with currentPage 2 a load-more requests page 3, and a failure leaves pagination
        // at 2.
        int currentPage = pagination.currentPage;
        if (forLoadMore){
            // When the page info reports no further page, load-more stops with a toast and sends
            // no request.
            if (!pagination.hasNextPage()) {
                ToastUtils.show(context, "没有更多信息了");
                return;
            }
            currentPage++;
        }
        isRefresh = true;
        if (dialog != null) dialog.show();
        // Any earlier empty view is removed before the request so it does not cover newly loaded
        // rows.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        HttpLoad.Service.getDoctorList(context, tag, currentPage,pagination.pagesize, new ResponseCallback<DoctorListPHP>() {
            @Override
            public void onRequestSuccess(DoctorListPHP result) {
                if (dialog != null) dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // The server's pageinfo replaces the local one, so the next load-more and
                // hasNextPage work from what the server reported.
                pagination = result.data.pageinfo;
                // Load-more appends to the existing list. Otherwise the response list becomes
                // datas outright and earlier pages are dropped.
                if (forLoadMore) {
                    datas.addAll(result.data.doctorlist);
                } else {
                    datas = result.data.doctorlist;
                }
                if (datas == null || datas.size() == 0){
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 3);
                }
                adapter.setData(datas);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                if (dialog != null) dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // On failure the empty view is set even if rows are already on screen.
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 3);
                ToastUtils.show(context, error);
            }
        });
    }
}
