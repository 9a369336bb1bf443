/*
 * Lets the user pick a region chain (region, city, district, street) from a bottom popup and type
 * a detail line, then sends both to StoreInfoActivity. Detail edits and region picks both run
 * changBtnStatus, which keeps the confirm button in step with the two inputs. The address field
 * stays null until getRegion, the popup callback, builds it; belongAreaStr and detailAddress keep
 * the latest text for the confirm click.
 */
package com.lorvodor.hxyxtoto.ui.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Region;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.RegionSelectorPopupWindow;

public class StoreChooseAddressActivity extends BaseActivity implements RegionSelectorPopupWindow.RegionSelectorListener {

    private ImageView btnBack;
    private TextView tvAreaAddress;
    private EditText etAddress;
    private Button btnCurrentPosition, btnDetermine;
    private String detailAddress;
    private String belongAreaStr;
    /**
     * Null until the first getRegion call; it is passed back into the popup each time the popup
     * opens, and serialized to JSON on confirm.
     */
    private Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvAreaAddress = (TextView) findViewById(R.id.tv_area_address);
        etAddress = (EditText) findViewById(R.id.et_address);
        btnCurrentPosition = (Button) findViewById(R.id.btn_current_position);
        btnDetermine = (Button) findViewById(R.id.btn_determine);

        detailAddress = etAddress.getEditableText().toString();
        String belong = tvAreaAddress.getText().toString();
        // Only the both-empty case is handled at start; every later state is worked out by
        // changBtnStatus.
        if (TextUtils.isEmpty(detailAddress) && TextUtils.isEmpty(belong)) {
            btnDetermine.setEnabled(false);
        }

        btnBack.setOnClickListener(this);
        tvAreaAddress.setOnClickListener(this);
        btnCurrentPosition.setOnClickListener(this);
        btnDetermine.setOnClickListener(this);
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits to the detail field re-evaluate the button; getRegion also does so
                // after a region is chosen.
                changBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Together the two disable branches enable the button only when the region text is non-empty.
     * Region "X" with an empty detail enables it, while detail "abc" with no region keeps it
     * disabled. It also refreshes detailAddress, so that field is current when confirm is tapped.
     */
    private void changBtnStatus() {
        detailAddress = etAddress.getEditableText().toString();
        String belong = tvAreaAddress.getText().toString();
        if (TextUtils.isEmpty(detailAddress) && TextUtils.isEmpty(belong)) {
            btnDetermine.setEnabled(false);

        } else if (TextUtils.isEmpty(belong) && !TextUtils.isEmpty(detailAddress)) {
            btnDetermine.setEnabled(false);

        } else {
            btnDetermine.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_area_address:
                setAddressSelectPopupShow();
                break;
            case R.id.btn_current_position:
                Intent intent = new Intent(context, StoreInfoActivity.class);
                // If StoreInfoActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes
                // the activities above it, this one included. This path sends no extras.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_determine:
                Intent intents = new Intent(context, StoreInfoActivity.class);
                // Region names and detail are joined with no separator: region text "AB" plus
                // detail "12" gives "AB12".
                intents.putExtra("detailAddress", belongAreaStr + detailAddress);
                intents.putExtra("address", new Gson().toJson(address));
                intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intents);
                break;
        }
    }

    private void setAddressSelectPopupShow() {
        RegionSelectorPopupWindow popupWindow = new RegionSelectorPopupWindow(context, 0, address, this);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Dims the screen behind the popup; the dismiss listener below restores full opacity.
        Utils.changeWindowAlpha(StoreChooseAddressActivity.this, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(StoreChooseAddressActivity.this, 1.0f);
            }
        });
    }

    @Override
    public void getRegion(Region region, Region city, Region cityDistrict, Region streetData) {
        // Each pick creates a new Address, but the four Region objects are stored by reference and
        // their code fields are overwritten with isocode, so the caller's objects change too. All
        // four arguments must be non-null, or the field access throws.
        address = new Address();
        address.region = region;
        address.region.code = region.isocode;
        address.city = city;
        address.city.code = city.isocode;
        address.cityDistrict = cityDistrict;
        address.cityDistrict.code = cityDistrict.isocode;
        address.streetData = streetData;
        address.streetData.code = streetData.isocode;
        // Region names are joined with no separators: "R", "C", "D" and "S" give "RCDS". The
        // result is both the label and the prefix sent on confirm.
        belongAreaStr = region.name + city.name + cityDistrict.name + streetData.name;
        tvAreaAddress.setText(belongAreaStr);
        // Setting the label does not go through the detail field's TextWatcher, so the button has
        // to be re-evaluated here.
        changBtnStatus();
    }
}
