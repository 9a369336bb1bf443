/*
 * Lets the user pick a province, then a city, then a district in a popup, and reports the three
 * picks through RegionSelectorListener. The type field records the current level. onClick and
 * regionClick change it and call setButtonStatus, which relabels the level buttons, clears the
 * list and calls getRegionData. getRegionData requests the children of the last pick, and
 * updateRegionList stores the reply in the list for the current level and shows it. Picking a
 * district, or getting a reply with no data, hands province, city and district to the listener and
 * dismisses the popup, which also cancels requests sent under tag.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.RegionAdapterPHP;
import com.lorvodor.hxyxtoto.model.response.php.integral.PHPRegion;
import com.lorvodor.hxyxtoto.model.response.php.integral.PHPRegionList;
import com.lorvodor.hxyxtoto.model.response.php.integral.RegionSelectedPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.HttpUtils;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * Acts as its own click listener for the back and level buttons, and as the adapter's
 * RegionListener, so a row tap arrives in regionClick with that row's position.
 */
public class PHPAddressSelectorPopupWindow extends PopupWindow implements View.OnClickListener,RegionAdapterPHP.RegionListener {
    private Context context;
    private ImageButton btnBack;
    private TextView tvTitle;
    private TextView btnProvince;
    private TextView btnCity;
    private TextView btnDistrict;
    private TextView btnStreet;
    private RecyclerView rvRegion;
    private RegionAdapterPHP adapter;
    //地区选择结果回调
    private RegionSelectorListener listener;
    //进入类型
    private int titleType;

    /**
     * One cached list per level, filled by updateRegionList. regionClick reads the list for the
     * current type at the tapped position, so it has to be the list the adapter is showing.
     */
    private List<PHPRegion> provinceDatas;
    private List<PHPRegion> cityDatas;
    private List<PHPRegion> districtDatas;
    private RegionSelectedPHP address;
    /**
     * Values for titleType; they only choose the header text in setView.
     */
    public final static int TITLE_ADDRESS = 0;
    public final static int TITLE_DELIVERY = 1;

    public boolean flag=false;

    /**
     * Levels stored in type; getRegionData maps them to regionType 0, 1 and 2.
     */
    public final static int SELECT_PROVINCE = 0;
    public final static int SELECT_CITY = 1;
    public final static int SELECT_DISTRICT = 2;
    //类型
    private int type;
    /**
     * Request tag passed with every region request and to cancelAll in dismiss.
     */
    private String tag = RegionSelectorPopupWindow.class.getName();
    /**
     * The current picks, filled with name and code as rows are tapped. The same three objects go
     * to the listener, and province.code and city.code are the parent codes for the next level's
     * request.
     */
    private PHPRegion province = new PHPRegion();
    private PHPRegion city = new PHPRegion();
    private PHPRegion district = new PHPRegion();

    public PHPAddressSelectorPopupWindow(Context context, int titleType, RegionSelectorListener listener) {
        this.titleType = titleType;
        this.context = context;
        this.listener = listener;
        View convertView = LayoutInflater.from(context).inflate(R.layout.popup_region_selector, null);
        this.setContentView(convertView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.PopupAnimation);

        // A colour value of 0 has zero alpha, so the background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        this.update();
        // Must run after the content view is inflated, because it looks up the child views in it
        // and then starts the first region request.
        setView(convertView);
    }

    private void setView(final View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        btnProvince = (TextView) view.findViewById(R.id.btn_province);
        btnCity = (TextView) view.findViewById(R.id.btn_city);
        btnDistrict = (TextView) view.findViewById(R.id.btn_district);
        btnStreet = (TextView) view.findViewById(R.id.btn_street);
        rvRegion = (RecyclerView) view.findViewById(R.id.rv_region);

        btnBack.setOnClickListener(this);
        btnProvince.setOnClickListener(this);
        btnCity.setOnClickListener(this);
        btnDistrict.setOnClickListener(this);
        btnStreet.setVisibility(View.GONE);

        // Each level button is capped at a quarter of the screen width, e.g. a 1080-pixel-wide
        // screen gives 270 pixels per button.
        int screenWidth = Utils.getScreenWidth(context);
        int width = screenWidth / 4;
        btnProvince.setMaxWidth(width);
        btnCity.setMaxWidth(width);
        btnDistrict.setMaxWidth(width);
        switch (titleType) {
            case TITLE_ADDRESS:
                tvTitle.setText("所在地区");
                break;
            case TITLE_DELIVERY:
                tvTitle.setText("配送至");
                break;
        }
        rvRegion.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // provinceDatas is still null here; rows appear only when getRegionData's reply reaches
        // updateRegionList.
        adapter = new RegionAdapterPHP(context, provinceDatas, this);
        rvRegion.setAdapter(adapter);
        //加载
        if (address != null&& address.province!=null &&address.city!=null) {
            province.code=address.provinceCode;
            province.name=address.provinceCode;
            city.code=address.cityCode;
            city.name=address.city;
            district.code=address.districtCode;
            district.name=address.district;
            type = SELECT_DISTRICT;
        } else {
            type = SELECT_PROVINCE;
        }
        // Besides labelling the buttons, this sends the first region request for the chosen level.
        setButtonStatus(type);
    }

