/*
 * Builds a full-width drop-down that lays out a fixed list of eight category labels as a grid four
 * cells wide and reports which category was picked. The constructor inflates the popup, then
 * setView finds the grid container and addView fills it from createData; the cell whose index
 * equals tvId starts highlighted. A tap stores the new index in tvId and in
 * IntegralProductListActivity.selectedId, maps the label through changeType, which also dismisses,
 * and hands the resulting key to the ConditionListener.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.integral.IntegralProductListActivity;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class IntegralExchangePopupWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private LinearLayout layoutLine;
    private Context context;
    /**
     * Cells per grid row; it also divides the label count into rows and the screen width into cell
     * widths.
     */
    private static final int ROW_NUMBER = 4;
    private List<String> exchangeData;
    private ConditionListener listener;
    private String categoryType;
    /**
     * Index of the highlighted cell, counted row by row as row * ROW_NUMBER + column; a value that
     * matches no cell leaves nothing highlighted.
     */
    private int tvId;

    public IntegralExchangePopupWindow(Context context, ConditionListener listener,int tvId) {
        this.context = context;
        this.listener=listener;
        this.tvId=tvId;
        // Passing a root makes inflate attach the layout to that new LinearLayout and return the
        // wrapper, so view is the wrapper and later lookups search inside it.
        view = LayoutInflater.from(context).inflate(R.layout.popup_integral_exchange, new LinearLayout(context));
        setContentView(view);
        setWidth(Utils.getScreenWidth(context));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent background; setting one lets the popup react to outside touches and
        // dismiss.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setView();
    }

    private void setView() {
        layoutLine = (LinearLayout) view.findViewById(R.id.layout_line);
        addView();
    }

    private void addView() {
        // Each cell gets a quarter of the screen width minus the pixel size Utils.dp2pxInteger
        // gives for 8, e.g. a 1080 px screen with a 24 px margin gives 1080 / 4 - 24 = 246 px.
        int width = Utils.getScreenWidth(context) / ROW_NUMBER - Utils.dp2pxInteger(context, 8);
        createData();
        if(exchangeData.size()>0) {
            // Integer division: the eight labels make 8 / 4 = 2 full rows, and any labels past the
            // last full row would get no cell.
            final int rowNumber =exchangeData.size() / ROW_NUMBER;
            for (int i = 0; i < rowNumber; i++) {
                View viewLine = LayoutInflater.from(context).inflate(R.layout.layout_integral_exchange_line, new LinearLayout(context));
                LinearLayout layout = (LinearLayout) viewLine.findViewById(R.id.integral_layout_line);
                layoutLine.addView(viewLine);
                for (int j = 0; j < ROW_NUMBER; j++) {
                    View categoryView = LayoutInflater.from(context).inflate(R.layout.layout_integral_exchange, new LinearLayout(context));
                    RelativeLayout layoutItem = (RelativeLayout) categoryView.findViewById(R.id.layout_item);
                    layoutItem.getLayoutParams().width = width;
                    layout.addView(categoryView);
                    final TextView tvText = (TextView) categoryView.findViewById(R.id.name);
                    View vLine=(View) categoryView.findViewById(R.id.v_line);
                    // Copies of the loop indexes, because the anonymous listener below can only
                    // capture effectively final values.
                    final int  n=i;
                    final int  m=j;
                    // Row 1, column 2 gives 1 * 4 + 2 = 6, which is also that label's position in
                    // exchangeData.
                    int id=i * ROW_NUMBER + j;
                    if(id==tvId){
                        tvText.setSelected(true);
                        vLine.setVisibility(View.VISIBLE);
                    }
                    tvText.setText(""+exchangeData.get(i * ROW_NUMBER + j) );
                    layoutItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Records the choice both in this popup and in the activity's
                                // static field.
                                tvId=n * ROW_NUMBER + m;
                                IntegralProductListActivity.selectedId=n * ROW_NUMBER + m;
                                System.out.println(tvId);
                                // changeType must run first because it sets categoryType, which
                                // the listener call then reads; it also dismisses the popup before
                                // the listener runs.
                                changeType(tvText.getText().toString());
                                listener.conditionBy(categoryType);
                            }
                        }
                    });
                }
            }
        }
    }


    private void createData() {
        exchangeData = new ArrayList<>();
        exchangeData.add("0元兑换");
        exchangeData.add("我能兑换");
        exchangeData.add("热点兑换");
        exchangeData.add("新品兑换");
        exchangeData.add("当季推荐");
        exchangeData.add("活动专区");
        exchangeData.add("会员专享");
        exchangeData.add("合作商家");
    }

    /**
     * Maps a label to its category key by exact string match and falls back to "more" for any
     * label not listed, then closes the popup; the key is kept in categoryType rather than
     * returned.
     */
    private void changeType(String type) {
        if (type.equals("0元兑换") ) {
            categoryType = "is0Gou";
        }  else if (type.equals("我能兑换")) {
            categoryType = "mychange";
        }else if (type.equals("热点兑换") ) {
            categoryType = "isHot";
        }  else if (type.equals("新品兑换")) {
            categoryType ="isNew";
        }else if (type.equals("当季推荐") ) {
            categoryType = "isRecommend";
        }  else if (type.equals("活动专区")) {
            categoryType = "isActivity";
        }else if (type.equals("会员专享") ) {
            categoryType = "isVip";
        }else if (type.equals("合作商家") ) {
            categoryType = "isB2b2c";
        } else {
            categoryType = "more";
        }
        dismiss();
    }

    public interface ConditionListener {
        void conditionBy(String categoryType);

    }

    @Override
    public void onClick(View v) {

    }



}
