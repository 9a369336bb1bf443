package com.lorvodor.hxyxtoto.ui.activity.message;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.MessageAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageDate;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageHybris;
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

public class SystemMessageActivity extends BaseActivity implements PtrHandler {

    private ImageButton btnBack;
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView messageList;

    private TextView messageTitle;
    private MessageAdapter adapter;

    private MessageDate data;
    private int messageType;


    private View emptyView;

    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        initView();
    }

    @Override
    protected void onResume() {

        Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        getMessageList(dialog, false);
        super.onResume();
    }

    private void initView() {

        data = new MessageDate();

        data.currentPage = 0;
        data.pageSize = 10;

        String messageTypeStr = getIntent().getStringExtra("messageType");
        messageType = Integer.parseInt(messageTypeStr);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        messageList = (RecyclerView) findViewById(R.id.rl_message_list);
        messageTitle = (TextView) findViewById(R.id.tv_message_title);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);

        if (messageType == 1) {
            messageTitle.setText("系统公告");
        } else if (messageType == 2) {
            messageTitle.setText("个人消息");
        } else if (messageType == 3) {
            messageTitle.setText("促销消息");
        }

        btnBack.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);

        messageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new MessageAdapter(context, data.messageDataList, messageType);
        messageList.setAdapter(adapter);

        messageList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if (!isRefresh) {
                    Dialog loadDialog = LoadDialogUtil.createLoadingDialog(context);
                    getMessageList(loadDialog, true);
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

    private void getMessageList(final Dialog dialog, final boolean isLoadMore) {

        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView,
                    Gravity.CENTER);
            return;
        }

        int currentPage = isLoadMore ? data.currentPage : 0;

        if (isLoadMore) {
            if (data.hasNextPage()) {
                currentPage += 1;
            } else {
                ToastUtils.show(context, "没有更多信息了");
                return;
            }
        }

        isRefresh = true;

        if (dialog != null) {
            dialog.show();
        }
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);

        HttpLoad.Message.getMessageList(context, tag, currentPage,
                data.pageSize, messageType, new ResponseCallback<MessageHybris>() {
            @Override
            public void onRequestSuccess(MessageHybris response) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                ptrFrameLayout.refreshComplete();
                isRefresh = false;

                if (response != null) {
                    data.currentPage = response.data.currentPage;
                    data.pageSize = response.data.pageSize;
                    data.totalPageSize = response.data.totalPageSize;

                    if (isLoadMore) {
                        data.messageDataList.addAll(response.data.messageDataList);
                    } else {
                        data.messageDataList = response.data.messageDataList;
                    }
                }

                adapter.setData(data.messageDataList);
                if (data.messageDataList == null || data.messageDataList.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView,
                            Gravity.CENTER);
                }

            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                ptrFrameLayout.refreshComplete();
                isRefresh = false;

                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView,
                        Gravity.CENTER);

                ToastUtils.show(context, errorInfo);

            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        data = new MessageDate();
        data.currentPage = 0;
        data.pageSize = 10;

        getMessageList(null, false);
    }
}
