/*
 * Shows one store's detail screen for the store code passed in the launching Intent. initView
 * binds the views, makes this activity the click handler and requests the store detail. When that
 * succeeds, getCollectionStore checks the user's favorites and then calls updateView, which fills
 * the texts and icons, builds the service tiles across two rows and requests the store's
 * activities for updateActivity to render. The fields data, isCollection and count are shared
 * between these callbacks. Taps open the product list or the map, toggle the favorite or dial the
 * store.
 */
package com.lorvodor.hxyxtoto.ui.activity.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.PHPBase;
import com.lorvodor.hxyxtoto.model.response.php.store.StoreActivity;
import com.lorvodor.hxyxtoto.model.response.php.store.StoreActivityPHP;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStore;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStoreDetailHPH;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStoreListHPH;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * 门店详情
 */
public class StoreDetailActivity extends BaseActivity {
    private ImageButton btnBack;
    /*门店指定商品*/
    private LinearLayout llLayoutSearch;
    /*门店地址*/
    private RelativeLayout layoutStoreAddress;
    /*门店活动*/
    private LinearLayout llLayoutActivity;
    private LinearLayout layoutActivityInfo;
    /*门店名称*/
    private TextView tvStoreName;
    private TextView tvStoreType;
    private TextView tvStoreCode;
    /*门店营业时间*/
    private TextView tvStoreTime;
    private TextView tvStoreCard;
    /*门店地址*/
    private TextView tvStoreAddress;
    /*门店图片*/
    private ImageView storeImg;

    /*支付方式*/
    private TextView tvPaymentUnion;
    private TextView tvPaymentAli;
    private TextView tvPaymentWechat;
    /*门店服务1*/
    private LinearLayout llLayoutService1;
    /*门店服务2*/
    private LinearLayout llLayoutService2;
    private ImageView ivHealthCare;
    /*中药*/
    private ImageView ivHaveChineseMedicine;
    private TextView tvStoreMedicareType;
    /*中医坐堂*/
    private ImageView ivMedicine;
    private TextView tvStoreMedicineTime;
    private RelativeLayout rlCallUs;
    /**
     * Counter that changRow uses to place the next service tile. Odd values go to row 1 and even
     * values to row 2; it starts at 1, so the first tile lands in row 1.
     */
    private int count = 1;
    /**
     * Store detail from the server. It stays null until the detail request succeeds with data;
     * updateView, goToMap and the call button read it.
     */
    private YXTStore data;
    /**
     * Store code from the "code" extra. It keys the detail, activity and favorite requests and is
     * matched against the codes in the favorites list.
     */
    private String code;
    private String distance;
    /*门店活动*/
    private List<StoreActivity> activityInfo;
    /*门店收藏*/
    private RelativeLayout rlStoreCollection;
    private TextView tvCollectionStore;
    private ImageView ivCollection;
    /**
     * Whether the screen currently shows the store as a favorite. changCollectionTag sets it from
     * data.ismark, and each successful toggle flips it; StoreCollection reads it to decide which
     * way to update the UI.
     */
    private boolean isCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        // Extras are read before any request, because every request below needs code.
        Intent intent = this.getIntent();
        code = intent.getStringExtra("code");
        distance = intent.getStringExtra("distance");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreType = (TextView) findViewById(R.id.tv_store_type);
        tvStoreCode = (TextView) findViewById(R.id.tv_store_code);
        tvStoreTime = (TextView) findViewById(R.id.tv_store_time);
        tvStoreCard = (TextView) findViewById(R.id.tv_store_card);
        tvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        storeImg = (ImageView) findViewById(R.id.iv_store_img);
        tvPaymentUnion = (TextView) findViewById(R.id.tv_payment_union);
        tvPaymentAli = (TextView) findViewById(R.id.tv_payment_ali);
        tvPaymentWechat = (TextView) findViewById(R.id.tv_payment_wechat);
        llLayoutService1 = (LinearLayout) findViewById(R.id.ll_layout_service1);
        llLayoutService2 = (LinearLayout) findViewById(R.id.ll_layout_service2);
        ivHealthCare = (ImageView) findViewById(R.id.iv_health_care);
        ivHaveChineseMedicine = (ImageView) findViewById(R.id.iv_have_chinese_medicine);
        ivMedicine = (ImageView) findViewById(R.id.iv_medicine);
        tvStoreMedicareType = (TextView) findViewById(R.id.tv_store_medicare_type);
        tvStoreMedicineTime = (TextView) findViewById(R.id.tv_store_medicine_time);
        llLayoutSearch = (LinearLayout) findViewById(R.id.ll_layout_search);
        layoutStoreAddress = (RelativeLayout) findViewById(R.id.rl_layout_store_address);
        llLayoutActivity = (LinearLayout) findViewById(R.id.ll_layout_activity);
        layoutActivityInfo = (LinearLayout) findViewById(R.id.ll_layout_activity_info);
        rlCallUs = (RelativeLayout) findViewById(R.id.rl_call_us);
        rlStoreCollection = (RelativeLayout) findViewById(R.id.rl_store_collection);

