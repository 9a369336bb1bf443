/*
 * Lists the member benefits for a grade passed in the fragment arguments, with one expandable row
 * per benefit. initView reads "grade" and "level" and sends the request only when arguments exist.
 * The success callback stores the list and calls setValue, which inflates the rows. Each row's
 * title adds the benefit's value for the member's level, chosen from level values 1 to 5. A tag on
 * each row, NEED_OPEN or NEED_CLOSE, is toggled on every tap to expand or collapse the
 * description.
 */
package com.lorvodor.hxyxtoto.ui.fragment.member;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.member.MemberBenefit;
import com.lorvodor.hxyxtoto.model.response.php.member.MemberBenefitsPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberCenterEquityFragment extends BaseFragment {
    /**
     * Container to which setValue appends one row per benefit; rows are only added, never removed.
     */
    LinearLayout llEquityContents;
    private String grade;
    /**
     * Chooses which per-level field of a benefit appears in its title; values 1 to 5 match the
     * constants below, and any other value shows the bare name.
     */
    private int level;
    private List<MemberBenefit> memberBenefits;

    private static final int LEVEL_NORMAL = 1,LEVEL_GREEN = 2,LEVEL_GOLD = 3,LEVEL_PLATINUM = 4,LEVEL_DIAMOND = 5;
    /**
     * Row tag values: NEED_OPEN means the next tap expands the row, and NEED_CLOSE means the next
     * tap collapses it.
     */
    private static final int NEED_OPEN = 1,NEED_CLOSE = 2;

    /**
     * None of the views set up here use this fragment as their click listener; each row has its
     * own listener.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_member_equity,container,false);
        initView(root);
        return root;
    }


    private void initView(View root){
        memberBenefits = new ArrayList<>();
        llEquityContents = (LinearLayout) root.findViewById(R.id.ly_equity_contents);
        // Without arguments no request is made, and the container stays empty.
        if (getArguments() != null){
            grade = getArguments().getString("grade");
            level = getArguments().getInt("level");
            // Only grade is sent to the server; level is used locally to build the titles.
            getMemberBenefitInfo(grade);
        }
    }

    private void getMemberBenefitInfo(String grade){
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        if (dialog != null) {
            dialog.show();
        }
        HttpLoad.Integral.getMemberBenefitInfo(context, tag, grade, new ResponseCallback<MemberBenefitsPHP>() {
            @Override
            public void onRequestSuccess(MemberBenefitsPHP o) {
                dialog.dismiss();
                // The response list replaces the empty list created in initView.
                memberBenefits = o.data;
                setValue();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context,errorInfo);
            }
        });
    }

    public void setValue(){
        if (memberBenefits.size() >0){
            for (MemberBenefit memberBenefit : memberBenefits){
                // With a non-null root, inflate attaches the item to that new LinearLayout and
                // returns it, so layout is this wrapper, and the wrapper is what gets added to
                // llEquityContents.
                final View layout = LayoutInflater.from(context).inflate(R.layout.layout_member_equity_item,new LinearLayout(context));
                final RelativeLayout rlEquityContents = (RelativeLayout) layout.findViewById(R.id.rl_equity_contents);
                // Each row starts collapsed, so its first tap expands it.
                rlEquityContents.setTag(NEED_OPEN);
                TextView tvTitle = (TextView) layout.findViewById(R.id.tv_equity_title);
                final TextView tvContents = (TextView) layout.findViewById(R.id.tv_equity_contents);
                ImageView ivIcon = (ImageView) layout.findViewById(R.id.iv_equity_img);
                final RadioButton mark = (RadioButton) layout.findViewById(R.id.iv_mark_right);
                // Example: at level 3 with gold set to "x2", the title reads "name(x2)"; if gold
                // is null, only the name is shown.
                switch (level){
                    case LEVEL_NORMAL:
                        tvTitle.setText(memberBenefit.normal != null ? memberBenefit.name+"("+memberBenefit.normal+")" : memberBenefit.name);
                        break;
                    case LEVEL_GREEN:
                        tvTitle.setText(memberBenefit.green != null ? memberBenefit.name+"("+memberBenefit.green+")" : memberBenefit.name);
                        break;
                    case LEVEL_GOLD:
                        tvTitle.setText(memberBenefit.gold != null ? memberBenefit.name+"("+memberBenefit.gold+")" : memberBenefit.name);
                        break;
                    case LEVEL_PLATINUM:
                        tvTitle.setText(memberBenefit.platinum != null ? memberBenefit.name+"("+memberBenefit.platinum+")" : memberBenefit.name);
                        break;
                    case LEVEL_DIAMOND:
                        tvTitle.setText(memberBenefit.diamond != null ? memberBenefit.name+"("+memberBenefit.diamond+")" : memberBenefit.name);
                        break;
                    default:
                        tvTitle.setText(memberBenefit.name);
                        break;
                }
                tvContents.setText(memberBenefit.comment);
                // 1000 is passed through to ImageLoad as is, with a default equity icon as the
                // fallback.
                ImageLoad.loadImg(context,1000,ivIcon,memberBenefit.icon,R.mipmap.ic_member_equity_exchange);

                rlEquityContents.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is read back as an Integer and flips between the two states on
                        // each tap.
                        switch ((Integer)view.getTag()){
                            case NEED_OPEN:
                                // Allowing 99 lines shows the full description; the selected state
                                // of the mark shows the row as open.
                                tvContents.setMaxLines(99);
                                mark.setSelected(true);
                                rlEquityContents.setTag(NEED_CLOSE);
                                break;
                            case NEED_CLOSE:
                                tvContents.setMaxLines(1);
                                mark.setSelected(false);
                                rlEquityContents.setTag(NEED_OPEN);
                                break;

                        }
                    }
                });
                llEquityContents.addView(layout);
            }
        }
    }

}
