/*
 * Lets the user create a shipping address or edit an existing one, depending on the "action_type"
 * extra; in update mode the address arrives as JSON in the "address" extra and is parsed with Gson
 * to fill the form. A single Address object is shared by the whole screen: the region popup writes
 * province, city, district and street into it through getRegion, and saveAddress copies the text
 * fields in, validates, and sends it through HttpLoad.AddressModule.saveAddress. On success the
 * activity finishes with RESULT_OK, and every back press first goes through a confirmation dialog.
 */
package com.lorvodor.hxyxtoto.ui.activity.address;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Region;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.RegionSelectorPopupWindow;

public class AddAndUpdateAddressActivity extends BaseActivity implements RegionSelectorPopupWindow.RegionSelectorListener {

    /**
     * 页面模式
     */
    public static final int ACTION_ADD = 0;
    /**
     * These mode values arrive in the "action_type" extra and are forwarded unchanged to
     * HttpLoad.AddressModule.saveAddress, so the same request call serves both adding and
     * updating.
     */
    public static final int ACTION_UPDATE = 1;
    private ImageButton btnBack;
    private Button btnSave;
    private TextView tvTitleName, tvBelongArea;
    private LinearLayout layoutBelongArea;
    private EditText etReceiver, etCellphone, etAddress;
    private CheckBox cbIsDefaultAddress;

    /**
     * The one Address edited here. getRegion and saveAddress both write into it, so region choices
     * and typed fields accumulate in the same object before it is sent.
     */
    private Address address;
    private int actionType;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add_and_update);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        Intent intent = getIntent();
        // When the extra is absent, the screen opens in add mode.
        actionType = intent.getIntExtra("action_type", ACTION_ADD);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnSave = (Button) findViewById(R.id.btn_save_address);
        tvTitleName = (TextView) findViewById(R.id.title_name);
        tvBelongArea = (TextView) findViewById(R.id.belong_area);
        layoutBelongArea = (LinearLayout) findViewById(R.id.layout_belong_area);
        etReceiver = (EditText) findViewById(R.id.receiver);
        etCellphone = (EditText) findViewById(R.id.cellPhone);
        etAddress = (EditText) findViewById(R.id.address);
        cbIsDefaultAddress = (CheckBox) findViewById(R.id.cb_is_default_address);
        if (actionType == ACTION_ADD) {
            tvTitleName.setText(R.string.address_add);
            address = new Address();
        } else if (actionType == ACTION_UPDATE) {
            String addressDataStr = intent.getStringExtra("address");
            // The parsed region fields are kept as they are, so saving without reopening the
            // region selector sends the original region unchanged.
            address = gson.fromJson(addressDataStr, Address.class);
            tvTitleName.setText(R.string.address_update);
            // 设置默认值
            etReceiver.setText(address.firstName != null ? address.firstName : "");
            etCellphone.setText(address.cellphone != null ? address.cellphone : "");
            tvBelongArea.setText(address.getAreaAddress());
            etAddress.setText(address.line1 != null ? address.line1 : "");
            cbIsDefaultAddress.setChecked(address.defaultAddress);
        }

        // All three listeners are this activity; onClick dispatches them by view id.
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        layoutBelongArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.layout_belong_area:
                setAddressSelectPopupShow();
                break;
            case R.id.btn_save_address:
                saveAddress();
                break;
        }
    }

    /**
     * 从RegionSelectorPopupWindow中获取选择的地区
     *
     * @param regionProvince
     * @param regionCity
     * @param regionDistrict
     * @param regionStreet
     */
    @Override
    public void getRegion(Region regionProvince, Region regionCity, Region regionDistrict, Region regionStreet) {
        // Called back by RegionSelectorPopupWindow with the picked levels. Each level's isocode is
        // copied into its code field on the same Region objects the popup passed, and those
        // objects are stored in address. The displayed area joins the names with no separator, so
        // names "A", "B", "C" and "D" show as "ABCD".
        address.region = regionProvince;
        address.region.code = regionProvince.isocode;
        address.city = regionCity;
        address.city.code = regionCity.isocode;
        address.cityDistrict = regionDistrict;
        address.cityDistrict.code = regionDistrict.isocode;
        address.streetData = regionStreet;
        address.streetData.code = regionStreet.isocode;
        String fullArea = regionProvince.name + regionCity.name + regionDistrict.name + regionStreet.name;
        tvBelongArea.setText(fullArea);
    }

    /**
     * 显示地址选择的PopupWindow
     */
    private void setAddressSelectPopupShow() {
        // The current address is handed to the popup, and this activity is registered as its
        // RegionSelectorListener so that a selection comes back through getRegion.
        final RegionSelectorPopupWindow selectPopupWindow = new RegionSelectorPopupWindow(context, 0, address, this);
        selectPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dims the activity window to 0.6 while the popup is open. The dismiss listener restores
        // 1.0, so the dim is removed however the popup closes.
        Utils.changeWindowAlpha(this, 0.6f);
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(AddAndUpdateAddressActivity.this, 1.0f);
            }
        });
    }

    /**
     * 保存地址
     */
    private void saveAddress() {
        // 给Address赋值
        address.firstName = etReceiver.getText().toString();
        address.cellphone = etCellphone.getText().toString();
        address.line1 = etAddress.getText().toString();
        address.defaultAddress = cbIsDefaultAddress.isChecked();

        // Checks run in a fixed order and stop at the first failure with a single toast: receiver
        // name, mobile number via Utils.isMobileNO, all four region levels, then the detail line.
        if (TextUtils.isEmpty(address.firstName)) {
            ToastUtils.show(context, "请输入收货人姓名");
            return;
        }

        if (!Utils.isMobileNO(address.cellphone)) {
            ToastUtils.show(context, "请输入联系人手机号码");
            return;
        }

        // In add mode these fields are filled only by getRegion, so a new address cannot be saved
        // until the region selector has been used.
        if (address.region == null || address.city == null || address.cityDistrict == null || address.streetData == null) {
            ToastUtils.show(context, "请选择所在地区");
            return;
        }

        if (TextUtils.isEmpty(address.line1)) {
            ToastUtils.show(context, "请输入详细地址");
            return;
        }
        // Without a network connection the save stops here, and no request is made.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        // The loading dialog is shown before the request and dismissed in both callbacks, so it
        // never outlives the response.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.AddressModule.saveAddress(context, tag, actionType, address, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase data) {
                dialog.dismiss();
                ToastUtils.show(context, "成功设置地址！");
                // RESULT_OK tells the starting activity that the save succeeded before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                // On failure only the dialog closes; the screen stays open with its input so the
                // user can try again.
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * 显示是否取消此次编辑的对话框
     */
    private void showDeleteProductDialog() {
        // Confirmation for leaving the edit. The positive button finishes without saving. The
        // negative handler is empty, so that button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setMessage("是否取消当前编辑？");
        //点击确定按钮,退出编辑
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        //点击取消,关闭对话框
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // The toolbar back button also calls this method, so every way back passes through the
        // confirmation dialog.
        showDeleteProductDialog();
    }
}
