/*
 * Runs the confirmation screen for redeeming a points product. It reads the product, quantity and
 * price from the launching intent, shows the saved default address with a one-row product summary,
 * and shows a customer registration form when the product needs one. Submitting checks the address
 * and, if needed, the form, then asks for confirmation. On confirm, beforeOrder reloads the
 * product from the server and chains into createOrder, which sends the order and opens payment or
 * the exchange screen depending on the returned code. Address and date are picked in other
 * activities and come back through onActivityResult.
 */
package com.lorvodor.hxyxtoto.ui.activity.integral;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.calendar.CalendarActivity;
import com.lorvodor.hxyxtoto.model.entry.adress.DefaultAddress;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralDetailInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralOrderHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.address.AddressManagerActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;
import com.lorvodor.hxyxtoto.ui.fragment.dialog.LoadDialogFragment;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

public class IntegralOrderConfirmActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These request codes tell the two cases apart in onActivityResult, one for the address
     * manager and one for the calendar.
     */
    private static final int REQUEST_CODE_ADDRESS = 0;
    private static final int REQUEST_CODE_DATE = 1;
    /**
     * CHECK_UNKNOWN equals the default int value, so until a sex radio button is checked sexType
     * stays 0 and getSexContent returns an empty string, which fails the sex check in sureOrder.
     */
    private static final int CHECK_UNKNOWN = 0;
    private static final int CHECK_MALE = 1;
    private static final int CHECK_FEMALE = 2;

    private ImageButton btnBack;
    private Button btnAddAddress;
    private RelativeLayout layoutAddress;
    private RelativeLayout rlAddress;
    private TextView tvAddressName;
    private TextView tvAddressMobile;
    private TextView tvAddressDetail;
    private LinearLayout llProductListInfo;
    private Button btnSubmitOrder;
    private RelativeLayout rlCustomerInfo; //是否须要注册的容器
    private EditText etCustomerName;//顾客姓名
    private EditText etCustomerNumber;//顾客电话
    private LinearLayout layoutSex;
    private EditText etCustomerId;//顾客身份证号
    private RadioGroup rgSexSelect;
    private RadioGroup rgMarry;
    private ScrollView svContent;

    /**
     * This is filled from the intent in initData and then replaced by the server copy in
     * beforeOrder, before createOrder reads its code.
     */
    private IntegralDetailInfo data;
    private String quantity;
    /**
     * address is the stored default loaded in updateView. address1 is set only when the user picks
     * an address in AddressManagerActivity, and it takes priority in sureOrder and createOrder.
     */
    private DefaultAddress address;
    private Address address1;
    private String price;
    private LoadDialogFragment mDialog;
    /**
     * This is copied from the intent product in initData and sent as order_price to
     * PaymentActivity. It is not refreshed when beforeOrder replaces data.
     */
    public float vipPrice;
    /**
     * The customer fields from here to customerDate are read from the form only in sureOrder's
     * registration branch. For products without registration they are sent to the server unset.
     */
    private String customerName;

    private String customerNumber;

    private String customerId;

    private String customerDate;

    private int sexType;

    /**
     * This holds the marriage answer. It stays null until a marriage radio button is checked,
     * which sureOrder treats as missing.
     */
    private String isMarry;

    private TextView tvSelectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_order);
        // initView must run first because initData and updateView write to the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The "product" extra must be present, since the next lines and updateView dereference
        // data.
        data = intent.getParcelableExtra("product");
        quantity = intent.getStringExtra("quantity");
        price = intent.getStringExtra("price");
        vipPrice = data.vipPrice;

        // The same needRegistration flag decides in sureOrder whether the form fields are checked.
        if (data.needRegistration) {
            rlCustomerInfo.setVisibility(View.VISIBLE);
        } else {
            rlCustomerInfo.setVisibility(View.GONE);
        }
        btnSubmitOrder.setVisibility(View.VISIBLE);

        updateView();


    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnAddAddress = (Button) findViewById(R.id.btn_add_address);
        layoutAddress = (RelativeLayout) findViewById(R.id.layout_address);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        tvAddressName = (TextView) findViewById(R.id.tv_address_name);
        tvAddressMobile = (TextView) findViewById(R.id.tv_address_mobile);
        tvAddressDetail = (TextView) findViewById(R.id.tv_address_detail);
        llProductListInfo = (LinearLayout) findViewById(R.id.ll_product_list_info);
        btnSubmitOrder = (Button) findViewById(R.id.btn_submit_order);
        rlCustomerInfo = (RelativeLayout) findViewById(R.id.rl_customer_info);
        etCustomerName = (EditText) findViewById(R.id.et_customer_name);
        etCustomerNumber = (EditText) findViewById(R.id.et_customer_number);
        layoutSex = (LinearLayout) findViewById(R.id.layout_sex);
        etCustomerId = (EditText) findViewById(R.id.et_customer_id);
        rgSexSelect = (RadioGroup) findViewById(R.id.rg_sex_select);
        rgMarry = (RadioGroup) findViewById(R.id.rg_marry);
        svContent = (ScrollView) findViewById(R.id.sv_content);
        tvSelectTime = (TextView) findViewById(R.id.tv_select_time);

        // onClick below handles these views by id. The two radio groups report to
        // onCheckedChanged.
        btnBack.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        btnSubmitOrder.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
        layoutSex.setOnClickListener(this);
        rgSexSelect.setOnCheckedChangeListener(this);
        rgMarry.setOnCheckedChangeListener(this);
        tvSelectTime.setOnClickListener(this);
        svContent.setVisibility(View.VISIBLE);
    }

    /**
     * One LoadDialogFragment is created lazily and reused for every show. Hiding before anything
     * was shown does nothing.
     */
    public void showProgress(boolean i) {
        if (i) {
            if (mDialog == null) {
                mDialog = new LoadDialogFragment();
            }
            mDialog.show(getFragmentManager(), "dialog");
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_add_address:
            case R.id.rl_address:
                // Both the add button and the address row open the manager with action_type 1, and
                // the picked address comes back under REQUEST_CODE_ADDRESS.
                Intent intent = new Intent(context, AddressManagerActivity.class);
                intent.putExtra("action_type", 1);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                break;
            case R.id.btn_submit_order:
                sureOrder();//确定订单
                break;
            case R.id.tv_select_time:
                // The currently shown date text is passed to CalendarActivity.newIntent. The
                // chosen date returns under REQUEST_CODE_DATE.
                String date = tvSelectTime.getText().toString();
                Intent intent1 = CalendarActivity.newIntent(context, date);
                startActivityForResult(intent1, REQUEST_CODE_DATE);
                break;
        }
    }

    //兑换商品前的准备工作
    private void beforeOrder() {
        // The spinner stays up on success because createOrder hides it in its own callbacks. On
        // empty data or failure it is hidden here and the activity closes.
        showProgress(true);
        HttpLoad.Integral.beforOrder(context, tag, data.code, quantity,
                new ResponseCallback<IntegralHybris>() {
                    @Override
                    public void onRequestSuccess(IntegralHybris response) {
                        if (null != response.data) {
                            // data must be replaced before createOrder, which takes the product
                            // code from it.
                            data = response.data;
                            createOrder();
                        } else {
                            ToastUtils.show(context, "没有数据，请稍后重试");
                            showProgress(false);
                            finish();
                        }
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        showProgress(false);
                        ToastUtils.show(context, errorInfo);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, so a cancelled picker leaves the previous address or
        // date. Here data is the result intent, not the product field it shadows.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS:
                    String json = data.getStringExtra("address");
                    Gson gson = new Gson();
                    // The address manager returns the address as JSON, which Gson parses. Saving
                    // it as the default means later updateView calls show it. The add button is
                    // then swapped for the address block, and its phone pre-fills the customer
                    // number.
                    address1 = gson.fromJson(json, Address.class);
                    Utils.saveDefaultAddress(context, address1);
                    btnAddAddress.setVisibility(View.GONE);
                    layoutAddress.setVisibility(View.VISIBLE);
                    tvAddressName.setText(address1.firstName);
                    tvAddressMobile.setText(address1.cellphone);
                    tvAddressDetail.setText(address1.getDetailAddress());
                    etCustomerNumber.setText(address1.cellphone);
                    break;
                case REQUEST_CODE_DATE:
                    String choseDate = data.getStringExtra("select_date");
                    tvSelectTime.setText(choseDate);
                    break;
            }
        }
    }

    private void updateView() {
        // updateView shows the stored default address and pre-fills the customer phone from it. An
        // empty firstName means no address is stored, so the add button replaces the address
        // block.
        address = Utils.getDefaultAddress(context);
        tvAddressName.setText(address.firstName);
        tvAddressMobile.setText(address.cellphone);
        tvAddressDetail.setText(address.getDefaltAddress());
        etCustomerNumber.setText(address.cellphone);
        if (address.firstName.equals("")) {
            btnAddAddress.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.GONE);
        }

        // Clearing first keeps a repeated call from stacking a second product block.
        llProductListInfo.removeAllViews();

        //商品列表--start------------------------------------------------------------
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_integral_list_info, new LinearLayout(context));
        LinearLayout ll_integral_list_content = (LinearLayout) headView.findViewById(R.id.ll_integral_list_content);

        View listInfoView = LayoutInflater.from(context).inflate(R.layout.layout_list_entry, new LinearLayout(context));

        ImageView ivIcon = (ImageView) listInfoView.findViewById(R.id.iv_entry_icon);
        TextView tvName = (TextView) listInfoView.findViewById(R.id.tv_entry_name);
        TextView tvCurrentPrice = (TextView) listInfoView.findViewById(R.id.tv_current_price);
        TextView tvQty = (TextView) listInfoView.findViewById(R.id.tv_entry_qty);

        ImageLoad.loadImg(context, 1000, ivIcon, data.getProductIcon());
        tvName.setText(data.name);
        tvCurrentPrice.setText(price);
        // For example, a quantity of "2" is shown as "X2".
        tvQty.setText("X" + quantity);

        ll_integral_list_content.addView(listInfoView);
        //商品列表--end------------------------------------------------------------
        llProductListInfo.addView(headView);

    }
    private void sureOrder() {

        // Because && binds tighter than ||, this reads as (pk is non-null and non-empty) or
        // address1 is set. A stored default with pk "" still passes if the user has picked an
        // address during this visit.
        if (address.pk != null && !address.pk.equals("")||address1!=null) {
            if (data.needRegistration) {
                customerName = etCustomerName.getEditableText().toString();
                customerNumber = etCustomerNumber.getEditableText().toString();
                customerId = etCustomerId.getEditableText().toString();
                customerDate = tvSelectTime.getText().toString().trim();

                // The checks run in order: name, phone, sex, marriage, ID number, ID format via
                // Utils.isIdentifyCode, then date. The first one that fails shows its toast, and
                // no dialog opens.
                if (TextUtils.isEmpty(customerName)) {
                    ToastUtils.show(context, "请输入姓名！");
                } else if (TextUtils.isEmpty(customerNumber)) {
                    ToastUtils.show(context, "请输入手机号！");
                } else if (TextUtils.isEmpty(getSexContent())) {
                    ToastUtils.show(context, "请选择性别");
                } else if (TextUtils.isEmpty(isMarry)) {
                    ToastUtils.show(context, "请选择婚否");
                } else if (TextUtils.isEmpty(customerId)) {
                    ToastUtils.show(context, "请输入身份证号！");
                } else if (!Utils.isIdentifyCode(customerId)) {
                    ToastUtils.show(context, "请输入正确的身份证号！");
                } else if (TextUtils.isEmpty(customerDate)) {
                    ToastUtils.show(context, "请选择日期！");
                } else {
                    showCreateOrderDialog();

                }
            } else {
                showCreateOrderDialog();
            }
        } else {
            ToastUtils.show(context, "请添加地址！");

        }


    }


    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    private void showBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setMessage("亲！优惠不等人哦！请三思哦！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming leaving sends a "goto_cart" broadcast before closing. The negative
                // button only dismisses the dialog.
                sendBroadcast(new Intent("goto_cart"));
                finish();
            }
        }).create().show();
    }

    private void showCreateOrderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setMessage("小主，是否确定兑换该商品！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only this positive button starts the server calls, through beforeOrder.
                beforeOrder();
            }
        }).create().show();


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId that matches no known button leaves the earlier sexType or isMarry value
        // unchanged.
        switch (group.getId()) {
            case R.id.rg_sex_select:
                switch (checkedId) {
                    case R.id.rb_sex_male:
                        sexType = CHECK_MALE;
                        break;
                    case R.id.rb_sex_female:
                        sexType = CHECK_FEMALE;
                        break;
                }
                break;
            case R.id.rg_marry:
                switch (checkedId) {
                    case R.id.rb_yes:
                        isMarry = "是";
                        break;
                    case R.id.rb_no:
                        isMarry = "否";
                        break;
                }
                break;
        }
    }

    private void createOrder() {
        // Without a network connection it returns without sending a request or showing a message.
        if(!Utils.isNetworkConnected(context)){
            return;
        }
        String code = data.code;


        // The address sent is the one picked during this visit if there is one, and otherwise the
        // stored default's pk.
        HttpLoad.Integral.generateOrder(context, tag, code, quantity,address1 !=null? address1.pk: address.pk, customerName, customerNumber, getSexContent(), isMarry,
                customerId, customerDate, new ResponseCallback<IntegralOrderHybris>() {
                    @Override
                    public void onRequestSuccess(IntegralOrderHybris response) {
                        // A "500" code opens payment with the order code, vipPrice and type 2. A
                        // "200" code opens IntegralExchangeActivity. Any other code only hides the
                        // spinner. In every case this activity stays open.
                        if (response.data.code.equals("500")) {
                            Intent payIntent = new Intent(context, PaymentActivity.class);
                            payIntent.putExtra("order_code", response.data.orderCode);
                            payIntent.putExtra("order_price", vipPrice);
                            payIntent.putExtra("type", 2);
                            startActivity(payIntent);
                        } else if (response.data.code.equals("200")) {
                            Intent intent = new Intent(context, IntegralExchangeActivity.class);
                            startActivity(intent);
                        }
                        showProgress(false);

                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        // Error code 600 gets a specific not-enough-points message. Every other
                        // error shows the ErrorInfo toast.
                        if(errorInfo.code==600){
                            ToastUtils.show(context,"您当前积分不够兑换此商品");
                        }else {


                            ToastUtils.show(context, errorInfo);
                        }
                        showProgress(false);
                    }
                });


    }

    /**
     * This maps sexType to the text sent to the server and checked in sureOrder: 0 gives "", 1
     * gives "男" and 2 gives "女".
     */
    private String getSexContent(){
        String sexType1 = null;
        switch (sexType){
            case CHECK_UNKNOWN:
                sexType1 = "";
                break;
            case CHECK_MALE:
                sexType1 = "男";
                break;
            case CHECK_FEMALE:
                sexType1 = "女";
                break;
        }
        return sexType1;
    }


}
