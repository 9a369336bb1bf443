/*
 * Builds the service home tab by flattening a ServiceGroup payload into the ServiceItem rows that
 * ThemeServiceAdapter draws. filterData is the only method that rebuilds the shared datas list. It
 * runs on the cached payload at startup, again after each successful fetch, and again after each
 * location fix, because product4 rows copy the current street from address. Pull-to-refresh
 * repeats the location start, the content fetch and the unread-badge check, and every
 * content-fetch path ends the refresh animation. Each location client is one-shot and is destroyed
 * after its first callback.
 */
package com.lorvodor.hxyxtoto.ui.fragment.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.ThemeServiceAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageSizeHybris;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceGroup;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItem;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItemUniversal;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServicePHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.message.MessageActivity;
import com.lorvodor.hxyxtoto.ui.activity.search.SearchActivity;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.ImpGoodsSearchProvider;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.MyPtrClassicFrameLayout;
import com.obvevia.utils.GoodsSearchProvider;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-服务
 */

public class ServiceFragment extends BaseFragment implements AMapLocationListener, PtrHandler {
    /**
     * Rows handed to the adapter; this same list instance is passed to the adapter's constructor
     * and is emptied and refilled in place by filterData.
     */
    private List<ServiceItem> datas = new ArrayList<>();
    /**
     * Latest payload, from the cache or the server; item0 holds named modules and item1 to item3
     * hold fixed sections, all read only by filterData.
     */
    private ServiceGroup serviceData;
    private RelativeLayout btnSearch, btnMessage;
    private ImageView ivRead;
    private MyPtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView rvThemeService;
    private ThemeServiceAdapter adapter;
    /**
     * Street from the last successful fix, or "未知" before any fix and after a failed one; it is
     * copied into product4 rows when filterData runs, so a new value shows only after a rebuild.
     */
    private String address = "未知";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // JSON saved by the last successful getServiceHome; it lets the list show content before
        // the network answers, and when nothing is cached serviceData can stay null, which
        // filterData treats as no content.
        String serviceHome = Utils.getServiceHome(context);
        serviceData = new Gson().fromJson(serviceHome, ServiceGroup.class);

        btnSearch = (RelativeLayout) rootView.findViewById(R.id.btn_search);
        btnMessage = (RelativeLayout) rootView.findViewById(R.id.btn_message);
        ivRead = (ImageView) rootView.findViewById(R.id.iv_read);
        ptrFrameLayout = (MyPtrClassicFrameLayout) rootView.findViewById(R.id.ptr_layout);
        rvThemeService = (RecyclerView) rootView.findViewById(R.id.rv_theme_service);

