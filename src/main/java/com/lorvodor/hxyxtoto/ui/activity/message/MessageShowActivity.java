package com.lorvodor.hxyxtoto.ui.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageDataList;
import com.lorvodor.hxyxtoto.model.response.hybris.message.ReadStatusHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.DateUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;

public class MessageShowActivity extends BaseActivity {
    private ImageButton btnBack;

    private TextView messageTitle;
    private TextView messageName;
    private TextView messageContent;
    private TextView messageTime;

    private MessageDataList messageDataList;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_show);
        initView();
    }

    private void initView() {
        String messageListJson = getIntent().getStringExtra("messageDataList");
        messageDataList = gson.fromJson(messageListJson,MessageDataList.class);
        int messageType = Integer.parseInt(getIntent().getStringExtra("messageType"));

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        messageTitle = (TextView) findViewById(R.id.tv_message_title);
        messageName = (TextView) findViewById(R.id.tv_message_name);
        messageContent = (TextView) findViewById(R.id.tv_message_content);
        messageTime = (TextView) findViewById(R.id.tv_message_time);

        messageName.setText(messageDataList.messageCode);
        messageContent.setText(messageDataList.messageContent);
        messageTime.setText(DateUtils.getMessageDate(messageDataList.creationtime));

        if (messageType == 1) {
            messageTitle.setText("系统公告");
        } else if (messageType == 2) {
            messageTitle.setText("个人消息");
        } else if (messageType == 3) {
            messageTitle.setText("促销消息");
        }

        btnBack.setOnClickListener(this);

        Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        updateReadStatus(dialog);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    private void updateReadStatus(final Dialog dialog) {

        if (dialog != null) {
            dialog.show();
        }

        HttpLoad.Message.updateReadStatus(context, tag, messageDataList.messageCode, new ResponseCallback<ReadStatusHybris>() {
            @Override
            public void onRequestSuccess(ReadStatusHybris response) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                context.sendBroadcast(new Intent(MessageActivity.BC_UPDATE_MESSAGE_NUMBER));
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show(context,errorInfo);
            }
        });

    }
}
