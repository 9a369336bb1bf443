/*
 * Pays one order. initView reads the order extras and shows the code and formatted price. The pay
 * button runs pay, which asks the server for payment data for the checked method. The reply is
 * handed to Billing.pay, and payResult turns its boolean into a toast and, on success, a jump to
 * the list that matches the order type before finishing. A loading dialog covers each request and
 * is dismissed on every path. The JBT method can instead return a page URL, which opens in
 * WebViewActivity while this screen stays open.
 */
package com.lorvodor.hxyxtoto.ui.activity.payment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.payment.AliPayHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.payment.JBTPayHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.payment.WechatPayHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.integral.IntegralExchangeActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.WebViewActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import billing.Billing;

/**
 * 支付界面：选择微信、支付宝或JBT支付一个订单。
 * Extras: "order_code", "order_price" (float), "type" (0 商城, 1 团购, 2 积分), "isTuanGou".
 */
public class PaymentActivity extends BaseActivity {

    private ImageButton btnBack;
    private TextView tvOrderCode;
    private TextView tvOrderPrice;
    private RadioGroup rgPayType;
    private Button btnPay;

    private String orderCode;
    private int type;
    private boolean isTuanGou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initView();
    }

    private void initView() {
        orderCode = getIntent().getStringExtra("order_code");
        // The price is only displayed; pay sends nothing but orderCode to the server.
        float orderPrice = getIntent().getFloatExtra("order_price", 0f);
        // A missing type defaults to 0, which payResult treats as an ordinary order.
        type = getIntent().getIntExtra("type", 0);
        isTuanGou = getIntent().getBooleanExtra("isTuanGou", false);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        rgPayType = (RadioGroup) findViewById(R.id.rg_pay_type);
        btnPay = (Button) findViewById(R.id.btn_pay);

        tvOrderCode.setText(String.format("订单编号：%1$s", orderCode));
        tvOrderPrice.setText(Utils.priceFormat(orderPrice));

        btnBack.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_pay:
                pay();
                break;
        }
    }

    private void pay() {
        // Offline, the tap does nothing and no dialog appears.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // The checked RadioButton id picks the request; with none checked, getCheckedRadioButtonId
        // returns -1 and the default branch runs.
        switch (rgPayType.getCheckedRadioButtonId()) {
            case R.id.rb_pay_wechat:
                HttpLoad.PaymentModule.setPaymentWechat(context, tag, orderCode, new ResponseCallback<WechatPayHybris>() {
                    @Override
                    public void onRequestSuccess(WechatPayHybris result) {
                        dialog.dismiss();
                        // The dialog goes first, then the boolean from Billing.pay decides
                        // payResult's toast and navigation.
                        payResult(Billing.pay(result.data));
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        ToastUtils.show(context, errorInfo);
                    }
                });
                break;
            case R.id.rb_pay_ali:
                HttpLoad.PaymentModule.setPaymentAli(context, tag, orderCode, new ResponseCallback<AliPayHybris>() {
                    @Override
                    public void onRequestSuccess(AliPayHybris result) {
                        dialog.dismiss();
                        payResult(Billing.pay(result.data));
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        ToastUtils.show(context, errorInfo);
                    }
                });
                break;
            case R.id.rb_pay_jbt:
                HttpLoad.PaymentModule.setPaymentJBT(context, tag, orderCode, new ResponseCallback<JBTPayHybris>() {
                    @Override
                    public void onRequestSuccess(JBTPayHybris result) {
                        dialog.dismiss();
                        // type 3: value is the URL of the JBT payment page; otherwise value is JSON
                        if ("3".equals(result.data.type)) {
                            // This branch never calls payResult, so the screen is not finished and
                            // no success toast appears; returning from the web page lands back
                            // here.
                            startActivity(WebViewActivity.newIntent(context, result.data.value, "JBT支付"));
                        } else {
                            payResult(Billing.pay(result.data));
                        }
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        ToastUtils.show(context, errorInfo);
                    }
                });
                break;
            default:
                // The dialog was already shown above the switch, so this branch must dismiss it
                // too.
                dialog.dismiss();
                ToastUtils.show(context, "请选择支付方式");
                break;
        }
    }

    /**
     * Unpaid stays here so another way can be tried; paid goes on to the matching order list.
     */
    private void payResult(boolean paid) {
        if (!paid) {
            ToastUtils.show(context, "支付未完成");
            return;
        }
        ToastUtils.show(context, "支付成功");
        // Points orders go to IntegralExchangeActivity; type 2 wins even if isTuanGou is set.
        if (type == 2) {
            startActivity(new Intent(context, IntegralExchangeActivity.class));
        } else if (type == 1 || isTuanGou) {
            LinkToUtils.goToOrderGroupList(context, true);
        } else {
            LinkToUtils.goToOrderList(context, true);
        }
        // finish runs after startActivity, so back from the order list does not return to this
        // already-paid screen.
        finish();
    }
}
