/*
 * Lists the user's submitted feedback and its replies, and lets entries be deleted. The list is
 * fetched again on every resume, so returning from FeedbackActivity shows a new submission without
 * extra wiring. Deletion is a chain: the adapter reports a row position, the activity looks up
 * that row's id and asks for confirmation, then sends the delete and reloads the whole list. The
 * opinion field is shared by the load callback, which replaces it, and the position lookup, which
 * indexes into it.
 */
package com.lorvodor.hxyxtoto.ui.activity.customer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.OpinionAdapter;
import com.lorvodor.hxyxtoto.model.response.php.PHPBase;
import com.lorvodor.hxyxtoto.model.response.php.customer.OpinionList;
import com.lorvodor.hxyxtoto.model.response.php.customer.OpinionListPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈信息回复列表
 */

public class OpinionListActivity extends BaseActivity implements OpinionAdapter.onClickItem{

    private ImageButton btnBack;
    private TextView btnAdd;
    private RecyclerView opinionList;

    private OpinionAdapter adapter;

    private int screenWidth;

    /**
     * Starts as an empty list handed to the adapter and is replaced by each successful load.
     * Positions reported by the adapter index into this field.
     */
    private List<OpinionList> opinion = new ArrayList<>();

    /**
     * Kept between calls so EmptyViewUtils can reuse or remove the same placeholder instead of
     * stacking new ones.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_list);
        initView();
    }

    private void initView() {
        screenWidth = Utils.getScreenWidth(context);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnAdd = (TextView) findViewById(R.id.tv_add);

        opinionList = (RecyclerView) findViewById(R.id.rv_opinion_list);
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        opinionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Passing this registers the activity as the adapter's onClickItem callback, which is how
        // row deletions reach deleteOpinion(int).
        adapter = new OpinionAdapter(context, opinion, screenWidth,this);
        opinionList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // A new loading dialog is built on every resume, including the first display after
        // onCreate, so each visit triggers a fresh fetch.
        Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        getUserMessage(dialog);
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(context, FeedbackActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取反馈列表
     */
    private void getUserMessage(final Dialog dialog){
        if(!Utils.isNetworkConnected(context)){
            // Offline, the placeholder is shown and no request is made. Rows already in the
            // adapter are left as they are.
            emptyView = EmptyViewUtils.setEmptyView(opinionList, emptyView, 11);
            return;
        }
        if(dialog != null){
            dialog.show();
        }
        // Any earlier placeholder is removed before loading, so an old empty state does not linger
        // over new results.
        EmptyViewUtils.removeEmptyView(opinionList, emptyView);
        HttpLoad.Opinion.getUserMessage(context, tag, new ResponseCallback<OpinionListPHP>() {
            @Override
            public void onRequestSuccess(OpinionListPHP response) {
                if(dialog != null){
                    dialog.dismiss();
                }
                // The response list replaces the field and is handed to the adapter, so adapter
                // positions and this field refer to the same rows.
                opinion = response.data;
                adapter.setData(opinion);
                // A null or empty result shows the placeholder instead of a blank list.
                if(opinion == null || opinion.size() == 0){

                    emptyView = EmptyViewUtils.setEmptyView(opinionList, emptyView, 11);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if(dialog != null){
                    dialog.dismiss();
                }
                // On failure the previous rows stay on screen and only a toast reports the error.
                ToastUtils.show(context, errorInfo);
            }
        });

    }


    /**
     * 删除反馈
     */
    private void deleteOpinion(String id){
        if(!Utils.isNetworkConnected(context)){
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在删除，请稍后...");
        dialog.show();
        HttpLoad.Opinion.deleteOpinion(context, tag, id, new ResponseCallback<PHPBase>() {
            @Override
            public void onRequestSuccess(PHPBase response) {
                dialog.dismiss();
                // After a delete the list is not edited locally. A full reload with a new dialog
                // brings the screen back in line with the server.
                getUserMessage(LoadDialogUtil.createLoadingDialog(context));
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }


    @Override
    public void deleteOpinion(int position) {
        // The adapter supplies only a position; the id is read from the current list before the
        // confirmation dialog opens.
        showDeleteDialog(opinion.get(position).id);
    }

    private void showDeleteDialog(final String id){
        // Only the positive button starts the delete request. The negative button does nothing
        // beyond the dialog's own dismissal.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("确定删除该信息？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteOpinion(id);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();
        dialog.show();
    }
}
