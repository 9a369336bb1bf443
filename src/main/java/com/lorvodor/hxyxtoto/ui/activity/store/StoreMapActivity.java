package com.lorvodor.hxyxtoto.ui.activity.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面
 */
public class StoreMapActivity extends BaseActivity implements AMap.InfoWindowAdapter {

    private MapView map;
    private ImageButton btnBack;
    private String storename;
    private String storeaddress;
    /**
     * Parsed from the "latitude" and "longitude" extras, which must be present and numeric, since
     * Double.valueOf throws on null or malformed text.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_map);
        initView();
        map.onCreate(savedInstanceState);
    }


    private void initView() {
        latitude = Double.valueOf(getIntent().getStringExtra("latitude"));
        longitude = Double.valueOf(getIntent().getStringExtra("longitude"));
        storename = getIntent().getStringExtra("storename");
        storeaddress = getIntent().getStringExtra("storeaddress");
        map = (MapView) findViewById(R.id.map);
        // The activity supplies the info window views for markers on this map.
        map.getMap().setInfoWindowAdapter(this);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        buildMap();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 构建地图
     */
    private void buildMap() {
        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom level 17 centres the camera closely on the store.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        // The marker and its opened info window appear only when both the name and address extras
        // are present.
        if (storename != null && storeaddress != null) {
            Marker marker = map.getMap().addMarker(new MarkerOptions()
                    .title(storename)
                    .snippet(storeaddress)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_address_mark_red)));
            marker.showInfoWindow();// 设置默认显示一个infowinfow
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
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

    /**
     * 自定义info窗口，点击导航按钮打开高德地图导航
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        // A new view is inflated on each call. The button builds a navi URI: for example, lat 31.2
        // and lon 121.5 give "...&lat=31.2&lon=121.5&dev=1&style=2", with the source name and
        // address URL-encoded as UTF-8.
        View view = getLayoutInflater().inflate(R.layout.layout_infowindow_navigation, null);
        TextView navigation = (TextView) view.findViewById(R.id.tv_navigation);
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAvilible(context, "com.autonavi.minimap")) {
                    StringBuilder stringBuilder = new StringBuilder("androidamap://navi?");
                    try {
                        stringBuilder = stringBuilder
                                .append("sourceApplication="
                                        + URLEncoder.encode("示例商城", "utf-8"))
                                .append("&poiname=" + URLEncoder.encode(storeaddress, "utf-8"))
                                .append("&lat=" + latitude)
                                .append("&lon=" + longitude)
                                .append("&dev=1&style=2");
                        Intent intent = new Intent();
                        intent.setPackage("com.autonavi.minimap");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(stringBuilder.toString()));
                        startActivity(intent);
                    } catch (Exception e) {
                        // An encoding error, a null address passed to URLEncoder.encode or a
                        // failed launch is only logged, and no screen opens.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(context, "您的手机没有安装高德地图，请安装！或使用三方软件导航！");
                }
            }
        });
        render(marker, view);
        return view;
    }

    /**
     * 自定义info内容，点击导航按钮打开高德地图路况
     */
    @Override
    public View getInfoContents(final Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.layout_infowindow_navigation, null);
        TextView navigation = (TextView) view.findViewById(R.id.tv_navigation);
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAvilible(context, "com.autonavi.minimap")) {
                    // Same as getInfoWindow except that the URI path is showTraffic instead of
                    // navi.
                    StringBuilder stringBuilder = new StringBuilder("androidamap://showTraffic?");
                    try {
                        stringBuilder = stringBuilder
                                .append("sourceApplication="
                                        + URLEncoder.encode("示例商城", "utf-8"))
                                .append("&poiname=" + URLEncoder.encode(storeaddress, "utf-8"))
                                .append("&lat=" + latitude)
                                .append("&lon=" + longitude)
                                .append("&dev=1&style=2");
                        Intent intent = new Intent();
                        intent.setPackage("com.autonavi.minimap");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(stringBuilder.toString()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(context, "您的手机没有安装高德地图，请安装！或使用三方软件导航！");
                }


            }
        });
        render(marker, view);
        return view;
    }

    /**
     * Copies the marker's title and snippet into the inflated view, with a null value shown as
     * empty text.
     */
    public void render(Marker marker, View view) {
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

    /**
     * Collects the names of all installed packages and checks whether the given name is among
     * them; a null package list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
