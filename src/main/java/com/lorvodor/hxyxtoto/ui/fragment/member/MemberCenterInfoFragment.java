/*
 * Shows three entry rows that open the question activities, and turns a row's icon green when the
 * server reports that section as complete. initView binds the rows and icons and starts the
 * completeness request. The success callback stores crmHeader and updates the icons. onClick
 * starts the activity that matches the tapped row.
 */
package com.lorvodor.hxyxtoto.ui.fragment.member;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.member.MemberInfoCompleteness;
import com.lorvodor.hxyxtoto.model.response.hybris.member.MemberInfoCompletenessHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.member.MemberCenterMBQuestionActivity;
import com.lorvodor.hxyxtoto.ui.activity.member.MemberCenterMYQuestionActivity;
import com.lorvodor.hxyxtoto.ui.activity.member.MemberCenterVIPQuestionActivity;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;

public class MemberCenterInfoFragment extends BaseFragment {
    private LinearLayout llToMB,llToMY,llToVIP;
    private ImageView ivVIPIc,ivMYIc,ivMBIc;
    /**
     * Completion flags from the response's crmHeader; null until the request succeeds.
     */
    private MemberInfoCompleteness completenessData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_member_info, container, false);
        initView(root);
        return root;
    }
    private void initView(View view){
        llToMB = (LinearLayout) view.findViewById(R.id.ll_mb_layout);
        llToMY = (LinearLayout) view.findViewById(R.id.ll_my_layout);
        llToVIP = (LinearLayout) view.findViewById(R.id.ll_vip_layout);
        ivVIPIc = (ImageView) view.findViewById(R.id.iv_vip_info);
        ivMYIc = (ImageView) view.findViewById(R.id.iv_my_info);
        ivMBIc = (ImageView) view.findViewById(R.id.iv_mb_info);
        llToMB.setOnClickListener(this);
        llToMY.setOnClickListener(this);
        llToVIP.setOnClickListener(this);
        getMemberInfoCompleteness();
    }

    /**
     * A loading dialog covers the request. A failure only dismisses it, and the icons keep their
     * layout defaults.
     */
    private void getMemberInfoCompleteness(){
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        if (dialog!=null){
            dialog.show();
        }
        HttpLoad.Integral.getMemberInfoCompleteness(context, tag, new ResponseCallback<MemberInfoCompletenessHybris>() {
            @Override
            public void onRequestSuccess(MemberInfoCompletenessHybris o) {
                dialog.dismiss();
                // Only crmHeader is used from the response, and the icons are updated right after
                // it is stored.
                completenessData = o.data.crmHeader;
                setCompletenessData();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A flag changes its icon only when it equals "1"; any other value leaves the default icon.
     */
    private void setCompletenessData(){
        if (completenessData != null){
            if (completenessData.gold.equals("1")){
                ivVIPIc.setImageResource(R.mipmap.ic_vip_info_green);
            }
            if (completenessData.manbing.equals("1")){
                ivMBIc.setImageResource(R.mipmap.ic_disease_info_green);
            }
            if (completenessData.muyin.equals("1")){
                ivMYIc.setImageResource(R.mipmap.ic_my_info_green);
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Each row opens its own question activity with no extras.
        Intent intent;
        switch (view.getId()){
            case R.id.ll_mb_layout:
                intent = new Intent(context, MemberCenterMBQuestionActivity.class);
                context.startActivity(intent);
                break;
            case R.id.ll_my_layout:
                intent = new Intent(context, MemberCenterMYQuestionActivity.class);
                context.startActivity(intent);
                break;
            case R.id.ll_vip_layout:
                intent = new Intent(context, MemberCenterVIPQuestionActivity.class);
                context.startActivity(intent);
                break;
        }
    }

}