        btnSearch.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        rvThemeService.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false));

        // The adapter gets the same datas list that filterData mutates, so rows and adapter stay
        // in step.
        adapter = new ThemeServiceAdapter(context, datas);
        rvThemeService.setAdapter(adapter);

        // Location is started first but answers asynchronously; filterData builds rows from the
        // cache at once, and the network result later replaces them.
        checkDownloadPermission();
        filterData();
        getServiceHome();
        getMessage();

        // Installed again on every view creation through a static setter.
        GoodsSearchProvider.setInstance(new ImpGoodsSearchProvider(context));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                Intent search = new Intent(context, SearchActivity.class);
                startActivity(search);
                break;

            case R.id.btn_message://消息
                 // The message screen opens only when Utils.isLogin returns true; otherwise the
                 // click ends here.
                 if (!Utils.isLogin(context)) return;
                Intent message = new Intent(context, MessageActivity.class);
                startActivity(message);
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null result skips the rebuild, but the client below is still released.
        if (location != null) {
            if (location.getErrorCode() == 0) {
                // Only error code 0 yields a street; any other code resets address to unknown
                // instead of keeping a stale street, and the rebuild that follows puts the value
                // into the product4 rows.
                address = location.getStreet();
            } else {
                address = "未知";
            }
            filterData();
        }
        // Location is set to one-shot, so the client is released after the first callback; the
        // next refresh builds a fresh client in initLocationService.
        if (mLocationClient != null)
            mLocationClient.onDestroy();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets the pull start only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Only getServiceHome calls refreshComplete, so it must stay in this sequence or the
        // refresh header will not close.
        checkDownloadPermission();
        getServiceHome();
        getMessage();
    }


    private void checkDownloadPermission() {
        // When coarse location is not granted, permission is requested with request code 2 and no
        // location is started this round, so address keeps its previous value.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {// 判断权限，已授权返回值为 0，未授权返回值为 -1
            ActivityCompat.requestPermissions(getActivity()// 没有权限则调用此方法请求权限
                    , new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}// 需要请求的权限列表
                    , 2);// 请求码，同样是用于回调时判断是哪一个请求
        } else {// 已授权，执行下一步操作
            initLocationService();
        }
    }

    /**
     * Replaced by each call to initLocationService and released in onLocationChanged.
     */
    public AMapLocationClient mLocationClient;

    public void initLocationService() {
        // Asks for a single high-accuracy fix with address data; the listener is set before
        // startLocation so the result reaches onLocationChanged.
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

    /**
     * Row widths used by filterData; DOCTOR_NUMBER limits the first activity row in the item2
     * section, and STORE_NUMBER is public.
     */
    private static final int DOCTOR_NUMBER = 3;//专家组一行列数
    private static final int SERVICE_NUMBER = 4;//服务类型一行数据数
    private static final int CATEGORY_NUMBER = 3;//家用车保养一级分类，一行的数量
    public static final int STORE_NUMBER = 3;//门店定制一行数量

    private void getServiceHome() {
        // When offline the refresh ends at once, and the list keeps showing what was built from
        // the cache.
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();// 刷新结束
            return;
        } else {
            HttpLoad.ThemeModule.getServiceHomeFromPHP(context, tag, new ResponseCallback<ServicePHP>() {
                @Override
                public void onRequestSuccess(ServicePHP result) {
                    ptrFrameLayout.refreshComplete();// 刷新结束
                    // A response without data keeps the previous payload and rows; a response with
                    // data is saved as JSON so the next launch starts from it.
                    if (result.data != null) {
                        serviceData = result.data;
                        String serviceHome = new Gson().toJson(serviceData);
                        Utils.saveServiceHome(context, serviceHome);
                        // The rows are derived copies of serviceData, so the list shows new
                        // content only after this rebuild.
                        filterData();//必须重新过滤数据在刷新列表
                    }
                }

                @Override
                public void onRequestFailed(ErrorInfo info) {
                    ptrFrameLayout.refreshComplete();// 刷新结束
                    ToastUtils.show(context, "出错了,请刷新或去其它地方逛逛");
                }
            });
        }

    }

    private void getMessage() {
        // Only asks whether there are unread messages; the badge does not show a count.
        HttpLoad.Message.getMessageQuantityAll(context, tag, 0, new ResponseCallback<MessageSizeHybris>() {
            @Override
            public void onRequestSuccess(MessageSizeHybris result) {
                // The badge shows whenever messageSize is non-null, whatever its value, and hides
                // when the request fails.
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

    /**
     * 整理数据
     */
    private void filterData() {

        // The list is emptied before the guard, so a missing payload leaves no rows.
        datas.clear();
        if (serviceData == null || serviceData.item0 == null) return;
        // Modules are handled in server order, and each kind is matched by its name; a module
        // whose name matches none of the three, or whose datalist is empty, adds no rows.
        for (int i = 0; i < serviceData.item0.size(); i++) {
            if (serviceData.item0.get(i).module.equals("carrousel")
                    && serviceData.item0.get(i).datalist != null
                    && serviceData.item0.get(i).datalist.size() > 0) {
                //轮播
                ServiceItem item = new ServiceItem();
                // A carousel becomes one type-0 row that holds every entry, and each entry is also
                // stamped type 0.
                item.themeType = 0;
                item.themeItems = new ArrayList<>();
                for (ServiceItemUniversal iu : serviceData.item0.get(i).datalist) {
                    iu.themeType = 0;
                    item.themeItems.add(iu);
                }
                datas.add(item);
            }

            if (serviceData.item0.get(i).module.equals("category")
                    && serviceData.item0.get(i).datalist != null
                    && serviceData.item0.get(i).datalist.size() > 0) {
                // Categories are split into rows of three, for example 7 entries give numberOfRow
                // 2 and remain 1, so there are two full rows and then a row with one entry.
                int numberOfRow = serviceData.item0.get(i).datalist.size() / CATEGORY_NUMBER;
                int remain = serviceData.item0.get(i).datalist.size() % CATEGORY_NUMBER;

                for (int j = 0; j < numberOfRow; j++) {
                    ServiceItem item = new ServiceItem();
                    item.themeType = 1;
                    // themeLineNumber stays 3 even on a short last row, so the row keeps the grid
                    // width of the full rows.
                    item.themeLineNumber = CATEGORY_NUMBER;
                    item.themeItems = new ArrayList<>();

                    for (int k = 0; k < CATEGORY_NUMBER; k++) {
                        // The type is written onto the payload objects themselves, so serviceData
                        // is changed as rows are built.
                        serviceData.item0.get(i).datalist.get(j * CATEGORY_NUMBER + k).themeType = 1;
                        item.themeItems.add(serviceData.item0.get(i).datalist.get(j * CATEGORY_NUMBER + k));
                    }
                    datas.add(item);
                }
                //余下的数据只能显示一行
                if (remain > 0) {
                    ServiceItem item2 = new ServiceItem();
                    item2.themeType = 1;
                    item2.themeLineNumber = CATEGORY_NUMBER;
                    item2.themeItems = new ArrayList<>();

                    for (int j = 0; j < remain; j++) {
                        serviceData.item0.get(i).datalist.get(numberOfRow * CATEGORY_NUMBER + j).themeType = 1;
                        item2.themeItems.add(serviceData.item0.get(i).datalist.get(numberOfRow * CATEGORY_NUMBER + j));
                    }
                    datas.add(item2);
                }
            }

            if (serviceData.item0.get(i).module.equals("product4")
                    && serviceData.item0.get(i).datalist != null
                    && serviceData.item0.get(i).datalist.size() > 0) {
                // Product entries come in rows of four; 10 entries give 2 full rows and a last row
                // of 2, and every row, full or short, takes the address current at rebuild time.
                int numberOfRow = serviceData.item0.get(i).datalist.size() / SERVICE_NUMBER;
                int remain = serviceData.item0.get(i).datalist.size() % SERVICE_NUMBER;
                for (int j = 0; j < numberOfRow; j++) {
                    ServiceItem item = new ServiceItem();
                    item.themeType = 2;
                    item.themeLineNumber = SERVICE_NUMBER;
                    item.themeItems = new ArrayList<>();
                    item.address = address;

                    for (int k = 0; k < SERVICE_NUMBER; k++) {
                        serviceData.item0.get(i).datalist.get(j * SERVICE_NUMBER + k).themeType = 2;
                        item.themeItems.add(serviceData.item0.get(i).datalist.get(j * SERVICE_NUMBER + k));
                    }
                    datas.add(item);

                }
                //余下的数据只能显示一行
                if (remain > 0) {
                    ServiceItem item2 = new ServiceItem();
                    item2.themeType = 2;
                    item2.themeLineNumber = SERVICE_NUMBER;
                    item2.themeItems = new ArrayList<>();
                    item2.address = address;

                    for (int j = 0; j < remain; j++) {
                        serviceData.item0.get(i).datalist.get(numberOfRow * SERVICE_NUMBER + j).themeType = 2;
                        item2.themeItems.add(serviceData.item0.get(i).datalist.get(numberOfRow * SERVICE_NUMBER + j));
                    }
                    datas.add(item2);
                }
            }
        }


        // Experts: the first entry alone forms a type-4 row with line number 1, and its child is
        // stamped type 5.
        if (serviceData.item1 != null && serviceData.item1.size() > 0) {
            //专家组

            ServiceItem item1 = new ServiceItem();
            item1.themeType = 4;
            item1.themeLineNumber = 1;
            item1.themeItems = new ArrayList<>();
            item1.themeItems.add(serviceData.item1.get(0));
            item1.themeItems.get(0).themeType = 5;
            datas.add(item1);

            // All remaining experts go into a single type-5 row with line number 2 rather than
            // several rows; for example 5 experts give a header row of 1 and one row of 4.
            if (serviceData.item1.size() > 1) {
                //剩余的数据
                ServiceItem item2 = new ServiceItem();
                item2.themeType = 5;
                item2.themeLineNumber = 2;
                item2.themeItems = new ArrayList<>();
                for (int i = 1; i < serviceData.item1.size(); i++) {
                    serviceData.item1.get(i).themeType = 5;
                    item2.themeItems.add(serviceData.item1.get(i));
                }
                datas.add(item2);
            }

        }

        if (serviceData.item2 != null && serviceData.item2.size() > 0) {
            //精彩活动
            ServiceItem item1 = new ServiceItem();
            item1.themeType = 6;
            item1.themeLineNumber = DOCTOR_NUMBER;
            item1.themeItems = new ArrayList<>();
            // Activities: the first row holds at most three entries, so 5 entries give a type-6
            // row of 3 and a type-7 row of 2, while 2 entries give only the first row.
            int size = (serviceData.item2.size() > DOCTOR_NUMBER) ? DOCTOR_NUMBER : serviceData.item2.size();
            for (int i = 0; i < size; i++) {
                serviceData.item2.get(i).themeType = 7;
                item1.themeItems.add(serviceData.item2.get(i));
            }
            datas.add(item1);


            if (serviceData.item2.size() > DOCTOR_NUMBER) {
                //剩余的数据
                ServiceItem item2 = new ServiceItem();
                item2.themeType = 7;
                item2.themeLineNumber = DOCTOR_NUMBER;
                item2.themeItems = new ArrayList<>();
                // Every activity after the third is put into this one row, whatever the count.
                for (int i = DOCTOR_NUMBER; i < serviceData.item2.size(); i++) {
                    serviceData.item2.get(i).themeType = 7;
                    item2.themeItems.add(serviceData.item2.get(i));
                }
                datas.add(item2);
            }
        }
        if (serviceData.item3 != null && serviceData.item3.size() > 0) {
            //门店定制
            int numberOfRow = serviceData.item3.size() / STORE_NUMBER;
            int remain = serviceData.item3.size() % STORE_NUMBER;

            for (int j = 0; j < numberOfRow; j++) {
                ServiceItem item = new ServiceItem();
                item.themeType = 3;
                item.themeLineNumber = STORE_NUMBER;
                item.themeItems = new ArrayList<>();

                for (int k = 0; k < STORE_NUMBER; k++) {
                    serviceData.item3.get(j * STORE_NUMBER + k).themeType = 3;
                    item.themeItems.add(serviceData.item3.get(j * STORE_NUMBER + k));
                }
                datas.add(item);

            }
            //余下的数据只能显示一行
            if (remain > 0) {
                ServiceItem item2 = new ServiceItem();
                item2.themeType = 3;
                item2.themeLineNumber = STORE_NUMBER;
                item2.themeItems = new ArrayList<>();

                for (int j = 0; j < remain; j++) {
                    serviceData.item3.get(numberOfRow * STORE_NUMBER + j).themeType = 3;
                    item2.themeItems.add(serviceData.item3.get(numberOfRow * STORE_NUMBER + j));
                }
                datas.add(item2);
            }
        }
        //刷新数据
        adapter.setData(datas);
    }
}
