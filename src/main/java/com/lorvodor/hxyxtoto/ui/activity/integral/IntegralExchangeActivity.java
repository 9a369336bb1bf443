/*
 * Result screen after a points exchange with three ways out. Back simply returns, the record
 * button goes back to IntegralActivity, and continue goes home through LinkToUtils. Both forward
 * paths call finish, so this screen does not stay on the back stack.
 */
package com.lorvodor.hxyxtoto.ui.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;

/**
 * 兑换成功：可查看兑换记录（积分主界面的积分页）或继续兑换（积分首页）。
 */
public class IntegralExchangeActivity extends BaseActivity {

    private ImageButton btnBack;
    private Button btnExchangeRecord;
    private Button btnContinueExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnExchangeRecord = (Button) findViewById(R.id.btn_exchange_record);
        btnContinueExchange = (Button) findViewById(R.id.btn_continue_exchange);
        btnBack.setOnClickListener(this);
        btnExchangeRecord.setOnClickListener(this);
        btnContinueExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_exchange_record:
                // Back to the running IntegralActivity, which switches to its points tab on this broadcast.
                Intent intent = new Intent(context, IntegralActivity.class);
                // CLEAR_TOP together with SINGLE_TOP removes the screens above an existing
                // IntegralActivity and reuses it rather than creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // The broadcast is sent after startActivity, so it reaches the IntegralActivity
                // that is kept.
                sendBroadcast(new Intent(IntegralActivity.BC_GOTO_INTEGRAL));
                finish();
                break;
            case R.id.btn_continue_exchange:
                LinkToUtils.goToHome(context);
                finish();
                break;
        }
    }
}
