/*
 * Shows the member center: a header with avatar, nickname, grade card, point balance and a point
 * progress bar, above three tabs (equity, points, info), each backed by a fragment. initView
 * disables every tab and calls getMemberInfo. On success it stores memberInfo, swaps the loading
 * layout for the content, clears isLoading, fills the header, and updateView opens the equity tab,
 * which enables the other two. serTabSelection hides every existing fragment, adds the chosen one
 * on first use (built from memberInfo) or shows it, disables only the current tab, commits, and
 * then updates the selected flags. Fragments are looked up by tag first, so ones the
 * FragmentManager restores are reused.
 */
package com.lorvodor.hxyxtoto.ui.activity.member;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.MemberInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.MemberInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.fragment.member.MemberCenterEquityFragment;
import com.lorvodor.hxyxtoto.ui.fragment.member.MemberCenterInfoFragment;
import com.lorvodor.hxyxtoto.ui.fragment.member.MemberCenterIntegralFragment;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.CircleImageView;
import com.lorvodor.hxyxtoto.widget.ProgressBarView;

/**
 * 会员中心<p/>
 */
public class MemberCenterActivity extends BaseActivity {
    /**
     * Tab indexes shared by serTabSelection and changeTabStatus.
     */
    private static final int TAB_EQUITY = 0;
    private static final int TAB_INTEGRAL = 1;
    private static final int TAB_INFO = 2;

    private ImageButton btnBack;

    private LinearLayout tabMemberEquity, tabMemberIntegral, tabMemberInfo;

    /**
     * The fragment fields stay null until a tab is first opened, or a fragment with the matching
     * tag is found in initView.
     */
    private FragmentManager fragmentManager;
    private MemberCenterEquityFragment equityFragment;
    private MemberCenterIntegralFragment integralFragment;
    private MemberCenterInfoFragment infoFragment;

    private CircleImageView icMemberICon;
    private TextView tvNickName, gradeValue, gradeCardShow, integralNotic;
    private Customer customer;