        ivCollection = (ImageView) findViewById(R.id.iv_collection);
        tvCollectionStore = (TextView) findViewById(R.id.tv_store_collection);
        // Each view registered here is dispatched through onClick by its id.
        btnBack.setOnClickListener(this);
        llLayoutSearch.setOnClickListener(this);
        layoutStoreAddress.setOnClickListener(this);
        rlStoreCollection.setOnClickListener(this);
        rlCallUs.setOnClickListener(this);
        // The dialog is only shown inside getStoreDetail, and only when the network is connected.
        Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        getStoreDetail(dialog, code);

    }

    /**
     * Requires data to be non-null. It runs from the favorites callback, so ismark has already
     * been settled when the collection tag is applied below.
     */
    private void updateView() {
        tvStoreName.setText(data.name);
        tvStoreCode.setText(String.format(context.getString(R.string.service_store_code), data.code));
        tvStoreCard.setText(String.format(context.getString(R.string.service_store_area), data.cardtype));
        // The view named for the store type is filled with the telephone number, using the
        // service_store_tel format.
        tvStoreType.setText(String.format(context.getString(R.string.service_store_tel), data.tel));
        // The address parts are joined with no separator. For example, province "A", city "B",
        // district "C" and street "D" give "ABCD".
        tvStoreAddress.setText(data.province + data.city + data.district + data.street);
        // Opening and closing times are joined with "--" before formatting. For example, opentime
        // "08:00" and closetime "22:00" give "08:00--22:00".
        tvStoreTime.setText(String.format(context.getString(R.string.service_store_time), data.opentime + "--" + data.closetime));
        ImageLoad.loadImg(context, 1002, storeImg, "", R.drawable.ic_store_default);

        // Each flag is compared by calling equals on the field, so card and the other flags tested
        // this way must be non-null. Any value other than the exact literal counts as no. The
        // medicare type label is hidden in both branches.
        if (data.card.equals("是")) {
            ivHealthCare.setImageResource(R.mipmap.ic_service_have);
            tvStoreMedicareType.setVisibility(View.GONE);
        } else {
            ivHealthCare.setImageResource(R.mipmap.ic_service_none);
            tvStoreMedicareType.setVisibility(View.GONE);
        }

        // The medicine and doctor flags are compared with "有", while the other flags are compared
        // with "是".
        if (data.medicine.equals("有")) {
            ivHaveChineseMedicine.setImageResource(R.mipmap.ic_service_have);
        } else {
            ivHaveChineseMedicine.setImageResource(R.mipmap.ic_service_none);
        }
        if (data.unp.equals("是")) {
            tvPaymentUnion.setVisibility(View.VISIBLE);
        } else {
            tvPaymentUnion.setVisibility(View.GONE);
        }
        if (data.alipay.equals("是")) {
            tvPaymentAli.setVisibility(View.VISIBLE);
        } else {
            tvPaymentAli.setVisibility(View.GONE);
        }
        if (data.weixin.equals("是")) {
            tvPaymentWechat.setVisibility(View.VISIBLE);
        } else {
            tvPaymentWechat.setVisibility(View.GONE);
        }
        if (data.doctor.equals("有")) {
            ivMedicine.setImageResource(R.mipmap.ic_service_have);
            tvStoreMedicineTime.setVisibility(View.GONE);
        } else {
            ivMedicine.setImageResource(R.mipmap.ic_service_none);
            tvStoreMedicineTime.setVisibility(View.GONE);
        }
        // Collection state is applied from data.ismark, which getCollectionStore set just before
        // this method ran.
        changCollectionTag();
        //是否支持公交充值
        llLayoutService1.removeAllViews();
        llLayoutService2.removeAllViews();
        if (data.buscard.equals("是")) {
            // Because a non-null root is passed, inflate attaches the tile to the new LinearLayout
            // and returns that wrapper. The findViewById calls then find the tile's children
            // inside it.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_info, new LinearLayout(context));
            ImageView ivServiceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
            TextView tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_information);
            ivServiceIcon.setImageResource(R.mipmap.ic_service_bus);
            tvServiceInfo.setText("公交充值");
            // The tile goes to a row chosen by count. For example, if both the bus card and
            // weighing tiles apply, the bus tile goes to row 1 and the weighing tile to row 2.
            changRow(view);
        }
        //是否支持免费称重
        if (data.height.equals("是")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_info, new LinearLayout(context));
            ImageView ivServiceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
            TextView tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_information);
            ivServiceIcon.setImageResource(R.mipmap.ic_service_weighing);
            tvServiceInfo.setText("免费称重");
            changRow(view);
        }
        //是否支持测量
        if (data.bloodtime != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_info, new LinearLayout(context));
            ImageView ivServiceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
            TextView tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_information);
            ivServiceIcon.setImageResource(R.mipmap.ic_service_measurement);
            tvServiceInfo.setText("测血压");
            changRow(view);
        }
        //是否代为煎药
        if (data.tisane.equals("是")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_info, new LinearLayout(context));
            ImageView ivServiceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
            TextView tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_information);
            ivServiceIcon.setImageResource(R.mipmap.ic_service_tisanes);
            tvServiceInfo.setText("代为煎药");
            changRow(view);
        }
        //是否代为打粉
        if (data.smash.equals("是")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_info, new LinearLayout(context));
            ImageView ivServiceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
            TextView tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_information);
            ivServiceIcon.setImageResource(R.mipmap.ic_service_powder);
            tvServiceInfo.setText("代为打粉");
            changRow(view);
        }
        //是否有儿童娱乐
        if (data.children.equals("是")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_info, new LinearLayout(context));
            ImageView ivServiceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
            TextView tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_information);
            ivServiceIcon.setImageResource(R.mipmap.ic_service_shake);
            tvServiceInfo.setText("儿童娱乐");
            changRow(view);
        }
        //是否有免费饮水
        if (data.water.equals("是")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_info, new LinearLayout(context));
            ImageView ivServiceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
            TextView tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_information);
            ivServiceIcon.setImageResource(R.mipmap.ic_service_water);
            tvServiceInfo.setText("免费饮水");
            changRow(view);
        }
        //是否有WiFi服务
        if (data.wifi.equals("是")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_info, new LinearLayout(context));
            ImageView ivServiceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
            TextView tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_information);
            ivServiceIcon.setImageResource(R.mipmap.ic_service_wifi);
            tvServiceInfo.setText("WiFi");
            changRow(view);
        }
        //是否有用药咨询
        if (data.ask.equals("是")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_info, new LinearLayout(context));
            ImageView ivServiceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
            TextView tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_information);
            ivServiceIcon.setImageResource(R.mipmap.ic_service_ask);
            tvServiceInfo.setText("用药咨询");
            changRow(view);
        }
        //是否有手机缴费
        if (data.phonecharge.equals("是")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_info, new LinearLayout(context));
            ImageView ivServiceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
            TextView tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_information);
            ivServiceIcon.setImageResource(R.mipmap.ic_service_free);
            tvServiceInfo.setText("手机缴费");
            changRow(view);
        }
        //门店活动
        Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        getStoreActivity(dialog, code);
    }

    private void updateActivity() {
        // A null or empty list hides the whole activity section. Otherwise the section is shown
        // and rebuilt with one item per activity.
        if (activityInfo != null && activityInfo.size() > 0) {
            layoutActivityInfo.setVisibility(View.VISIBLE);
            // Old items are cleared so a repeated response does not duplicate entries.
            llLayoutActivity.removeAllViews();
            for (StoreActivity info : activityInfo) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_store_activity, new LinearLayout(context));
                TextView tvActivityTime = (TextView) view.findViewById(R.id.tv_activity_time);
                TextView tvActivityInfo = (TextView) view.findViewById(R.id.tv_activity_info);
                // For example, starttime "S" and endtime "E" give "活动时间：S至E".
                tvActivityTime.setText("活动时间：" + info.starttime + "至" + info.endtime);
                tvActivityInfo.setText(info.info);
                llLayoutActivity.addView(view);
            }
        } else {
            layoutActivityInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the ids registered in initView reach this switch through the click listener.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_layout_search:
                Intent intent = new Intent(context, StoreProductListActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
                break;
            case R.id.rl_layout_store_address:
                goToMap();
                break;
            case R.id.rl_store_collection:
                // When the user is not logged in, nothing further happens here.
                if (!Utils.isLogin(context)) {
                    return;
                }
                Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
                StoreCollection(dialog, code);
                break;
            case R.id.rl_call_us:
                // data is checked because a tap can come before the detail request has returned.
                if (data != null && !TextUtils.isEmpty(data.tel)) {
                    Utils.callPhone(context, data.tel);
                } else {
                    ToastUtils.show(context, "该门店比较懒 没有添加电话号码哦~");
                }
                break;
            case R.id.rl_exclusive_consultant:
                if (!TextUtils.isEmpty(data.tel)) {
                    Utils.callPhone(context, data.tel);
                } else {
                    ToastUtils.show(context, "该门店比较懒 没有添加电话号码哦~");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取门店详情
     *
     * @param dialog
     * @param code   门店编号
     */
    private void getStoreDetail(final Dialog dialog, String code) {
        // When offline, no dialog or request is made, and the screen stays unfilled because
        // updateView is only reached through the callbacks below.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        HttpLoad.Service.getStoreDetail(context, tag, code, new ResponseCallback<YXTStoreDetailHPH>() {
            @Override
            public void onRequestSuccess(YXTStoreDetailHPH response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // If the response carries no data, data keeps its previous value.
                if (response.data != null) {
                    data = response.data;
                }
                // The favorites check comes next. updateView runs from that request's callbacks,
                // so the view is drawn only after both requests have answered.
                getCollectionStore();
            }

            @Override
            public void onRequestFailed(ErrorInfo responseErrorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // On failure only a toast is shown. The favorites check and updateView are not
                // reached.
                ToastUtils.show(context, responseErrorInfo);
            }
        });
    }

    /**
     * 获取门店活动信息
     *
     * @param dialog
     * @param code
     */
    private void getStoreActivity(final Dialog dialog, String code) {
        // When offline, the activity section keeps whatever visibility it already has.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        HttpLoad.Service.getStoreActivityInfo(context, tag, code, new ResponseCallback<StoreActivityPHP>() {
            @Override
            public void onRequestSuccess(StoreActivityPHP response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // updateActivity runs only when data is present. A null list leaves the section
                // untouched, and an empty list hides it.
                if (response != null && response.data != null) {
                    activityInfo = response.data;
                    updateActivity();
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo responseErrorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show(context, responseErrorInfo);
            }
        });
    }

    /**
     * 收藏或取消收藏门店
     *
     * @param dialog
     * @param code
     */
    private void StoreCollection(final Dialog dialog, String code) {
        // The same endpoint both adds and removes the favorite. On success, the UI flips based on
        // the local isCollection, not on anything read from the response.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        HttpLoad.Service.CollectionStroe(context, tag, code, new ResponseCallback<PHPBase>() {
            @Override
            public void onRequestSuccess(PHPBase response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // For example, with isCollection false, a success selects the label, shows the
                // filled icon and sets isCollection to true; the next successful tap reverses all
                // three.
                if (!isCollection) {
                    tvCollectionStore.setSelected(true);
                    ivCollection.setImageResource(R.mipmap.ic_collection_success);
                    ToastUtils.show(context, "收藏成功");
                    isCollection = true;
                } else {
                    tvCollectionStore.setSelected(false);
                    ivCollection.setImageResource(R.mipmap.ic_collection);
                    ToastUtils.show(context, "取消收藏");
                    isCollection = false;
                }

            }

            @Override
            public void onRequestFailed(ErrorInfo responseErrorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show(context, responseErrorInfo);
            }
        });
    }

    /**
     * 获取收藏的门店列表
     */
    private void getCollectionStore() {
        // When offline, this returns before updateView, so the detail fetched earlier is never
        // drawn.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        // Only page 1 with 50 entries is requested, so a favorite beyond the first 50 is not
        // detected here.
        HttpLoad.Service.getStoreCollectionList(context, tag, 1, 50, new ResponseCallback<YXTStoreListHPH>() {
            @Override
            public void onRequestSuccess(YXTStoreListHPH response) {
                // A matching code sets ismark to "1". With no match, ismark keeps the value the
                // detail response gave it.
                for (YXTStore store : response.data.storelist) {
                    if (store.code.equals(code)) {
                        data.ismark = "1";
                    }
                }
                updateView();
            }

            @Override
            public void onRequestFailed(ErrorInfo responseErrorInfo) {
                // On failure the store is treated as not a favorite, but the view is still drawn.
                data.ismark = "0";
                updateView();
            }
        });
    }


    private void changRow(View view) {
        // Row choice depends on count before the increment. For example, counts 1, 2 and 3 go to
        // rows 1, 2 and 1.
        if (count % 2 == 0) {
            llLayoutService2.addView(view);
        } else {
            llLayoutService1.addView(view);
        }
        count++;
    }

    private void changCollectionTag() {
        // Only the exact string "1" means favorited. A null or any other value shows the empty
        // icon and clears isCollection.
        if (data.ismark != null && data.ismark.equals("1")) {
            ivCollection.setImageResource(R.mipmap.ic_collection_success);
            tvCollectionStore.setSelected(true);
            isCollection = true;
        } else {
            ivCollection.setImageResource(R.mipmap.ic_collection);
            tvCollectionStore.setSelected(false);
            isCollection = false;
        }
    }

    /**
     * 地图
     */
    private void goToMap() {
        // Does nothing until the detail has loaded. The map receives the coordinates, the name and
        // data.area, not the joined address shown on this screen.
        if (data != null) {
            Intent intent = new Intent(context, StoreMapActivity.class);
            intent.putExtra("latitude", data.lat);
            intent.putExtra("longitude", data.lng);
            intent.putExtra("storename", data.name);
            intent.putExtra("storeaddress", data.area);
            startActivity(intent);
        }
    }
}
