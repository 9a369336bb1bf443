package com.lorvodor.hxyxtoto.ui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageSizeHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.customer.OpinionListActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.SharedPreUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

public class MessageActivity extends BaseActivity {

    /*
     *  这个界面包含了系统公告，优惠信息，个人消息
     */

    private static final int SYSTEM_TYPE = 1;
    private static final int PERSONAL_TYPE = 2;
    private static final int PROMMTION_TYPE = 3;

    private ImageButton btnBack;

    private TextView tvOnlineMessage;
    private TextView systemMessageNum;
    private TextView personalMessageNum;
    private TextView promotionNum;

    private LinearLayout systemMessage;
    private LinearLayout personalMessage;
    private LinearLayout promotionMessage;

    private TextView customerServiceTel;
    private TextView customerServiceOnline;
    private TextView feedback;

    private int messageSize = 0; // 接口返回消息的最总数量

    // 个人消息和优惠消息的请求逻辑绑定在了一起，所以增加标示，辅助请求，请求完成标示就改为false；
    private boolean personal = true;
    private boolean promotion = true;

    private BroadcastReceiver receive;

    public static final String BC_UPDATE_MESSAGE_NUMBER = "update_message_number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        registerBroadCast();
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvOnlineMessage = (TextView) findViewById(R.id.tv_online_message);
        systemMessageNum = (TextView) findViewById(R.id.tv_system_message);
        personalMessageNum = (TextView) findViewById(R.id.tv_personal_message);
        promotionNum = (TextView) findViewById(R.id.tv_promotion_message);
        systemMessage = (LinearLayout) findViewById(R.id.ll_layout_system);
        personalMessage = (LinearLayout) findViewById(R.id.ll_layout_personal);
        promotionMessage = (LinearLayout) findViewById(R.id.ll_layout_promotion);

        btnBack.setOnClickListener(this);
        systemMessage.setOnClickListener(this);
        personalMessage.setOnClickListener(this);
        promotionMessage.setOnClickListener(this);

        customerServiceTel = (TextView) findViewById(R.id.tv_customer_service_tel);
        customerServiceOnline = (TextView) findViewById(R.id.tv_customer_service_online);
        feedback = (TextView) findViewById(R.id.tv_feedback);

        customerServiceTel.setOnClickListener(this);
        customerServiceOnline.setOnClickListener(this);
        feedback.setOnClickListener(this);

        getMessageQuantity(SYSTEM_TYPE);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_layout_system: //系統公告
                intent = new Intent(context, SystemMessageActivity.class);
                intent.putExtra("messageType", SYSTEM_TYPE + "");
                startActivity(intent);
                break;
            case R.id.ll_layout_personal: //个人消息
                intent = new Intent(context, SystemMessageActivity.class);
                intent.putExtra("messageType", PERSONAL_TYPE + "");
                startActivity(intent);
                break;
            case R.id.ll_layout_promotion: //优惠信息
                intent = new Intent(context, SystemMessageActivity.class);
                intent.putExtra("messageType", PROMMTION_TYPE + "");
                startActivity(intent);
                break;
            case R.id.tv_customer_service_tel: //电话客服
                String number = SharedPreUtils.getString(context, "service400Tell");
                Utils.callPhone(context, number);
                break;
            case R.id.tv_customer_service_online: //在线客服
                LinkToUtils.xnService(context, null, null);
                break;
            case R.id.tv_feedback:  //我的反馈
                startActivity(new Intent(context, OpinionListActivity.class));
                break;
        }
    }

    private void getMessageQuantity(final int messageType) {
        HttpLoad.Message.getMessageQuantity(context, tag, messageType,
                new ResponseCallback<MessageSizeHybris>() {
            @Override
            public void onRequestSuccess(MessageSizeHybris response) {

                if (response != null && response.data.messageSize != null) {
                    messageSize = Integer.parseInt(response.data.messageSize);
                } else {
                    messageSize = 0;
                }

                // 个人消息和优惠消息的请求逻辑绑定在了一起，所以做个限定
                if (personal) {
                    personal = false;
                    getMessageQuantity(PERSONAL_TYPE);
                }
                if (promotion) {
                    promotion = false;
                    getMessageQuantity(PROMMTION_TYPE);
                }
                updateView(messageType);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                ToastUtils.show(context,errorInfo);
            }
        });
    }

    private void updateView(int messageType) {
        switch (messageType) {
            case 1:
                if (messageSize != 0) {
                    systemMessageNum.setVisibility(View.VISIBLE);
                    systemMessageNum.setText(messageSize + "");
                } else {
                    systemMessageNum.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (messageSize != 0) {
                    personalMessageNum.setVisibility(View.VISIBLE);
                    personalMessageNum.setText(messageSize + "");
                } else {
                    personalMessageNum.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (messageSize != 0) {
                    promotionNum.setVisibility(View.VISIBLE);
                    promotionNum.setText(messageSize + "");
                } else {
                    promotionNum.setVisibility(View.GONE);
                }
                break;

        }
    }

     private void registerBroadCast() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(MessageActivity.BC_UPDATE_MESSAGE_NUMBER);
        //注册广播
        receive = new IndexBroadCastReceive();
        registerReceiver(receive, myIntentFilter);
    }

    //定义广播接收类
    class IndexBroadCastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BC_UPDATE_MESSAGE_NUMBER.equals(action)) {
                personal = true;
                promotion = true;
                getMessageQuantity(SYSTEM_TYPE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receive);
        super.onDestroy();
    }
}
