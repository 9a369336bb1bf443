/*
 * Popup that walks the user through four steps: province, city, district, then street. The field
 * type holds the current step. setButtonStatus shows the tabs up to that step, clears the list and
 * calls getRegionData, which loads the children of the parent chosen at the step before (or of
 * "CN" for provinces). updateRegionList then puts the results into the shared adapter. regionClick
 * stores the tapped entry, moves on to the next step, and at the street step hands all four
 * choices to the listener and dismisses. Tapping a tab returns to that step, and dismiss cancels
 * every request carrying this window's tag.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.RegionAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Region;
import com.lorvodor.hxyxtoto.model.response.hybris.address.RegionListHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.HttpUtils;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class RegionSelectorPopupWindow extends PopupWindow implements View.OnClickListener, RegionAdapter.RegionListener {
    public static final int TITLE_ADDRESS = 0;
    public static final int TITLE_DELIVERY = 1;
    /**
     * Every request this window starts carries this tag, so cancelAll can drop them together.
     */
    private String tag = RegionSelectorPopupWindow.class.getName();

    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_DISTRICT = 2;
    public static final int TYPE_STREET = 3;

    private Context context;
    private Address address;
    private RegionSelectorListener listener;
    private int titleType;
    private TextView tvTitle;
    private ImageButton btnBack;
    private TextView btnProvince;
    private TextView btnCity;
    private TextView btnDistrict;
    private TextView btnStreet;
    private RecyclerView rvRegion;

    private RegionAdapter adapter;

    /**
     * Mutable holders for each step's choice, reused across steps. These same instances are passed
     * to the listener.
     */
    private Region province = new Region();
    private Region city = new Region();
    private Region district = new Region();
    private Region street = new Region();

    /**
     * Current step, one of the TYPE_ values. It also decides which list the adapter shows and
     * which list regionClick indexes into.
     */
    private int type;

    /**
     * Each list holds the last response loaded for its step. regionClick uses the position against
     * the current step's list.
     */
    private List<Region> provinceDatas;
    private List<Region> cityDatas;
    private List<Region> districtDatas;
    private List<Region> streetDatas;

    public RegionSelectorPopupWindow(Context context, int titleType, Address address, RegionSelectorListener listener) {
        this.titleType = titleType;
        this.context = context;
        this.address = address;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_region_selector, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0));
        update();
        // setView ends in setButtonStatus, so the first region request is already started during
        // construction.
        setView(view);
    }

    private void setView(View view) {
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
        btnStreet.setOnClickListener(this);

        // Each tab is capped at a quarter of the screen width so all four fit side by side.
        int width = Utils.getScreenWidth(context) / 4;
        btnProvince.setMaxWidth(width);
        btnCity.setMaxWidth(width);
        btnDistrict.setMaxWidth(width);
        btnStreet.setMaxWidth(width);

        switch (titleType) {
            case TITLE_ADDRESS:
                tvTitle.setText("所在地区");
                break;
            case TITLE_DELIVERY:
                tvTitle.setText("配送至");
                break;
        }

        rvRegion.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // provinceDatas is still null at this point; updateRegionList fills the adapter once a
        // response arrives.
        adapter = new RegionAdapter(context, provinceDatas, this);
        rvRegion.setAdapter(adapter);

        // 已有完整地址时直接从街道一级开始选择
        if (address != null && address.region != null && address.city != null && address.cityDistrict != null && address.streetData != null) {
            // The province code comes from isocode, while the other three levels take their code
            // field.
            province.isocode = address.region.isocode;
            province.name = address.region.name;

            city.isocode = address.city.code;
            city.name = address.city.name;

            district.isocode = address.cityDistrict.code;
            district.name = address.cityDistrict.name;

            street.isocode = address.streetData.code;
            street.name = address.streetData.name;
            // With a stored full address the popup opens on the street step. It loads the streets
            // of the stored district, and the earlier tabs show the stored names.
            type = TYPE_STREET;
        } else {
            type = TYPE_PROVINCE;
        }
        setButtonStatus(type);
    }

    @Override
    public void regionClick(int position) {
        switch (type) {
            case TYPE_PROVINCE:
                // The province tab is not set directly; setButtonStatus(TYPE_CITY) writes
                // province.name onto it. In the city and district cases setButtonStatus rewrites
                // the same text that was just set.
                province.name = provinceDatas.get(position).name;
                province.isocode = provinceDatas.get(position).isocode;
                type = TYPE_CITY;
                setButtonStatus(type);
                break;
            case TYPE_CITY:
                city.name = cityDatas.get(position).name;
                city.isocode = cityDatas.get(position).isocode;
                btnCity.setText(city.name);
                type = TYPE_DISTRICT;
                setButtonStatus(type);
                break;
            case TYPE_DISTRICT:
                district.name = districtDatas.get(position).name;
                district.isocode = districtDatas.get(position).isocode;
                btnDistrict.setText(district.name);
                type = TYPE_STREET;
                setButtonStatus(type);
                break;
            case TYPE_STREET:
                street.name = streetDatas.get(position).name;
                street.isocode = streetDatas.get(position).isocode;
                btnStreet.setText(street.name);
                if (listener != null) {
                    // The listener gets the shared Region objects, not copies made here.
                    listener.getRegion(province, city, district, street);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tabs for later steps are GONE after setButtonStatus, so a jump back forces each later
        // step to be chosen again before the street step can complete.
        if (id == R.id.btn_back) {
            dismiss();
        } else if (id == R.id.btn_province) {
            type = TYPE_PROVINCE;
            setButtonStatus(type);
        } else if (id == R.id.btn_city) {
            type = TYPE_CITY;
            setButtonStatus(type);
        } else if (id == R.id.btn_district) {
            type = TYPE_DISTRICT;
            setButtonStatus(type);
        } else if (id == R.id.btn_street) {
            type = TYPE_STREET;
            setButtonStatus(type);
        }
    }

    @Override
    public void dismiss() {
        // Pending region requests are cancelled so none can deliver into a window that is no
        // longer shown.
        HttpUtils.cancelAll(context, tag);
        super.dismiss();
    }

    private void getRegionData() {
        // When offline no request is made, and the list stays empty because setButtonStatus has
        // already cleared it.
        if (!Utils.isNetworkConnected(context))
            return;
        String regionType = null;
        String regionParentId = null;
        switch (type) {
            case TYPE_PROVINCE:
                regionType = "region";
                regionParentId = "CN";
                break;
            case TYPE_CITY:
                regionType = "city";
                regionParentId = province.isocode;
                break;
            case TYPE_DISTRICT:
                regionType = "district";
                regionParentId = city.isocode;
                break;
            case TYPE_STREET:
                regionType = "street";
                regionParentId = district.isocode;
                break;
        }
        // regionType is empty only if type is outside the four steps.
        if (TextUtils.isEmpty(regionType))
            return;
        // Any earlier in-flight load is cancelled so only the request for the newest step runs.
        HttpUtils.cancelAll(context, tag);
        final int requestType = type;
        HttpLoad.AddressModule.getRegionList(context, tag, regionParentId, regionType, new ResponseCallback<RegionListHybris>() {
            @Override
            public void onRequestSuccess(RegionListHybris response) {
                // Results are only used if the step is still the one they were requested for.
                if (requestType != type)
                    return;
                // updateRegionList switches on type, which equals requestType here, so the data
                // lands in the right step's list. For example, if the user taps the province tab
                // while a city load is pending, cancelAll normally drops that load, and this check
                // discards it if it still arrives.
                updateRegionList(response.data.chainRegionWsDTOList);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                // On failure only a toast is shown; the list stays empty until the step is chosen
                // again.
                ToastUtils.show(context, errorInfo.message);
            }
        });
    }

    private void updateRegionList(List<Region> datas) {
        switch (type) {
            case TYPE_PROVINCE:
                provinceDatas = datas;
                adapter.setData(provinceDatas);
                break;
            case TYPE_CITY:
                cityDatas = datas;
                adapter.setData(cityDatas);
                break;
            case TYPE_DISTRICT:
                districtDatas = datas;
                adapter.setData(districtDatas);
                break;
            case TYPE_STREET:
                streetDatas = datas;
                adapter.setData(streetDatas);
                break;
        }
    }

    /**
     * The parameter shadows the field; every caller passes the field itself.
     */
    private void setButtonStatus(int type) {
        switch (type) {
            case TYPE_PROVINCE:
                btnProvince.setVisibility(View.VISIBLE);
                btnCity.setVisibility(View.GONE);
                btnDistrict.setVisibility(View.GONE);
                btnStreet.setVisibility(View.GONE);
                // "请选择" marks the tab currently being chosen. Text on later tabs is cleared.
                btnProvince.setText("请选择");
                btnCity.setText("");
                btnDistrict.setText("");
                btnStreet.setText("");
                break;
            case TYPE_CITY:
                btnProvince.setVisibility(View.VISIBLE);
                btnCity.setVisibility(View.VISIBLE);
                btnDistrict.setVisibility(View.GONE);
                btnStreet.setVisibility(View.GONE);
                btnProvince.setText(province.name);
                btnCity.setText("请选择");
                btnDistrict.setText("");
                btnStreet.setText("");
                break;
            case TYPE_DISTRICT:
                btnProvince.setVisibility(View.VISIBLE);
                btnCity.setVisibility(View.VISIBLE);
                btnDistrict.setVisibility(View.VISIBLE);
                btnStreet.setVisibility(View.GONE);
                btnProvince.setText(province.name);
                btnCity.setText(city.name);
                btnDistrict.setText("请选择");
                btnStreet.setText("");
                break;
            case TYPE_STREET:
                btnProvince.setVisibility(View.VISIBLE);
                btnCity.setVisibility(View.VISIBLE);
                btnDistrict.setVisibility(View.VISIBLE);
                btnStreet.setVisibility(View.VISIBLE);
                btnProvince.setText(province.name);
                btnCity.setText(city.name);
                btnDistrict.setText(district.name);
                btnStreet.setText("请选择");
                break;
        }
        // The list is cleared before the load so entries from the previous step cannot be tapped
        // and then indexed into the new step's list.
        adapter.setData(null);
        getRegionData();
    }

    /**
     * Called once, when a street is picked, with the four choices in order.
     */
    public interface RegionSelectorListener {
        void getRegion(Region province, Region city, Region district, Region street);
    }
}
