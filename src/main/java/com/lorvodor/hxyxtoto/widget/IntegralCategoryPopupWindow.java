/*
 * Shows a screen-wide popup listing points-product categories as a grid of four items per row,
 * built once from a fixed list of names. Each item's position in the list is its index, and the
 * item whose index equals tvId is drawn selected. Tapping an item stores its index in tvId and in
 * the static IntegralProductListActivity.tvId, maps its name to a category code, closes the popup
 * and passes the code to the listener. Full rows are built first, then one partial row for any
 * leftover names.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.integral.IntegralProductListActivity;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品分类选择弹框
 */
public class IntegralCategoryPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private CategoryListener listener;
    private View view;
    private LinearLayout layoutLine;
    /**
     * Index of the selected category in exchangeData, given by the caller; a value outside the
     * list selects nothing.
     */
    private int tvId;
    private List<String> exchangeData;
    /**
     * Items per grid row; both the row count and each item's width derive from it.
     */
    private static final int ROW_NUMBER = 4;
    /**
     * Set by changeCategory and stays null until a known name is tapped.
     */
    private String categoryID; // 被选中分类的 categoryID

    public IntegralCategoryPopupWindow(Context context, CategoryListener listener, int tvId) {
        super();
        this.context = context;
        this.listener = listener;
        this.tvId = tvId;
        view = LayoutInflater.from(context).inflate(R.layout.popup_integral_exchange, new LinearLayout(context));

        setContentView(view);
        setWidth(Utils.getScreenWidth(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(000000);
        setBackgroundDrawable(dw);
        setView();
    }

    @Override
    public void onClick(View v) {

    }

    private void setView() {
        layoutLine = (LinearLayout) view.findViewById(R.id.layout_line);
        addView();
    }

    private void addView() {

        int screenWidth = Utils.getScreenWidth(context);
        // A quarter of the screen width minus 8dp converted to pixels; on a 1080px screen that is
        // 270px less the 8dp value.
        int itemWidth = screenWidth / ROW_NUMBER - Utils.dp2pxInteger(context, 8);

        // 初始化数据
        createData();

        // 数据总行数
        int rowCount = exchangeData.size() / ROW_NUMBER;
        // 最后一行剩余的数据个数
        int residueCount = exchangeData.size() % ROW_NUMBER;

        // 显示完整排数
        if (exchangeData.size() > 0) {

            // With the 12 names from createData, rowCount is 3 and residueCount is 0, so this loop
            // builds three full rows and the partial row below is skipped; 10 names would give 2
            // full rows plus one row of 2.
            for (int i = 0; i < rowCount; i++) {
                View rowItem = LayoutInflater.from(context).inflate(R.layout.layout_integral_exchange_line,
                        new LinearLayout(context));
                LinearLayout line = (LinearLayout) rowItem.findViewById(R.id.integral_layout_line);
                layoutLine.addView(rowItem); // 添加排数

                // 显示每排内容,排中内容依据 每行容纳item的个数
                for (int k = 0; k < ROW_NUMBER; k++) {
                    View item = LayoutInflater.from(context).inflate(R.layout.layout_integral_exchange,
                            new LinearLayout(context));
                    RelativeLayout layoutItem = (RelativeLayout) item.findViewById(R.id.layout_item);
                    layoutItem.getLayoutParams().width = itemWidth;
                    line.addView(item);
                    final TextView tvText = (TextView) item.findViewById(R.id.name);
                    final View vLine = (View) item.findViewById(R.id.v_line);
                    // 判断是不是被选中的项
                    final int tempK = k;
                    final int tempI = i;
                    // Flat index into exchangeData: in row 1, column 2 it is 1*4+2 = 6.
                    final int x = (i * ROW_NUMBER + k);
                    if (tvId == x) {
                        tvText.setSelected(true);
                        vLine.setVisibility(View.VISIBLE);
                    }
                    tvText.setText("" + exchangeData.get(i * ROW_NUMBER + k));

                    // 点击事件
                    layoutItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // Only the tapped item's underline is shown here; the popup is
                            // dismissed right after, inside changeCategory.
                            vLine.setVisibility(View.VISIBLE);

                            // With no listener the tap only shows the underline: tvId, the
                            // activity's static copy and the popup all stay unchanged.
                            if (listener != null) {
                                tvId = tempI * ROW_NUMBER + tempK;
                                IntegralProductListActivity.tvId = tempI * ROW_NUMBER + tempK;

                                // changeCategory sets categoryID and dismisses the popup, so the
                                // listener receives the code after the window has closed.
                                changeCategory(tvText.getText().toString());

                                listener.categoryBy(categoryID);
                            }
                        }
                    });
                }
            }
            // Leftover names go in one extra row whose indices start at rowCount*ROW_NUMBER.
            if (residueCount > 0) {
                View rowItem2 = LayoutInflater.from(context).inflate(R.layout.layout_integral_exchange_line,
                        new LinearLayout(context));
                LinearLayout line2 = (LinearLayout) rowItem2.findViewById(R.id.integral_layout_line);
                layoutLine.addView(rowItem2); // 添加排数

                // 显示剩余的数据
                for (int j = 0; j < residueCount; j++) {
                    View item = LayoutInflater.from(context).inflate(R.layout.layout_integral_exchange,
                            new LinearLayout(context));
                    RelativeLayout layoutItem = (RelativeLayout) item.findViewById(R.id.layout_item);
                    layoutItem.getLayoutParams().width = itemWidth;
                    line2.addView(item);
                    final TextView tvText = (TextView) item.findViewById(R.id.name);
                    final View vLine = (View) item.findViewById(R.id.v_line);
                    // 判断是不是被选中的项
                    final int tempJ = j;
                    if (tvId == rowCount * ROW_NUMBER + j) {
                        tvText.setSelected(true);
                        vLine.setVisibility(View.VISIBLE);
                    }
                    tvText.setText("" + exchangeData.get(rowCount * ROW_NUMBER + j));

                    // 点击事件
                    layoutItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            vLine.setVisibility(View.VISIBLE);

                            if (listener != null) {

                                // rowCount is never reassigned, so the anonymous listener can read
                                // it directly; for the first leftover of 10 names this gives 2*4+0
                                // = 8.
                                tvId = rowCount * ROW_NUMBER + tempJ;
                                IntegralProductListActivity.tvId = rowCount * ROW_NUMBER + tempJ;

                                changeCategory(tvText.getText().toString());

                                listener.categoryBy(categoryID);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The order here defines each name's index, and so which tvId value selects it.
     */
    private void createData() {
        exchangeData = new ArrayList<String>();
        exchangeData.add("保健养生");
        exchangeData.add("母婴用品");
        exchangeData.add("药食同源");
        exchangeData.add("养生花茶");
        exchangeData.add("滋补养生");
        exchangeData.add("眼镜");
        exchangeData.add("个护/美妆");
        exchangeData.add("医疗器械");
        exchangeData.add("汽车用品");
        exchangeData.add("家用电器");
        exchangeData.add("家居/厨具");
        exchangeData.add("同城服务");
    }

    // 根据name来判断 categoryID
    private void changeCategory(String name) {
        // A name matching none of the branches leaves categoryID as it was, which is null before
        // the first match, yet the popup is still dismissed.
        if (name.equals("保健养生")) {
            categoryID = "YXT03";
        } else if (name.equals("母婴用品")) {
            categoryID = "YXT07";
        } else if (name.equals("药食同源")) {
            categoryID = "YXT36";
        } else if (name.equals("养生花茶")) {
            categoryID = "YXT37";
        } else if (name.equals("滋补养生")) {
            categoryID = "YXT40";
        } else if (name.equals("眼镜")) {
            categoryID = "YXT29";
        } else if (name.equals("个护/美妆")) {
            categoryID = "YXT06";
        } else if (name.equals("医疗器械")) {
            categoryID = "YXT05";
        } else if (name.equals("汽车用品")) {
            categoryID = "YXT24";
        } else if (name.equals("家用电器")) {
            categoryID = "YXT17";
        } else if (name.equals("家居/厨具")) {
            categoryID = "YXT16";
        } else if (name.equals("同城服务")) {
            categoryID = "isB2b2c";
        }

        dismiss();
    }

    public interface CategoryListener {
        /**
         * Receives the code chosen in changeCategory, or null if the tapped name matched no
         * branch.
         */
        void categoryBy(String categoryID);
    }
}