    private MemberInfo memberInfo;
    private ProgressBarView pbvPoint;
    private RelativeLayout rlMemberInfoContent, rlLoadingContents;
    /**
     * Stays true until member info arrives; it keeps the points fragment from being built without
     * data.
     */
    private boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        initView();
    }

    private void initView() {
        fragmentManager = getFragmentManager();
        // These tags match the ones passed to transaction.add in serTabSelection.
        equityFragment = (MemberCenterEquityFragment) fragmentManager.findFragmentByTag("equity");
        integralFragment = (MemberCenterIntegralFragment) fragmentManager.findFragmentByTag("integral");
        infoFragment = (MemberCenterInfoFragment) fragmentManager.findFragmentByTag("info");
        rlMemberInfoContent = (RelativeLayout) findViewById(R.id.rl_member_info_layout);
        rlLoadingContents = (RelativeLayout) findViewById(R.id.rl_loading);
        icMemberICon = (CircleImageView) findViewById(R.id.iv_member_icon);
        btnBack = (ImageButton) findViewById(R.id.btn_back);

        tabMemberEquity = (LinearLayout) findViewById(R.id.tab_member_equity);
        tabMemberIntegral = (LinearLayout) findViewById(R.id.tab_member_integral);
        tabMemberInfo = (LinearLayout) findViewById(R.id.tab_member_info);
        tvNickName = (TextView) findViewById(R.id.tv_member_name);

        gradeValue = (TextView) findViewById(R.id.tv_grade_value);
        gradeCardShow = (TextView) findViewById(R.id.tv_grade_card_show);
        integralNotic = (TextView) findViewById(R.id.tv_integral_notice);
        pbvPoint = (ProgressBarView) findViewById(R.id.pbv_point);


        btnBack.setOnClickListener(this);
        tabMemberEquity.setOnClickListener(this);
        tabMemberIntegral.setOnClickListener(this);
        tabMemberInfo.setOnClickListener(this);
        // All tabs start disabled; the first serTabSelection(TAB_EQUITY) after loading enables the
        // other two.
        tabMemberIntegral.setEnabled(false);
        tabMemberInfo.setEnabled(false);
        tabMemberEquity.setEnabled(false);

        // Four ascending values are given to the progress bar before setMemberInfo passes it the
        // balance.
        pbvPoint.setLevelArrays(new int[]{500, 11888, 21888, 59888});
        getMemberInfo();
    }

    private void serTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the chosen one visible after the
        // commit.
        hideFragments(transaction);
        switch (index) {
            case TAB_EQUITY:
                if (equityFragment == null) {
                    equityFragment = new MemberCenterEquityFragment();
                    Bundle bundle = new Bundle();
                    // Reads memberInfo, so this tab must not open before the load succeeds; the
                    // disabled tabs and the call from updateView ensure that.
                    bundle.putString("grade", memberInfo.getCurrentMemberLevel());
                    bundle.putInt("level", memberInfo.showLevel());
                    equityFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_container, equityFragment, "equity");
                } else {
                    transaction.show(equityFragment);
                }
                tabMemberIntegral.setEnabled(true);
                tabMemberInfo.setEnabled(true);
                tabMemberEquity.setEnabled(false);
                break;

            case TAB_INTEGRAL:
                if (integralFragment == null) {
                    // Returns before the commit, so the hides queued in this transaction are
                    // dropped and the tab states stay unchanged.
                    if (isLoading) {
                        ToastUtils.show(context, "数据读取中,稍等片刻");
                        return;
                    }
                    integralFragment = new MemberCenterIntegralFragment();
                    Bundle bundle = new Bundle();
                    // Appending "" turns each value into its string form for the fragment
                    // arguments.
                    bundle.putString("integral", memberInfo.point_balance + "");
                    bundle.putString("expiredIntegral", memberInfo.expired_point + "");
                    integralFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_container, integralFragment, "integral");
                } else {
                    transaction.show(integralFragment);
                }
                // Each case disables the tab it shows and enables the other two, so tapping the
                // current tab does nothing.
                tabMemberIntegral.setEnabled(false);
                tabMemberInfo.setEnabled(true);
                tabMemberEquity.setEnabled(true);
                break;

            case TAB_INFO:
                if (infoFragment == null) {
                    infoFragment = new MemberCenterInfoFragment();
                    transaction.add(R.id.fragment_container, infoFragment, "info");
                } else {
                    transaction.show(infoFragment);
                }
                tabMemberIntegral.setEnabled(true);
                tabMemberInfo.setEnabled(false);
                tabMemberEquity.setEnabled(true);

                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved.
        transaction.commitAllowingStateLoss();
        changeTabStatus(index);
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (equityFragment != null) {
            transaction.hide(equityFragment);
        }
        if (infoFragment != null) {
            transaction.hide(infoFragment);
        }
        if (integralFragment != null) {
            transaction.hide(integralFragment);
        }
    }

    /**
     * 更新tab状态
     */
    private void changeTabStatus(int index) {
        // Exactly one tab ends up selected; the selected state drives the tab styling.
        switch (index) {
            case TAB_EQUITY:
                tabMemberEquity.setSelected(true);
                tabMemberIntegral.setSelected(false);
                tabMemberInfo.setSelected(false);
                break;
            case TAB_INTEGRAL:
                tabMemberEquity.setSelected(false);
                tabMemberIntegral.setSelected(true);
                tabMemberInfo.setSelected(false);
                break;
            case TAB_INFO:
                tabMemberEquity.setSelected(false);
                tabMemberIntegral.setSelected(false);
                tabMemberInfo.setSelected(true);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();

        } else if (id == R.id.tab_member_equity) {
            serTabSelection(TAB_EQUITY);

        } else if (id == R.id.tab_member_integral) {
            serTabSelection(TAB_INTEGRAL);
        } else if (id == R.id.tab_member_info) {
            serTabSelection(TAB_INFO);
        }
    }

    private void updateView() {
        // Re-reads the stored user; if there is none, no tab is opened and all tabs stay disabled.
        customer = Utils.getUserInfo(context);
        if (customer != null) {
            // Loads the avatar into the circular view, with the default header image as a
            // fallback.
            ImageLoad.loadImg(context, 1003, icMemberICon, customer.headImg, R.mipmap.ic_image_default_header);
            tvNickName.setText(customer.getDisplayName());
            serTabSelection(TAB_EQUITY);
        }
    }

    /**
     * 获取用户会员信息
     */
    private void getMemberInfo() {
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        if (dialog != null) {
            dialog.show();
        }
        HttpLoad.Integral.getMemberInfo(context, tag, new ResponseCallback<MemberInfoHybris>() {
            @Override
            public void onRequestSuccess(MemberInfoHybris response) {
                dialog.dismiss();
                // memberInfo must be set before setMemberInfo and updateView, which both read it.
                memberInfo = response.data;
                rlLoadingContents.setVisibility(View.GONE);
                rlMemberInfoContent.setVisibility(View.VISIBLE);
                // Cleared before updateView so the points tab can be built from now on.
                isLoading = false;
                setMemberInfo(memberInfo);
                updateView();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                // On failure the loading layout stays visible and the tabs stay disabled.
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    private void setMemberInfo(MemberInfo member) {
        if (member != null) {
            // The card background and grade name both come from the member's current grade.
            gradeCardShow.setBackgroundResource(member.currentCardShow());
            gradeCardShow.setText(member.currentGradeName());
            // Shows the raw balance string inside the member_grade_value format.
            gradeValue.setText(String.format(context.getString(R.string.member_grade_value), member.point_balance));
            // point_balance is a string, so a non-numeric value throws NumberFormatException; the
            // int cast truncates before rounding, e.g. "1234.7" gives 1234.
            pbvPoint.setPoint(Math.round((int) Double.parseDouble(member.point_balance)));
            // Adds the remaining points needed for the next level after the fixed label.
            integralNotic.setText("距离下一级:" + member.next_point_banlance);
        }
    }
}
