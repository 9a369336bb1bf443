/*
 * Collects a reason and a delivery address for applying to receive a free product, then submits
 * them. The product arrives as JSON in the "product" extra. The address is picked in
 * AddressManagerActivity and comes back through onActivityResult, after which setAttribute swaps
 * the add-address button for the filled address block. Each edit of the reason text copies it into
 * reason and enables the submit button only when the text is non-empty. On submit, agreeApply
 * requires at least 10 characters and an address before commitApply sends them with the logged-in
 * user's uid. Back, from the button or the system key, asks for confirmation before closing.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.model.response.php.PHPBase;
import com.lorvodor.hxyxtoto.model.response.php.service.FreeProductDetail;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.address.AddressManagerActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

public class FreeOrderCommitActivity extends BaseActivity {

    private ImageButton btnBack;
    private ImageView ivProductIcon;
    private TextView tvName;
    private EditText etReasonContent;
    private Button btnAddAddress;
    private Button btnCommitApply;
    private RelativeLayout layoutAddress;
    private TextView tvAddressName;
    private TextView tvAddressMobile;
    private TextView tvAddressDetail;

    /**
     * Passed to startActivityForResult and checked in onActivityResult to recognise the address
     * picker's reply.
     */
    private static final int REQUEST_CODE_ADDRESS = 0x0000;

    /**
     * Null until the picker returns an address. setAttribute and agreeApply both branch on null.
     */
    private Address address;
    private FreeProductDetail product;
    /**
     * Kept in step with the reason EditText by changBtnCommitStatus on every text change. It stays
     * null until the first edit.
     */
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_order_commit);
        initView();
    }

    private void initView(){
        // The product must be present as JSON. setAttribute reads it right away, and commitApply
        // sends product.id.
        product = Utils.fromJson(getIntent().getStringExtra("product"), FreeProductDetail.class);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ivProductIcon = (ImageView) findViewById(R.id.iv_product_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        etReasonContent = (EditText) findViewById(R.id.et_reason_content);
        btnAddAddress = (Button) findViewById(R.id.btn_add_address);
        btnCommitApply = (Button) findViewById(R.id.btn_commit_apply);
        layoutAddress = (RelativeLayout) findViewById(R.id.layout_address);
        tvAddressName = (TextView) findViewById(R.id.tv_address_name);
        tvAddressMobile = (TextView) findViewById(R.id.tv_address_mobile);
        tvAddressDetail = (TextView) findViewById(R.id.tv_address_detail);

        btnBack.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
        btnCommitApply.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);

        // Only onTextChanged acts. The other two callbacks are required by the TextWatcher
        // interface.
        etReasonContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changBtnCommitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first call runs with address null, so the add-address button shows and the address
        // block stays hidden.
        setAttribute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            // Both the add button and the filled address block open the picker, so a chosen
            // address can be replaced. action_type 1 is passed to the picker.
            case R.id.btn_add_address:
            case R.id.layout_address:
                Intent intent = new Intent(context,AddressManagerActivity.class);
                intent.putExtra("action_type",1);
                startActivityForResult(intent,REQUEST_CODE_ADDRESS);
                break;
            case R.id.btn_commit_apply:
                // Validation happens at click time, so an enabled button alone does not mean the
                // reason is long enough.
                if (agreeApply()){
                    commitApply(LoadDialogUtil.createLoadingDialog(context));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, which keeps any earlier address.
        if(resultCode == RESULT_OK&&requestCode ==REQUEST_CODE_ADDRESS){
            // The picker's "address" extra is parsed from JSON into Address, and the view is then
            // redrawn with it.
            address = new Gson().fromJson(data.getStringExtra("address"),Address.class);
            setAttribute();
        }
    }

    private void setAttribute(){
        ImageLoad.loadImg(context, 1002, ivProductIcon, product.getGoodsimg());
        tvName.setText(product.goodsname);
        if(address == null){
            btnAddAddress.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.GONE);
        }else{
            btnAddAddress.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.VISIBLE);
            tvAddressName.setText(address.firstName);
            tvAddressMobile.setText(address.cellphone);
            tvAddressDetail.setText(address.getDetailAddress());
        }
    }

    private void commitApply(final Dialog dialog){
        // When offline, it returns before the dialog is shown and sends nothing.
        if (!Utils.isNetworkConnected(context)){
            return;
        }
        if (dialog != null) dialog.show();
        Customer user = Utils.getUserInfo(context);
        // Sends the product id, the current user's uid, the address name, phone and full address
        // text, and the reason typed so far.
        HttpLoad.Service.commitApply(context, tag, product.id,user.uid, address.firstName, address.cellphone,
                address.getDetailAddress(),  reason, new ResponseCallback<PHPBase>() {
                    @Override
                    public void onRequestSuccess(PHPBase result) {
                        if (dialog != null) dialog.dismiss();
                        ToastUtils.show(context, "小主,白拿成功！");
                        // On success the user is taken to MyFreeProductActivity, and this form
                        // finishes so back does not return to it.
                        Intent intent = new Intent(context,MyFreeProductActivity.class);
                        startActivity(intent);
                        FreeOrderCommitActivity.this.finish();
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo error) {
                        // On failure the form stays open with its input kept, so the user can
                        // submit again.
                        if (dialog != null) dialog.dismiss();
                        ToastUtils.show(context, error);
                    }
                });

    }

    private void showBackDialog() {
        // The negative button only closes the dialog. The positive button finishes the activity
        // directly instead of calling onBackPressed, which would open this dialog again.
        new AlertDialog.Builder(context, R.style.DialogStyle).setMessage("小主！白拿不等人哦！请三思哦！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FreeOrderCommitActivity.this.finish();
            }
        }).create().show();
    }

    private boolean agreeApply() {
        // The length counts Java chars: a 9-character reason fails and a 10-character one passes.
        // This check runs before the address check, so when both are missing only the reason
        // message is shown.
        if (reason.length() < 10) {
            ToastUtils.show(context,"申请原因不能少于10个字");
            return false;
        }

        if (address == null){
            ToastUtils.show(context,"小主，地址不能为空！");
            return false;
        }
        return true;
    }

    private void changBtnCommitStatus(){
            reason = etReasonContent.getText().toString();
            // Any non-empty text enables submit, even a single character. The 10-character minimum
            // is checked only in agreeApply.
            if(!TextUtils.isEmpty(reason)){
                btnCommitApply.setEnabled(true);
            }else{
                btnCommitApply.setEnabled(false);
            }
    }
}
