/*
 * Shows the member's points balance and a list of point transactions fetched from the server, with
 * pull-to-refresh and links to the home screen and a VIP notice screen. initView reads the balance
 * from the fragment arguments, wires the click and pull handlers, and starts the first load.
 * getIntegralInfo runs both on creation and on every pull. Its success callback stores the server
 * list in datas and calls setDatas, which rebuilds the transaction rows from scratch. Every path
 * through getIntegralInfo ends with refreshComplete, so the pull header never stays stuck open.
 */
package com.lorvodor.hxyxtoto.ui.fragment.member;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.Integral;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.MemberIntegralHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.member.VIPNoticeActivity;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * Implements PtrHandler so the pull-to-refresh layout can ask this fragment whether a pull may
 * start and tell it when one begins.
 */
public class MemberCenterIntegralFragment extends BaseFragment implements PtrHandler{


    private PtrClassicFrameLayout ptrFrameLayout;
    private RelativeLayout rlGoIntegralCenter;
    private Button goIntegralStore;
    private LinearLayout llIntegralContents;
    /**
     * Balance text from the "integral" argument, shown as given without formatting.
     */
    private String integralValue;
    private TextView tvIntegralValue;
    private String expiredIntegralValue;
    private LinearLayout nothingShow;
    private RelativeLayout rlGoVIPNotice;
    private LinearLayout llContentsLayout;
    /**
     * Latest transaction list from the server; each successful load replaces it whole, and null
     * leaves the list area empty.
     */
    private List<Integral> datas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_center_integral,container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        llIntegralContents = (LinearLayout) view.findViewById(R.id.ll_member_integral_contents);
        llContentsLayout = (LinearLayout) view.findViewById(R.id.ll_contents_layout);
        rlGoIntegralCenter = (RelativeLayout) view.findViewById(R.id.rl_go_integral_store);
        rlGoVIPNotice = (RelativeLayout) view.findViewById(R.id.rl_vip_notice);
        tvIntegralValue = (TextView) view.findViewById(R.id.tv_member_integral_value);
        nothingShow = (LinearLayout) view.findViewById(R.id.nothing);
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        goIntegralStore = (Button) view.findViewById(R.id.btn_handler);

        // Registering this fragment routes pull gestures to checkCanDoRefresh and onRefreshBegin
        // below.
        ptrFrameLayout.setPtrHandler(this);
        // All three clickable views share the single onClick below, which tells them apart by view
        // id.
        goIntegralStore.setOnClickListener(this);
        rlGoIntegralCenter.setOnClickListener(this);
        rlGoVIPNotice.setOnClickListener(this);

        // Without arguments the balance TextView keeps whatever text the layout gives it.
        if (getArguments() != null) {
            integralValue = getArguments().getString("integral");
            expiredIntegralValue = getArguments().getString("expiredIntegral");
            tvIntegralValue.setText(integralValue);
        }

        // The first load starts as soon as the views exist, without waiting for the user to pull.
        getIntegralInfo();
    }





    @Override
    public void onClick(View v) {
        // The button and the store row lead to the same place, the home screen.
        switch (v.getId()){
            case R.id.btn_handler:
                LinkToUtils.goToHome(context);
                break;
            case R.id.rl_go_integral_store:
                LinkToUtils.goToHome(context);
                break;
            case R.id.rl_vip_notice:
                Intent intent = new Intent(context, VIPNoticeActivity.class);
                context.startActivity(intent);
                break;
        }
    }




    private void getIntegralInfo(){
        // When offline no dialog is shown and no request is sent, but refreshComplete is still
        // called so a pull in progress is released.
        if(!Utils.isNetworkConnected(context)){
            ptrFrameLayout.refreshComplete();
            return;
        }
        // The loading dialog appears for the first load and for every pull-triggered reload alike.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.Integral.getMemberIntegral(context,tag, new ResponseCallback<MemberIntegralHybris>() {
            @Override
            public void onRequestSuccess(MemberIntegralHybris memberIntegralHybris) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // The new list fully replaces the old one, so rows from an earlier load are not
                // kept.
                datas =memberIntegralHybris.data.iteml;
                ptrFrameLayout.refreshComplete();
                setDatas();

            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // On failure datas and the existing rows are left as they were; only the dialog
                // and the pull header are cleared before the error toast.
                ptrFrameLayout.refreshComplete();
                ToastUtils.show(context,error);
            }
        });


    }

    private void setDatas(){

        ptrFrameLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        llIntegralContents.removeAllViews();
        if(datas!=null){
            llContentsLayout.setVisibility(View.VISIBLE);
            for(Integral i:datas){
                // Each item is inflated into its own fresh LinearLayout; because a root is passed,
                // inflate returns that wrapper, and the wrapper is what gets added.
                LinearLayout llTemp = new LinearLayout(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_member_integral_item, llTemp);
                TextView tvValue = (TextView) view.findViewById(R.id.tv_integral_value);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_integral_time);
                TextView tvDescription = (TextView) view.findViewById(R.id.tv_integral_description);
                String points = i.points;
                // Any value without a minus sign is treated as a gain: "20" becomes "+20" in
                // green, while "-5" is shown unchanged in the layout's default colour.
                if(points.indexOf("-")<0){
                    points="+"+points;
                    tvValue.setTextColor(Color.parseColor("#0eb83a"));
                }
                tvValue.setText(points);
                // Every space becomes a line break, so a date and time separated by a space appear
                // on two lines.
                tvTime.setText(i.posting_date.replace(" ","\n"));
                tvDescription.setText(i.txn_reason_des);
                llIntegralContents.addView(view);
            }
        }


    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's default check, which allows a pull only when the content is scrolled
        // to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        // A pull reuses the same load path, so it also shows the loading dialog.
        getIntegralInfo();

    }
}
