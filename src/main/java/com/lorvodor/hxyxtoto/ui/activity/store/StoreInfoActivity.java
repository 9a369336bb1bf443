/*
 * Shows stores near either a typed address or the device's current position on an AMap map, with
 * the same stores listed underneath. When the launching intent carries an "address" JSON, the
 * "detailAddress" text is geocoded within that address's city; otherwise a location client takes
 * one position fix. Both paths end in getAroundStore, which centres the map, asks the server for
 * nearby stores and adds one red marker per store. The store list and the marker list are filled
 * in the same order, so a row position picks its marker. Map lifecycle calls are passed on to the
 * MapView.
 */
package com.lorvodor.hxyxtoto.ui.activity.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.StoreSearchAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStore;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStoreHPH;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreInfoActivity extends BaseActivity implements
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener,
        AMap.InfoWindowAdapter, StoreSearchAdapter.StoreSearchListener {

    private ImageButton btnBack;
    private TextView tvAddress;
    private Button btnSearch;
    private MapView map;
    private RecyclerView rvStoreList;
    private LinearLayout layoutStoreList;
    private StoreSearchAdapter adapter;
    /**
     * Stores from the latest server reply; list positions are the row positions used by goToDetail
     * and goToStore.
     */
    private List<YXTStore> data = new ArrayList<>();
    /**
     * Store markers, appended by setPoint in the same order as data.
     */
    private List<Marker> markerList = new ArrayList<>();
    private Gson gson = new Gson();
    public AMapLocationClient mlocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Number of stores asked for in each nearby-store request.
     */
    private int limit = 5;
    private Address address;
    private String belongAreaStr;

    private GeocodeSearch geocodeSearch;
    /**
     * Marker whose info window was opened from the list; it is only assigned in goToStore.
     */
    private Marker currentMarker;

    @Override
    public void showGlucosePop(int position) {

    }

    @Override
    public void showBloodPop(int position) {

    }

    @Override
    public void goToDetail(int position) {
        // Opens the detail screen using the tapped store's code as the key.
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("code", data.get(position).code);
        startActivity(intent);
    }

    @Override
    public void goToStore(int position) { //RV 切换Map里的Marker
        // Store coordinates arrive as strings and are passed through Utils.bd09_To_Gcj02 before
        // use, the same way setPoint places the markers, so the camera lands on the marker.
        LatLng coordinate = Utils.bd09_To_Gcj02(Double.parseDouble(data.get(position).lat),
                Double.parseDouble(data.get(position).lng));
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 16));
        // Index position in markerList matches the list row because setPoint added the markers in
        // data order.
        if (markerList.size() > 0) {
            currentMarker = markerList.get(position);
            currentMarker.showInfoWindow();
        } else {
            currentMarker.hideInfoWindow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);
        // initView must run before map.onCreate because it looks up the MapView and starts the
        // geocode or location request.
        initView();
        map.onCreate(savedInstanceState);
    }

    private void initView() {
        Intent intent = getIntent();
        belongAreaStr = intent.getStringExtra("detailAddress");
        // Either branch below leads to getAroundStore, which fills data and the markers.
        address = gson.fromJson(intent.getStringExtra("address"), Address.class);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        btnSearch = (Button) findViewById(R.id.btn_search);
        map = (MapView) findViewById(R.id.map);
        map.getMap().setInfoWindowAdapter(this);
        rvStoreList = (RecyclerView) findViewById(R.id.rv_store_list);
        if (address != null) {
            // Map is cleared before a typed-address search so earlier markers don't mix with the
            // new results.
            map.getMap().clear();
            searchMap(address);
            tvAddress.setText(belongAreaStr);
        } else {
            // No address came in, so the device position is used instead.
            buildMap();

        }
        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        rvStoreList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Adapter starts on the empty data list and is refreshed with setData when stores arrive.
        adapter = new StoreSearchAdapter(context, data, this);
        rvStoreList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Search opens the store list screen, and tapping the address lets the user pick another
        // address.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_search:
                startActivity(new Intent(context, StoreListActivity.class));
                break;
            case R.id.tv_address:
                startActivity(new Intent(context, StoreChooseAddressActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        // Location client only exists when buildMap ran, so it is null on the typed-address path.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    private void buildMap() {
        // Requests high-accuracy fixes every 2000 ms with address details; onLocationChanged stops
        // the client after the first callback, so only one fix is used.
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a successful fix; any other code shows a toast and stops
            // locating.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getProvince();
                amapLocation.getCity();
                amapLocation.getDistrict();
                amapLocation.getStreet();
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                Dialog loadingDialog = LoadDialogUtil.createLoadingDialog(context);
                // Nearby stores are fetched for the raw fix coordinates while a loading dialog is
                // shown.
                getAroundStore(loadingDialog, amapLocation.getLatitude(), amapLocation.getLongitude());
                tvAddress.setText(amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict()
                + amapLocation.getStreet());
                LatLng coordinate = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15));
                // Current-position marker has a title and a snippet made of the full street
                // address, so its info window shows immediately.
                map.getMap().addMarker(new MarkerOptions().title("当前位置").snippet(amapLocation.getProvince()
                        + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet()
                + amapLocation.getStreetNum()).position(coordinate)
                        .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.ic_current_position))).showInfoWindow();
                // Stopped after one fix so repeated callbacks don't add markers or send repeated
                // store requests.
                mlocationClient.stopLocation();
            } else {
                //定位失败，提示检查定位服务
                ToastUtils.show(context, "请检查你的定位服务是否开启！");
                mlocationClient.stopLocation();
            }
        }
    }

    /**
     * Centres the map at zoom 15 on the search point and marks it; the marker has no title or
     * snippet, so render shows empty text for it.
     */
    private void moveCam(double latitude, double longitude) {
        LatLng coordinate = new LatLng(latitude, longitude);
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15));
        map.getMap().addMarker(new MarkerOptions().position(coordinate).icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_current_position)));
    }

    private void setPoint(Double lat, Double lng, int i) {
        // Index i is used to take the marker's title (store name) and snippet (area) from data.
        LatLng latLng = Utils.bd09_To_Gcj02(lat, lng);
        Marker marker = map.getMap().addMarker(new MarkerOptions().title(data.get(i).name).snippet(data.get(i).area).position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.ic_address_mark_red)));
        markerList.add(marker);
    }

    private void getAroundStore(final Dialog dialog, double lat, double lng) {
        // Without a network connection the method returns before showing the dialog or moving the
        // map, so nothing changes on screen.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        moveCam(lat, lng);
        // Asks for up to limit stores around lat and lng; the dialog is dismissed on both success
        // and failure.
        HttpLoad.Service.getAroundStore(context, tag, lat, lng, limit,
                new ResponseCallback<YXTStoreHPH>() {
                    @Override
                    public void onRequestSuccess(YXTStoreHPH response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Whole list reference is replaced, then one marker per store is added in
                        // index order before the adapter gets the new list.
                        data = response.data;
                        for (int i = 0; i < data.size(); i++) {
                            setPoint(Double.parseDouble(data.get(i).lat), Double.parseDouble(data.get(i).lng), i);
                        }
                        adapter.setData(data);
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo error) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.show(context, error);
                    }
                });
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Only a 1000 result code with at least one address goes on to the store search; any other
        // outcome is ignored without a message.
        if (i == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                //获取到经纬度
                String[] s = geocodeAddress.getLatLonPoint().toString().split(",");
                double latitude = Double.valueOf(s[0]);
                double longitude = Double.valueOf(s[1]);
                Dialog loadingDialog = LoadDialogUtil.createLoadingDialog(context);
                getAroundStore(loadingDialog, latitude, longitude);
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    private void searchMap(Address address) {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);//设置监听
        // Query text is the detail address string, limited to the city named in the passed
        // Address, so address.city must be set.
        GeocodeQuery query = new GeocodeQuery(belongAreaStr, address.city.name);
        geocodeSearch.getFromLocationNameAsyn(query); //发起异步地理编码请求
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both adapter methods inflate the same layout and fill it through render, so every marker
        // gets the same custom window.
        View infoWindow = getLayoutInflater().inflate(R.layout.layout_infowindow, null);

        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getLayoutInflater().inflate(R.layout.layout_infowindow, null);

        render(marker, infoContent);
        return infoContent;
    }

    /**
     * 自定义infowindow窗口
     */
    public void render(Marker marker, View view) {
        // Null title or snippet becomes an empty string, so the layout's default text never shows
        // for untitled markers such as the one from moveCam.
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            titleUi.setText(title);

        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            snippetUi.setText(snippet);
        } else {
            snippetUi.setText("");
        }


    }
}
