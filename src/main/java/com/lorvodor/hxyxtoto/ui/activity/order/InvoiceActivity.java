/*
 * Collects invoice choices for an order and returns them to the screen that started it through the
 * activity result. initView pre-fills the form from the launching intent's extras ("order_type",
 * "invoice_title", "invoice_content", "invoice_phone", "invoice_code"). onCheckedChanged keeps
 * contentType and titleType in step with the two radio groups and shows or hides the matching
 * inputs. onClick checks the inputs against those two fields and orderType, then puts them into a
 * result intent under the same keys.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 发票
 */
public class InvoiceActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final int CONTENT_NO = 0;
    public static final int CONTENT_DETAIL = 1;
    public static final int TITLE_INDIVIDUAL = 0;
    public static final int TITLE_CORPS = 1;
    /**
     * Starts as CONTENT_DETAIL, so the full check runs on confirm unless the user picks the
     * no-invoice button.
     */
    private int contentType = CONTENT_DETAIL;
    private int titleType = TITLE_INDIVIDUAL;
    /**
     * Read from "order_type"; 0 hides the phone field, and only 1 makes the phone required and
     * returned.
     */
    private int orderType=0;



    private ImageButton btnBack;
    private RadioGroup rgInvoiceContent;
    private RadioGroup rgInvoiceTitle;
    private LinearLayout layoutInvoiceType;
    private LinearLayout layoutInvoiceTitle;
    private EditText etInvoiceMessage;
    private EditText etInvoicePhone;
    private EditText etInvoiceCode;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        initView();
    }

    private void initView() {
        // A missing "order_type" or "invoice_title" extra reads as 0, meaning the phone field is
        // hidden and the title is individual.
        orderType=getIntent().getIntExtra("order_type",0);
        titleType=getIntent().getIntExtra("invoice_title",0);
        String IN=getIntent().getStringExtra("invoice_content");
        String P=getIntent().getStringExtra("invoice_phone");
        String CODE=getIntent().getStringExtra("invoice_code");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        rgInvoiceContent = (RadioGroup) findViewById(R.id.rg_invoice_content);
        rgInvoiceTitle = (RadioGroup) findViewById(R.id.rg_invoice_title);
        layoutInvoiceType = (LinearLayout) findViewById(R.id.layout_invoice_type);
        layoutInvoiceTitle = (LinearLayout) findViewById(R.id.layout_invoice_title);

        etInvoiceMessage = (EditText) findViewById(R.id.et_invoice_message);
        etInvoicePhone = (EditText) findViewById(R.id.et_invoice_phone);
        etInvoiceCode = (EditText) findViewById(R.id.et_invoice_code);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        // Listeners are set before the check calls below, so a check that changes the selection
        // runs onCheckedChanged and applies the matching hint and tax-code visibility.
        btnBack.setOnClickListener(this);
        rgInvoiceContent.setOnCheckedChangeListener(this);
        rgInvoiceTitle.setOnCheckedChangeListener(this);
        btnConfirm.setOnClickListener(this);
        // A titleType other than 0 or 1 checks no button and is kept as passed in.
        if (titleType == TITLE_INDIVIDUAL) {
            rgInvoiceTitle.check(R.id.rb_invoice_title_individual);
        } else if (titleType == TITLE_CORPS) {
            rgInvoiceTitle.check(R.id.rb_invoice_title_corps);
        }
        etInvoiceMessage.setText(TextUtils.isEmpty(IN)?"":IN);
        etInvoicePhone.setText(TextUtils.isEmpty(P)?"":P);
        etInvoiceCode.setText(TextUtils.isEmpty(CODE)?"":CODE);
        if (orderType==0) {
            etInvoicePhone.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves without calling setResult, so the caller gets no invoice extras.
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                Intent confirmIntent = new Intent();
                if (contentType == CONTENT_DETAIL) {
                    // need_invoice and invoice_title go in before validation; if a check below
                    // fails, the method returns, this intent is dropped and no result is set.
                    confirmIntent.putExtra("need_invoice", true);
                    confirmIntent.putExtra("invoice_title", titleType);
                    String invoiceMessage=etInvoiceMessage.getEditableText().toString();
                    String invoicePhone=etInvoicePhone.getEditableText().toString();
                    if (TextUtils.isEmpty(invoiceMessage)) {
                        ToastUtils.show(context, "请输入发票抬头");
                        return;
                    }
                    // Only orderType 1 requires a phone. Any other value skips the phone check and
                    // returns no phone, even when the field is visible (for example orderType 2).
                    if (orderType==1) {
                        if (TextUtils.isEmpty(invoicePhone)) {
                            ToastUtils.show(context, "请输入电话");
                            return;
                        } else {
                            if (!Utils.isMobileNO(invoicePhone)) {
                                ToastUtils.show(context, "请输入正确电话号码");
                                return;
                            }
                            confirmIntent.putExtra("invoice_phone",invoicePhone);
                        }
                    }
                    confirmIntent.putExtra("invoice_content",invoiceMessage);
                    // The tax number is required and returned only for a company title. Example:
                    // orderType 0, company title, name and a code passing Utils.isTaxPayerNO gives
                    // need_invoice true, invoice_title 1, invoice_content, invoice_code.
                    if (titleType==TITLE_CORPS){
                        String invoiceCode=etInvoiceCode.getEditableText().toString();
                        if (TextUtils.isEmpty(invoiceCode)) {
                            ToastUtils.show(context, "请输入纳税人识别号");
                            return;
                        }else {
                            if (!Utils.isTaxPayerNO(invoiceCode)){
                                ToastUtils.show(context, "纳税人识别号有误");
                                return;
                            }
                            confirmIntent.putExtra("invoice_code",invoiceCode);
                        }
                    }

                } else if (contentType == CONTENT_NO) {
                    // Choosing no invoice returns only need_invoice false and skips all the
                    // checks.
                    confirmIntent.putExtra("need_invoice", false);
                }
                // The result is set before the screen closes, because it has to be set before the
                // activity finishes for the caller to receive it.
                setResult(RESULT_OK, confirmIntent);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_invoice_content:
                // Hiding the two sections only changes the view. Their text stays and is ignored
                // while contentType is CONTENT_NO.
                if (checkedId == R.id.rb_invoice_content_no) {
                    contentType = CONTENT_NO;
                    layoutInvoiceType.setVisibility(View.GONE);
                    layoutInvoiceTitle.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_invoice_content_detail) {
                    contentType = CONTENT_DETAIL;
                    layoutInvoiceType.setVisibility(View.VISIBLE);
                    layoutInvoiceTitle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rg_invoice_title:
                if (checkedId == R.id.rb_invoice_title_individual) {
                    titleType = TITLE_INDIVIDUAL;
                    etInvoiceMessage.setHint("填写个人姓名");
                    // The tax-code input is shown only for a company title, matching onClick,
                    // which reads it only when titleType is TITLE_CORPS.
                    etInvoiceCode.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_invoice_title_corps) {
                    titleType = TITLE_CORPS;
                    etInvoiceMessage.setHint("填写公司名称");
                    etInvoiceCode.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
