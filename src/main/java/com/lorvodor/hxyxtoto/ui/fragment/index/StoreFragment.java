/*
 * Shows the store home tab as a list of ThemeGroup entries for a region held in areaCode, which is
 * "yunnan" by default or "shanxi". At view creation the cached list is read, and getThemeIndex
 * shows it again and then fetches the list for the current region from one of two endpoints. Both
 * fetch methods replace themeGroups, save it to one shared cache and push it to
 * SXThemeStoreAdapter, so the cache holds whichever region was fetched last. areaCode changes when
 * the area picker returns or when a location fix arrives, and either event fetches again.
 * Pull-to-refresh repeats the theme fetch and the unread-badge check.
 */
package com.lorvodor.hxyxtoto.ui.fragment.index;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.SXThemeStoreAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageSizeHybris;
import com.lorvodor.hxyxtoto.model.response.php.theme.SXStore.StoreThemePHP;
import com.lorvodor.hxyxtoto.model.response.php.theme.SXStore.ThemeGroup;
import com.lorvodor.hxyxtoto.model.response.php.theme.store.StoreGroup;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.message.MessageActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.CaptureActivity;
import com.lorvodor.hxyxtoto.ui.activity.search.SearchActivity;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.MyPtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class StoreFragment extends BaseFragment implements PtrHandler, AMapLocationListener {

    private Button btnSearch;
    private ImageView ivScanProduct;
    private ImageView ivUser;
    private ImageView btnArea;
    private ImageView ivRead;
    private RecyclerView rvThemeIndex;
    private MyPtrClassicFrameLayout ptrFrameLayout;
    private SXThemeStoreAdapter sxadapter;
    private List<StoreGroup> storeGroups;
    private List<ThemeGroup> themeGroups;
    private String province;
    /**
     * Picks the endpoint in getThemeIndex and is also sent as a request parameter.
     */
    private String areaCode = "yunnan";//默认是云南的首页数据
    /**
     * Request code matched in onActivityResult when the area picker returns.
     */
    public static final int REQUEST_CODE = 2;
    private int onCLickNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView(View rootView) {
        String sxThemStore = Utils.getSXThemeStore(context);
        // The list saved by the last successful fetch for either region; when nothing is cached
        // the adapter starts with whatever value Gson returns.
        themeGroups = new Gson().fromJson(sxThemStore, new TypeToken<List<ThemeGroup>>() {
        }.getType());

        btnSearch = (Button) rootView.findViewById(R.id.btn_search);

        ptrFrameLayout = (MyPtrClassicFrameLayout) rootView.findViewById(R.id.ptr_layout);
        rvThemeIndex = (RecyclerView) rootView.findViewById(R.id.rv_theme_index);
        ivScanProduct = (ImageView) rootView.findViewById(R.id.iv_scan_product);
        ivUser = (ImageView) rootView.findViewById(R.id.iv_user);
        btnArea = (ImageView) rootView.findViewById(R.id.btn_area);
        ivRead = (ImageView) rootView.findViewById(R.id.iv_read);

        btnArea.setOnClickListener(this);
        ivScanProduct.setOnClickListener(this);
        ivUser.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        rvThemeIndex.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false));
        sxadapter = new SXThemeStoreAdapter(context, themeGroups);
        rvThemeIndex.setAdapter(sxadapter);

        // Shows the cached list first, then fetches the list for the default region.
        getThemeIndex();

        getMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;

            case R.id.iv_scan_product: //扫一扫界面
                // 跳转到扫一扫界面
                startActivity(new Intent(context, CaptureActivity.class));
                break;

            case R.id.iv_user: //消息
                // The message screen opens only when Utils.isLogin returns true.
                if (!Utils.isLogin(context)) return;
                Intent message = new Intent(context, MessageActivity.class);
                startActivity(message);
                break;
        }
    }

    /**
     * 选择地区后返回，根据地区名切换首页数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

            super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // Only two regions exist: exactly "云南" selects yunnan, and every other
                    // returned name selects shanxi, then the list is fetched again.
                    if (intent.getStringExtra("name").equals("云南")) {
                        areaCode = "yunnan";
                    } else {
                        areaCode = "shanxi";
                    }
                    getThemeIndex();
                    break;
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets the pull start only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Both fetch paths call refreshComplete, so the header closes whichever region is current.
        getThemeIndex();
        getMessage();
    }

    private void getThemeIndex() {
        //优先使用本地的缓存提高界面加载速度
        rvThemeIndex.removeAllViews();
        // The cache is shown before the network answers, and it may hold the other region's list
        // until the fetch returns.
        if (themeGroups != null && themeGroups.size() > 0) {
            //调取本地数据更新到界面
            sxadapter.setData(themeGroups);
        }

        // shanxi uses the SX endpoint; any other value uses the default index endpoint.
        if (areaCode == "shanxi") {
            getSXIndexTheme();
        } else {
            getIndexTheme();
        }

    }

    /**
     * 定位相关
     */

    private void checkLocationPermission() {
        // Location starts only when checkPermissions reports both fine and coarse location as
        // available.
        if (checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            initLocationService();
        }
    }

    public AMapLocationClient mLocationClient;

    public void initLocationService() {
        // Asks for a single high-accuracy fix with address data, delivered to onLocationChanged.
        mLocationClient = new AMapLocationClient(context);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                // province changes only on error code 0, so after a failed fix the previous
                // province still decides the region, and a null province selects yunnan.
                province = location.getProvince();
            }
            if ("山西省".equals(province)) {
                areaCode = "shanxi";
            } else {
                areaCode = "yunnan";
            }
            getThemeIndex();

        }
        // The client is released after the one-shot fix, and the next fix needs a new client from
        // initLocationService.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient.stopLocation();
        }


    }

    /**
     * 请求数据
     */
    public void getIndexTheme() {
        if (!Utils.isNetworkConnected(context)) {
            // When offline the refresh ends at once, and the cached list stays on screen.
            ptrFrameLayout.refreshComplete();// 刷新结束
            return;
        } else {
            HttpLoad.ThemeModule.getIndexTheme(context, tag, areaCode, new ResponseCallback<StoreThemePHP>() {
                @Override
                public void onRequestSuccess(StoreThemePHP result) {
                    ptrFrameLayout.refreshComplete();// 刷新结束
                    if (storeGroups != null && storeGroups.size() > 0) {
                        // 清空上一次的请求的所有数据
                        storeGroups.clear();
                    }
                    // filterTheme turns the response into the displayed list; the single cache is
                    // overwritten whatever the region.
                    themeGroups = result.filterTheme();

                    String sxThemeStore = new Gson().toJson(themeGroups);
                    Utils.saveSXThemeStore(context, sxThemeStore);

                    sxadapter.setData(themeGroups);
                }

                @Override
                public void onRequestFailed(ErrorInfo info) {
                    ptrFrameLayout.refreshComplete();// 刷新结束
                    // A failure leaves the current list and cache as they were.
                    ToastUtils.show(context, info);
                }
            });
        }
    }


    /**
     * Same flow as getIndexTheme except that it calls the SX endpoint, and it also writes the
     * shared cache.
     */
    public void getSXIndexTheme() {
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();// 刷新结束
            return;
        } else {
            HttpLoad.ThemeModule.getSXIndexTheme(context, tag, areaCode, new ResponseCallback<StoreThemePHP>() {
                @Override
                public void onRequestSuccess(StoreThemePHP result) {
                    ptrFrameLayout.refreshComplete();// 刷新结束
                    if (storeGroups != null && storeGroups.size() > 0) {
                        // 清空上一次的请求的所有数据
                        storeGroups.clear();
                    }
                    themeGroups = result.filterTheme();

                    String sxThemeStore = new Gson().toJson(themeGroups);
                    Utils.saveSXThemeStore(context, sxThemeStore);

                    sxadapter.setData(themeGroups);
                }

                @Override
                public void onRequestFailed(ErrorInfo info) {
                    ptrFrameLayout.refreshComplete();// 刷新结束
                    ToastUtils.show(context, info);
                }
            });
        }
    }
    private void getMessage() {
        HttpLoad.Message.getMessageQuantityAll(context, tag, 0, new ResponseCallback<MessageSizeHybris>() {
            @Override
            public void onRequestSuccess(MessageSizeHybris result) {
                // The badge shows whenever messageSize is non-null, and it hides when the request
                // fails.
                if (result == null || result.data.messageSize == null)
                    ivRead.setVisibility(View.GONE);
                else
                    ivRead.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed(ErrorInfo info) {
                ivRead.setVisibility(View.GONE);
            }
        });

    }

}
