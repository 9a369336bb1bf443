/*
 * Turns the options of one survey question into list rows, each with an optional number, the
 * option text and a checked or unchecked marker drawn from the option's check flag. Tapping an
 * unchecked row clears every flag in mList, checks that option, redraws its marker and plays a
 * shake. Tapping the checked row only clears all flags and refreshes the list. When the shake
 * ends, animationlistener calls the activity's jumpTest, passing the question number in "tree"
 * mode, or otherwise the jumpIndex and islast saved by the click.
 */
package com.obvevia.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevia.bean.SurveyItemProblem;
import com.obvevia.bean.SurveyProblem;
import com.obvevia.ui.NewHealtyTestActivity;
import com.obvevia.utils.MResource;

import java.util.List;

/**
 * 健康自测的Adapter
 */
@SuppressLint("ViewHolder")
public class TestListAdapter extends BaseAdapter {
    private List<SurveyItemProblem> mList;//问题集合
    private SurveyProblem surveyProblem;//问题
    private NewHealtyTestActivity mContext;
    /**
     * Zero-based, and written only by a click in "map" mode; it stays 0 until then.
     */
    private int jumpIndex;//跳转下标
    private String mStr_type;//问题的类型map/tree
    /**
     * Taken from the chosen option's getTrim() in map mode only, then passed on to jumpTest.
     */
    private boolean islast=false;//是否是最后一个题
    public SurveyProblem getSurveyProblem() {
        return surveyProblem;
    }

    public void setSurveyProblem(SurveyProblem surveyProblem) {
        this.surveyProblem = surveyProblem;
    }

    //构造函数
    public TestListAdapter(NewHealtyTestActivity context, SurveyProblem problem, String Str_type,String answer) {
        this.surveyProblem = problem;
        this.mList = problem.getSurveyItemProblem();
        this.mContext = context;
        this.mStr_type = Str_type;
    }

    // 重新设置问题集合
    public void setList(List<SurveyItemProblem> surveyItemProblems) {
        this.mList = surveyItemProblems;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused: each call inflates a new row, so every view and its listener
        // match the item now at this position.
        View view = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "test_list_item"),
                null);
        TextView txt_title =
                (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "jiankang_txtview_title"));
        TextView txt_content =
                (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "content_decr"));
        ImageView iv_status =
                (ImageView) view.findViewById(MResource.getIdByName(mContext, "id", "image_list_"));
        final SurveyItemProblem entity = mList.get(position);
        // A null number hides the number view.
        if (entity.getNumber() != null) {
            // 设置题目序号
            txt_title.setText(entity.getNumber() + "、");
        } else {
            // 设置题目序号不可见
            txt_title.setVisibility(View.GONE);
        }
        // 设置题目内容
        txt_content.setText(entity.getName());

        if (entity.getIsCheck()) {
            iv_status.setBackgroundResource(MResource.getIdByName(mContext, "drawable",
                    "zcyy_new_health_checked"));
        } else {
            iv_status.setBackgroundResource(MResource.getIdByName(mContext, "drawable",
                    "zcyy_new_health_weixuan"));
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Clicking the already checked row leaves no option checked and triggers no
                    // jump.
                    if (entity.getIsCheck()) {
                        for (SurveyItemProblem surveyItemProblem : mList) {
                            surveyItemProblem.setIsCheck(false);
                        }
                        notifyDataSetChanged();
                    } else {
                        // Clearing all flags first keeps at most one option checked at a time.
                        for (SurveyItemProblem surveyItemProblem : mList) {
                            surveyItemProblem.setIsCheck(false);
                        }
                        entity.setIsCheck(true);
                        View iv_status =
                                v.findViewById(MResource.getIdByName(mContext, "id",
                                        "image_list_"));
                        iv_status.setBackgroundResource(MResource.getIdByName(mContext, "drawable",
                                "zcyy_new_health_checked"));
                        //跳转
                        if (mStr_type.equals("map")) {
                            // Next numbers are 1-based, so "5" gives index 4. A non-numeric value
                            // throws here, and the catch ends the click before the shake starts,
                            // so no jump follows.
                            jumpIndex = Integer.parseInt(entity.getNextnumber()) - 1;
                            islast=entity.getTrim();
                        }

                        // 控件的抖动效果
                        Animation shake =
                                AnimationUtils.loadAnimation(mContext, MResource.getIdByName(
                                        mContext, "anim", "zcyy_shake_new_health"));
                        // The jump waits for onAnimationEnd, so the page changes only after the
                        // shake finishes.
                        shake.setAnimationListener(animationlistener);
                        v.startAnimation(shake);
                    }
                } catch (Exception e) {
                }
            }

        });

        return view;
    }

    /**
     * 抖动的动画监听，监听来处理跳转到下一页数据
     */
    private Animation.AnimationListener animationlistener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Tree mode passes the current problem's number with both flags false. Any other type
            // uses jumpIndex and islast as last saved, which are 0 and false if no map click has
            // set them.
            if(mStr_type.equals("tree")){
                mContext.jumpTest(surveyProblem.getNumber(), false,false);
            }else{
                mContext.jumpTest(jumpIndex, false,islast);
            }
        }
    };
}
