/*
 * Shows a pull-to-refresh, endlessly scrolling list of stores, filtered by a keyword and by a set
 * of service fields that hold either nothing or a marker string. At start it asks the AMap
 * location client for a fix, and the first callback stores longitude and latitude when available
 * and triggers the first load. Every load goes through getStoreList, which sends the keyword, all
 * service fields, the page and the coordinates. It then replaces or extends data, or shows an
 * empty view on no network, an empty first page or failure. Keyword search, the filter popup and
 * the launching intent's search extra each reset or set those fields before a fresh page-1 load.
 */
package com.lorvodor.hxyxtoto.ui.activity.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.StoreSearchAdapter;
import com.lorvodor.hxyxtoto.model.response.php.PageInfo;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStore;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStoreListHPH;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.EndlessScrollListener;
import com.lorvodor.hxyxtoto.widget.StoreScreenPopupWindow;
import com.lorvodor.hxyxtoto.widget.TestBloodServicePopupWindow;
import com.lorvodor.hxyxtoto.widget.TestGlucoseServicePopupWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 门店列表
 */
public class StoreListActivity extends BaseActivity
        implements PtrHandler, StoreSearchAdapter.StoreSearchListener,
        StoreScreenPopupWindow.SelectItemListener, AMapLocationListener {
    private ImageButton btnBack;    /** 返回键 **/
    private EditText etkeyWords;        /** 关键词 **/
    private TextView btnScreen;        /** 筛选 **/
    private RecyclerView rvStoreList;   /** 列表 **/
    /**
     * Paging state: initPage resets it to page 1 with size 20, and a successful response replaces
     * it with the server's page info, whose currentPage is the base for the next load-more.
     */
    private PageInfo pageinfo;
    /**
     * Keyword sent to the server, with null sent as an empty string; it is set from the edit box
     * on the keyboard search action and set to "" by search().
     */
    private String key;
    /**
     * True while a request is in flight; onBottom checks it so that reaching the end does not
     * start a second load before the first returns, and both request callbacks set it back to
     * false.
     */
    private boolean isRefresh = false;
    private PtrClassicFrameLayout ptrFrameLayout;
    private View emptyView;
    /**
     * This field and the service fields below are filters passed to the server: null before any
     * reset, empty after clearService, and a marker string once chosen by screen() or
     * searchType().
     */
    private String card;  //建档
    private String medicine;
    private String doctor; //医师
    private String buscard; //代办公交卡
    private String medicineforuser; //药品售卖
    private String rent;  //物品出租
    private String packages;  //寄快递
    private String unp; //银联支付
    private String alipay; //支付宝
    private String weixin; //微信
    private String ask; //综合问诊
    private String temperature; //红外测温
    private String height; //身高体重
    private String eyesight; //视力检测
    private String zoom; //数码放大
    private String wifi; //无线上网
    private String water; //饮水机
    private String smash; //物品粉碎
    private String phonepower; //手机充电
    private String phonecharge; //手机充值
    private String children; //儿童活动
    private String tisane; //热凉茶饮
    private String bloodtime; //血压检测
    private String glucosetime; //血糖检测
    /**
     * Positions of the selected filter items, read by screen(); being static, its contents are
     * shared by every instance of this activity.
     */
    public static List<Integer> countList = new ArrayList<>();
    private StoreSearchAdapter adapter;
    private RelativeLayout title;
    /**
     * Backing list for the adapter: a refresh replaces the reference with the response's list, a
     * load-more appends to it, and the click callbacks index into it by adapter position.
     */
    private List<YXTStore> data = new ArrayList<>();
    private String lng; //经度
    private String lat; //纬度
    /**
     * Started in initView and stopped after the first location callback; onDestroy stops and
     * releases it.
     */
    public AMapLocationClient mlocationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stop and release the location client before the activity is destroyed so no later
        // location callback starts a list load.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    private void initView() {
        // The list is not requested here; the first load comes from onLocationChanged once the
        // client reports.
        mlocationClient = new AMapLocationClient(context);//声明mLocationClient对象
        mlocationClient.setLocationListener(this);
        mlocationClient.startLocation();//启动定位
        // Paging must exist before any load, and the intent's search extra presets one service
        // filter that the location-triggered load will carry.
        initPage();
        searchType(getIntent().getStringExtra("search"));
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        etkeyWords = (EditText) findViewById(R.id.et_key_words);
        btnScreen = (TextView) findViewById(R.id.btn_screen);
        rvStoreList = (RecyclerView) findViewById(R.id.rv_store_list);
        title = (RelativeLayout) findViewById(R.id.title);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        btnBack.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        btnScreen.setOnClickListener(this);
        rvStoreList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new StoreSearchAdapter(context, data, this);
        rvStoreList.setAdapter(adapter);
        // On reaching the bottom, request the next page with a loading dialog unless a request is
        // already running.
        rvStoreList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if (!isRefresh) {
                    getStoreList(LoadDialogUtil.createLoadingDialog(context), true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_screen:
                // Filters are blanked before the popup opens, so the selection applied later by
                // screen() starts from nothing.
                clearService();
                showStoreScreenPopupWindow();
                break;
        }
    }

    /**
     * 跳转到门店详情
     */
    @Override
    public void goToDetail(int position) {
        // Passes the code of the store at this position of data as the "code" extra; position must
        // be a valid index into data.
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("code", data.get(position).code);
        startActivity(intent);
    }

    @Override
    public void goToStore(int position) {
        // Same as goToDetail: the detail screen receives the code of the store at this position.
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("code", data.get(position).code);
        startActivity(intent);
    }

    @Override
    public void showGlucosePop(int position) {
        // The popup gets this store's glucosetime value; the window is dimmed to 0.6 alpha while
        // it shows and restored to 1.0 when it is dismissed.
        TestGlucoseServicePopupWindow glucoseServicePopupWindow = new TestGlucoseServicePopupWindow(
                context, data.get(position).glucosetime);
        glucoseServicePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(this, 0.6f);
        glucoseServicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(StoreListActivity.this, 1.0f);
            }
        });
    }

    @Override
    public void showBloodPop(int position) {
        // Same pattern as showGlucosePop, using the store's bloodtime value.
        TestBloodServicePopupWindow bloodServicePopupWindow = new TestBloodServicePopupWindow(
                context, data.get(position).bloodtime);
        bloodServicePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(this, 0.6f);
        bloodServicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(StoreListActivity.this, 1.0f);
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull resets to page 1 and replaces the list, with a null dialog so only the pull
        // header shows progress.
        pageinfo.currentPage = 1;
        getStoreList(null, false);
    }

    private void getSearchList(String search) {
        // An empty keyword only shows a toast; otherwise the filters are blanked and paging is
        // reset so the keyword search runs on its own from page 1.
        if (TextUtils.isEmpty(search)) {
            ToastUtils.show(context, "关键字不能为空");
        } else {
            clearService();
            initPage();
            getStoreList(LoadDialogUtil.createLoadingDialog(context), false);
        }
    }

    /**
     * Single request path for every load: isLoadMore chooses between replacing data with page
     * currentPage and appending page currentPage + 1. The dialog may be null, in which case none
     * is shown or dismissed.
     */
    private void getStoreList(final Dialog dialog, final boolean isLoadMore) {
        // Without a network no request is made; the pull header is closed and the empty view is
        // shown.
        if (!Utils.isNetworkConnected(context)) {
            //无网络
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 9);
            return;
        }
        // Example: after a response with currentPage 3, a load-more asks for page 4 if
        // hasNextPage() allows it; otherwise a toast is shown and nothing is sent.
        int page = pageinfo.currentPage;
        if (isLoadMore) {
            if (!pageinfo.hasNextPage()) {
                ToastUtils.show(context, "没有更多门店了");
                return;
            }
            page += 1;
        }
        isRefresh = true;
        if (dialog != null) {
            dialog.show();
        }
        // Any empty view left by an earlier attempt is removed before loading.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        String keyval = key == null ? "" : key;
        // The argument order is what getYXTStoreList expects, and it differs from the field
        // declaration order. lng and lat are null when no location fix was stored.
        HttpLoad.Service.getYXTStoreList(context, tag, keyval,
                card, doctor, medicine, buscard, medicineforuser, rent, tisane, packages, unp, alipay, weixin,
                ask, temperature, height, eyesight, zoom, wifi, water, smash, phonepower, phonecharge, children, bloodtime,
                glucosetime, page, pageinfo.pagesize, lng, lat, new ResponseCallback<YXTStoreListHPH>() {

                    @Override
                    public void onRequestSuccess(YXTStoreListHPH response) {
                        // The keyboard search action is attached only after a successful response,
                        // so keyword search works once a load has succeeded.
                        updateKey();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ptrFrameLayout.refreshComplete();
                        isRefresh = false;
                        // A response missing data, the store list or page info leaves data and
                        // pageinfo as they were, and the adapter is refreshed with the old list.
                        if (response != null && response.data != null
                                && response.data.storelist != null
                                && response.data.pageinfo != null) {
                            pageinfo = response.data.pageinfo;
                            if (isLoadMore) {
                                data.addAll(response.data.storelist);
                            } else {
                                // A refresh replaces the list reference, so data from here on is
                                // the response's own list.
                                data = response.data.storelist;
                            }
                        }
                        adapter.setData(data);
                        // An empty result shows the empty view; a load-more that adds no stores
                        // keeps data non-empty, so no empty view appears.
                        if (data == null || data.size() == 0) {
                            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 9);
                        }
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ptrFrameLayout.refreshComplete();
                        isRefresh = false;
                        // Failure shows the empty view and a toast built from the error.
                        emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 9);
                        ToastUtils.show(context, e);
                    }
                });
    }

    /**
     * 监听搜索键
     */
    private void updateKey() {
        // Each call installs a new listener in place of the previous one. The search action copies
        // the box into key and runs getSearchList, and returning false leaves the event to default
        // handling.
        etkeyWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = etkeyWords.getEditableText().toString();
                    getSearchList(key);
                }
                return false;
            }
        });
    }

    private void showStoreScreenPopupWindow() {
        StoreScreenPopupWindow popupWindow = new StoreScreenPopupWindow(context, this);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Opened at the right edge against the title bar, with the window dimmed while it is open.
        popupWindow.showAtLocation(title, Gravity.RIGHT, 0, 0);
        Utils.changeWindowAlpha(this, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(StoreListActivity.this, 1.0f);
            }
        });
    }

    @Override
    public void selectItem(int position) {

    }

    /**
     * 筛选
     */
    private void screen() {
        // Nothing is loaded when no item is selected. Each selected position sets one filter;
        // positions above 21 are ignored and repeats are harmless. Example: countList [1, 9] sets
        // doctor and alipay, then reloads from page 1.
        if (countList != null && countList.size() > 0) {
            for (int position : countList) {
                switch (position) {
                    case 0:
                        card = "是";
                        break;
                    case 1:
                        doctor = "有";
                        break;
                    case 2:
                        medicine = "有";
                        break;
                    case 3:
                        buscard = "是";
                        break;
                    case 4:
                        medicineforuser = "是";
                        break;
                    case 5:
                        rent = "是";
                        break;
                    case 6:
                        tisane = "是";
                        break;
                    case 7:
                        packages = "是";
                        break;
                    case 8:
                        unp = "是";
                        break;
                    case 9:
                        alipay = "是";
                        break;
                    case 10:
                        weixin = "是";
                        break;
                    case 11:
                        ask = "是";
                        break;
                    case 12:
                        temperature = "是";
                        break;
                    case 13:
                        height = "是";
                        break;
                    case 14:
                        eyesight = "是";
                        break;
                    case 15:
                        zoom = "是";
                        break;
                    case 16:
                        wifi = "是";
                        break;
                    case 17:
                        water = "是";
                        break;
                    case 18:
                        smash = "是";
                        break;
                    case 19:
                        phonepower = "是";
                        break;
                    case 20:
                        phonecharge = "是";
                        break;
                    case 21:
                        children = "是";
                        break;
                    default:
                        break;
                }
            }
            // key is cleared in search(), and paging restarts at page 1 for a filter search.
            initPage();
            getStoreList(LoadDialogUtil.createLoadingDialog(context), false);
        }
    }

    /**
     * Blanks the service filters to empty strings; bloodtime and glucosetime are not in this list,
     * so a value preset by searchType stays.
     */
    private void clearService() {
        card = "";
        medicine = "";
        doctor = "";
        buscard = "";
        medicineforuser = "";
        rent = "";
        packages = "";
        unp = "";
        alipay = "";
        weixin = "";
        ask = "";
        temperature = "";
        height = "";
        eyesight = "";
        zoom = "";
        wifi = "";
        water = "";
        smash = "";
        phonepower = "";
        phonecharge = "";
        children = "";
        tisane = "";
    }

    /**
     * 搜索服务
     */
    @Override
    public void search() {
        // The keyword is dropped so the filter search runs without it, and screen() then applies
        // countList.
        key = "";
        screen();
    }

    /**
     * Fresh page info at page 1 with 20 stores per page; the page info from a response later
     * overwrites these values.
     */
    private void initPage() {
        pageinfo = new PageInfo();
        pageinfo.currentPage = 1;
        pageinfo.pagesize = 20;
    }


    /**
     * 根据搜索类型设置对应的筛选条件
     */
    private void searchType(String search) {
        // No extra means no preset filter. Only these five values set a field, and any other
        // string is ignored.
        if (search == null) {
            return;
        }

        if (search.equals("medicineforuser")) {
            medicineforuser = "是";
        } else if (search.equals("bloodtime")) {
            bloodtime = "是";
        } else if (search.equals("glucosetime")) {
            glucosetime = "是";
        } else if (search.equals("smash")) {
            smash = "是";
        } else if (search.equals("tisane")) {
            tisane = "是";
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means a usable fix. Other codes leave lng and lat unset and the list is
            // loaded without them.
            if (amapLocation.getErrorCode() == 0) {
                // Coordinates are sent as decimal strings, e.g. a longitude of 121.5 becomes
                // "121.5". Location is stopped after this callback in both branches, so the list
                // is loaded once from here.
                lng = Double.toString(amapLocation.getLongitude());
                lat = Double.toString(amapLocation.getLatitude());
                getStoreList(LoadDialogUtil.createLoadingDialog(context), false);
                mlocationClient.stopLocation();
            } else {
                getStoreList(LoadDialogUtil.createLoadingDialog(context), false);
                mlocationClient.stopLocation();
            }
        }
    }
}
