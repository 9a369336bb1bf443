/*
 * Shows the order code and price passed in the "order_code" and "order_price" extras, with a
 * square image sized from the screen width. Both on-screen back buttons call onBackPressed, and
 * that method is overridden, so the system back key also leads to the same confirmation alert.
 * Confirming opens the order list through LinkToUtils, while cancelling only closes the alert.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 快提支付后的过渡页面
 */
public class QuickPayTransitionActivity extends BaseActivity {

    private ImageView ivPic;          //图片
    private TextView tvOrderCode;     //订单码
    private TextView tvOrderPrice;    //订单金额
    private ImageButton btnBackTop;   //返回按钮
    private Button btnBackBottom;     //返回按钮

    private String orderCode;
    private String orderPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_quick_buy);

        initView();
    }

    private void initView() {
        orderCode = this.getIntent().getStringExtra("order_code");
        orderPrice = this.getIntent().getStringExtra("order_price");
        ivPic = (ImageView) findViewById(R.id.iv_img);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        btnBackTop = (ImageButton) findViewById(R.id.btn_back);
        btnBackBottom = (Button) findViewById(R.id.btn_bottom_back);

        // The extras are shown exactly as received; no formatting is applied to the code or the
        // price.
        tvOrderCode.setText(orderCode);
        tvOrderPrice.setText(orderPrice);
        btnBackTop.setOnClickListener(this);
        btnBackBottom.setOnClickListener(this);

        int width = Utils.getScreenWidth(context);
        // Integer division runs before the multiply. For example, a width of 1080 gives 360 × 2 =
        // 720 px, and a width of 1000 gives 333 × 2 = 666 px. These values are set in onCreate,
        // before the first layout pass, so they apply without a requestLayout call.
        ivPic.getLayoutParams().width = width / 3 * 2;
        ivPic.getLayoutParams().height = width / 3 * 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back :
                onBackPressed();
                break;
            case R.id.btn_bottom_back :
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void showBackDialog() {
        new AlertDialog.Builder(context,R.style.DialogStyle)
                .setMessage("确定离开？快提订单请在订单中心查看")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LinkToUtils.goToOrderList(context);
                    }
                })
                .create()
                .show();
    }

    /**
     * super.onBackPressed is never called, so back presses do not close the screen on their own;
     * leaving depends on the alert's confirm action.
     */
    @Override
    public void onBackPressed() {
        showBackDialog();
    }
}