    @Override
    public void onClick(View v) {
        // Tapping an earlier level button goes back to that level and reloads its list; deeper
        // picks stay in their fields, but their buttons are hidden.
        int id = v.getId();
        if (id == R.id.btn_back) {
            dismiss();
        } else if (id == R.id.btn_province) {
            type = SELECT_PROVINCE;
            setButtonStatus(type);
        } else if (id == R.id.btn_city) {
            type = SELECT_CITY;
            setButtonStatus(type);
        } else if (id == R.id.btn_district) {
            type = SELECT_DISTRICT;
            setButtonStatus(type);
        }
    }


    @Override
    public void regionClick(int position) {
        switch (type) {
            case SELECT_PROVINCE:
                province.name = provinceDatas.get(position).name;
                province.code=provinceDatas.get(position).code;
                // Moving to the city level reloads the list with the children of province.code.
                type = SELECT_CITY;
                setButtonStatus(type);
                break;
            case SELECT_CITY:
                city.name = cityDatas.get(position).name;
                city.code=cityDatas.get(position).code;
                btnCity.setText(city.name);
                type = SELECT_DISTRICT;
                setButtonStatus(type);
                break;
            case SELECT_DISTRICT:
                district.name = districtDatas.get(position).name;
                district.code = districtDatas.get(position).code;
                btnDistrict.setText(district.name);
                // The listener is optional here; without one the popup just closes.
                if (listener != null) {
                    listener.getRegion(province,city,district);
                }
                dismiss();
                setButtonStatus(type);
                break;
        }

    }

    @Override
    public void dismiss() {
        // Cancels requests sent under tag before the window closes, so a late reply is not applied
        // to a closed popup.
        HttpUtils.cancelAll(context, tag);
        super.dismiss();
    }

    //设置省 市 是否显示 button 的文字设置
    private void setButtonStatus(int type) {
        switch (type) {
            case SELECT_PROVINCE:
                btnProvince.setVisibility(View.VISIBLE);
                btnCity.setVisibility(View.GONE);
                btnDistrict.setVisibility(View.GONE);
                btnProvince.setText("请选择");
                btnCity.setText("");
                btnDistrict.setText("");
                break;
            case SELECT_CITY:
                btnProvince.setVisibility(View.VISIBLE);
                btnCity.setVisibility(View.VISIBLE);
                btnDistrict.setVisibility(View.GONE);
                btnProvince.setText(province.name);
                btnCity.setText("请选择");
                btnDistrict.setText("");
                break;
            case SELECT_DISTRICT:
                btnProvince.setVisibility(View.VISIBLE);
                btnCity.setVisibility(View.VISIBLE);
                btnDistrict.setVisibility(View.VISIBLE);
                btnProvince.setText(province.name);
                btnCity.setText(city.name);
                btnDistrict.setText("请选择");
                break;
        }
        // Empties the list first, so rows of the previous level are not shown while type already
        // names the new level.
        adapter.setData(null);

        getRegionData();
    }


    /**
     * Builds the request for the current type: level 0 with an empty parent code for provinces, 1
     * with province.code for cities, and 2 with city.code for districts. Without a network
     * connection nothing is sent and the list stays empty.
     */
    private void getRegionData() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        String parentCode = null;
        // 99 marks a type outside the three levels and stops the request below.
        int regionType = 99;
        switch (type) {
            case SELECT_PROVINCE:
                parentCode = "";
                regionType = 0;
                break;
            //根据省的id 得到市
            case SELECT_CITY:
                parentCode = province.code;
                regionType = 1;
                break;
            //根据市的id 得到区
            case SELECT_DISTRICT:
                parentCode = city.code;
                regionType = 2;
                break;
        }
        if (regionType == 99) {
            return;
        }
        HttpLoad.AddressModule.getRegionPHP(context, tag, regionType, parentCode, new ResponseCallback<PHPRegionList>() {
            @Override
            public void onRequestSuccess(PHPRegionList iRegionsData) {
                // A null data list means the current level has no regions below the last pick, so
                // the picks so far are reported through goComplete.
                if (iRegionsData.data==null) {
                    //表示成功 也表示到最后一层了
                    goComplete();
                }
                updateRegionList(iRegionsData.data);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                // On failure only a toast is shown, and the list stays empty for this level.
                ToastUtils.show(context, errorInfo.message);
            }
        });
    }

    //更新地区列表
    private void updateRegionList(List<PHPRegion> phpRegionList) {
        // Stores the reply under the level that is current when the reply arrives, which is the
        // list regionClick reads.
        switch (type) {
            case SELECT_PROVINCE:
                provinceDatas = phpRegionList;
                adapter.setData(provinceDatas);
                break;
            case SELECT_CITY:
                cityDatas = phpRegionList;
                adapter.setData(cityDatas);
                break;
            case SELECT_DISTRICT:
                districtDatas = phpRegionList;
                adapter.setData(districtDatas);
                break;
        }

    }

    /**
     * Calls the listener without a null check, so a listener must be given whenever a request can
     * return no data.
     */
    public void goComplete() {
        listener.getRegion(province,city,district);
        dismiss();
    }

    /**
     * Receives the popup's own three PHPRegion fields, not copies.
     */
    public interface RegionSelectorListener {
        void getRegion(PHPRegion province,PHPRegion city,PHPRegion district);
    }
}
