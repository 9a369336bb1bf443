/*
 * Lists the articles of one category page by page under pull-to-refresh and opens
 * ArticleDetailActivity on tap. getArticleList does all the loading: the first load and
 * pull-to-refresh fetch page 1 and replace datas, while bottom scrolling fetches the next page and
 * appends. pagination keeps the last server page info for the next page number and the has-next
 * test. isRefresh stops overlapping bottom loads. emptyView is shown after empty, failed or
 * offline loads and removed before each new request.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.ArticleListAdapter;
import com.lorvodor.hxyxtoto.model.response.php.PageInfo;
import com.lorvodor.hxyxtoto.model.response.php.service.Article;
import com.lorvodor.hxyxtoto.model.response.php.service.ArticleListPHP;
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
 * 健康资讯列表：按分类（extra "cateId"，默认 1）分页显示，点击打开资讯详情。
 */
public class ArticleListActivity extends BaseActivity implements PtrHandler, ArticleListAdapter.ArticleListListener {

    private ImageButton btnBack;
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView rvArticleList;
    private ArticleListAdapter adapter;
    private List<Article> datas;
    private View emptyView;

    private int cateId;
    private PageInfo pagination;
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        initView();
    }

    private void initView() {
        // cateId defaults to 1 when the extra is missing and stays fixed for every page request.
        cateId = getIntent().getIntExtra("cateId", 1);
        // Pages count from 1; each success replaces this with the server's pageinfo.
        pagination = new PageInfo();
        pagination.currentPage = 1;
        pagination.pagesize = 10;
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvArticleList = (RecyclerView) findViewById(R.id.rv_article_list);

        btnBack.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        rvArticleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ArticleListAdapter(context, datas, this);
        rvArticleList.setAdapter(adapter);
        rvArticleList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                // Skips while a request is pending; pull-to-refresh does not check this flag.
                if (!isRefresh) {
                    getArticleList(LoadDialogUtil.createLoadingDialog(context), true);
                }
            }
        });
        getArticleList(LoadDialogUtil.createLoadingDialog(context), false);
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
        // A refresh passes no dialog because the pull header shows progress, and refreshComplete
        // in both callbacks ends it.
        getArticleList(null, false);
    }

    @Override
    public void onItemClick(int index) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        // The detail screen receives the article id under "article_code", the key it reads.
        intent.putExtra("article_code", datas.get(index).id);
        startActivity(intent);
    }

    public void getArticleList(final Dialog dialog, final boolean forLoadMore) {
        // Offline, the pull header is stopped and the empty view shown, while datas and pagination
        // are left untouched.
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, EmptyViewUtils.TYPE_SERVICE_STORE_EMPTY);
            return;
        }
        int currentPage = 1;
        if (forLoadMore) {
            // On the last page only a toast shows; the dialog created by onBottom is never shown.
            if (!pagination.newHasNextPage()) {
                ToastUtils.show(context, "没有更多信息了");
                return;
            }
            // For example, a pageinfo with currentPage 4 makes this request ask for page 5.
            currentPage = pagination.currentPage + 1;
        }
        // Raised before the call so onBottom ignores further scrolls until a callback clears it.
        isRefresh = true;
        if (dialog != null) dialog.show();
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        // pagesize comes from the last pageinfo, so after the first reply the server's page size
        // is used.
        HttpLoad.Service.getArticleList(context, tag, cateId, currentPage, pagination.pagesize, new ResponseCallback<ArticleListPHP>() {
            @Override
            public void onRequestSuccess(ArticleListPHP result) {
                if (dialog != null) dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // This reply's page info drives the next currentPage + 1 and newHasNextPage
                // checks.
                pagination = result.data.pageinfo;
                if (forLoadMore) {
                    datas.addAll(result.data.articlelist);
                } else {
                    datas = result.data.articlelist;
                }
                // An empty replace load shows the empty view, but setData still runs so old rows
                // go away.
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
                // Failure leaves datas and pagination as they were, so the next bottom load asks
                // for the same page again.
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, EmptyViewUtils.TYPE_SERVICE_STORE_EMPTY);
                ToastUtils.show(context, error);
            }
        });
    }
}
