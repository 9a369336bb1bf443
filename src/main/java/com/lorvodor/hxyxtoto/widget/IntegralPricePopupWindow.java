/*
 * Shows a full-width drop-down of four integral price bands, highlights the band named by the
 * sortType passed in, and reports a picked band as a minimum and maximum string. Each tap sends
 * the band's bounds to the IntegralListener, records the band's key in
 * IntegralProductListActivity.sortType and dismisses; with no listener a tap does nothing. The
 * constructor runs initView only after inflating, so the four text views exist before their
 * selection state and click handlers are set.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.integral.IntegralProductListActivity;
import com.lorvodor.hxyxtoto.utils.Utils;

public class IntegralPricePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Band keys; the same strings are compared in initView and written to the activity, so the two
     * uses must stay in step.
     */
    private static final String SORT_PRICE_FIRST = "price_first";
    private static final String SORT_PRICE_SECOND = "price_second";
    private static final String SORT_PRICE_THIRD ="price_third";
    private static final String SORT_PRICE_FOURTH = "price_fourth";
    private Context context;
    private View view;
    private TextView tvLevelOne, tvLevelTwo, tvLevelThree, tvLevelFour;
    private String maxIntegral;
    private String minIntegral;
    private String sortType;
    private IntegralListener listener;

    public IntegralPricePopupWindow(Context context,IntegralListener listener,String sortType) {
        this.context = context;
        this.listener=listener;
        this.sortType=sortType;
        // Inflating with a root returns the new LinearLayout wrapper with the layout attached
        // inside it.
        view = LayoutInflater.from(context).inflate(R.layout.popup_integral_price, new LinearLayout(context));
        setContentView(view);
        setWidth(Utils.getScreenWidth(context));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        initView();
    }

    private void initView() {
        tvLevelOne = (TextView) view.findViewById(R.id.tv_level_one);
        tvLevelTwo = (TextView) view.findViewById(R.id.tv_level_two);
        tvLevelThree = (TextView) view.findViewById(R.id.tv_level_three);
        tvLevelFour = (TextView) view.findViewById(R.id.tv_level_four);
        // A sortType that is null or matches none of the four keys leaves every band unselected;
        // equals is called on the constant, so null is accepted.
        if(SORT_PRICE_FIRST.equals(sortType)){
            tvLevelOne.setSelected(true);
        }else if(SORT_PRICE_SECOND.equals(sortType)){
            tvLevelTwo.setSelected(true);
        }else if(SORT_PRICE_THIRD.equals(sortType)){
            tvLevelThree.setSelected(true);
        }else if(SORT_PRICE_FOURTH.equals(sortType)){
            tvLevelFour.setSelected(true);
        }


        // All four bands share this instance as their click listener, and onClick tells them apart
        // by view id.
        tvLevelOne.setOnClickListener(this);
        tvLevelTwo.setOnClickListener(this);
        tvLevelThree.setOnClickListener(this);
        tvLevelFour.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bands cover 0–500, 500–2000, 2000–10000 and 10000–10000000, passed as strings;
        // neighbouring bands share a boundary value, e.g. 500 ends the first band and starts the
        // second.
        switch (v.getId()) {
            case R.id.tv_level_one:
                // The listener check also guards the static update and the dismiss, so without a
                // listener the popup stays open and the stored band is unchanged.
                if (listener != null) {
                    listener.integralBy("0","500");
                    IntegralProductListActivity.sortType = SORT_PRICE_FIRST;
                    dismiss();
                }
                break;


            case R.id.tv_level_two:
                if (listener != null) {
                    listener.integralBy("500","2000");
                    IntegralProductListActivity.sortType = SORT_PRICE_SECOND;
                    dismiss();
                }
                break;

            case R.id.tv_level_three:
                if (listener != null) {
                    listener.integralBy("2000","10000");
                    IntegralProductListActivity.sortType = SORT_PRICE_THIRD;
                    dismiss();
                }
                break;
            case R.id.tv_level_four:
                if (listener != null) {
                    listener.integralBy("10000","10000000");
                    IntegralProductListActivity.sortType =SORT_PRICE_FOURTH;
                    dismiss();
                }
                break;
        }


    }
    public interface IntegralListener {
        void integralBy(String minIntegral,String maxIntegral );
    }
}
