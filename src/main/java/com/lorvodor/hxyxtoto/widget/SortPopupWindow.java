/*
 * Popup half the screen wide with three sort options. The sortType passed in marks the matching
 * button as selected, and any other value, including null, leaves none selected. Tapping a button
 * reports its key to the listener, which is one of "relevance", "topRated" or "saleAmount". The
 * window then closes.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.utils.Utils;

public class SortPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private Button btnSortRelevance;
    private Button btnSortTopRated;
    private Button btnSortSaleAmount;
    private SortBasicListener listener;
    private String sortType;

    public SortPopupWindow(Context context, String sortType, SortBasicListener listener) {
        this.context = context;
        this.sortType = sortType;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_sort, null);
        setContentView(view);
        // The width is half the screen width in pixels rather than a layout constant.
        setWidth(Utils.getScreenWidth(context) / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));

        setView(view);
    }

    private void setView(View view) {
        btnSortRelevance = (Button) view.findViewById(R.id.btn_sort_relevance);
        btnSortTopRated = (Button) view.findViewById(R.id.btn_sort_top_rated);
        btnSortSaleAmount = (Button) view.findViewById(R.id.btn_sort_sale_amount);

        // The literal is compared first, so a null sortType is allowed and falls to the final
        // branch.
        if ("relevance".equals(sortType)) {
            btnSortRelevance.setSelected(true);
            btnSortTopRated.setSelected(false);
            btnSortSaleAmount.setSelected(false);
        } else if ("topRated".equals(sortType)) {
            btnSortRelevance.setSelected(false);
            btnSortTopRated.setSelected(true);
            btnSortSaleAmount.setSelected(false);
        } else if ("saleAmount".equals(sortType)) {
            btnSortRelevance.setSelected(false);
            btnSortTopRated.setSelected(false);
            btnSortSaleAmount.setSelected(true);
        } else {
            btnSortRelevance.setSelected(false);
            btnSortTopRated.setSelected(false);
            btnSortSaleAmount.setSelected(false);
        }

        btnSortRelevance.setOnClickListener(this);
        btnSortTopRated.setOnClickListener(this);
        btnSortSaleAmount.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sort_relevance) {
            // The listener is optional; the window dismisses whether or not one was given.
            if (listener != null) {
                listener.sortBy("relevance");
            }
            dismiss();
        } else if (id == R.id.btn_sort_top_rated) {
            if (listener != null) {
                listener.sortBy("topRated");
            }
            dismiss();
        } else if (id == R.id.btn_sort_sale_amount) {
            if (listener != null) {
                listener.sortBy("saleAmount");
            }
            dismiss();
        }
    }

    /**
     * Receives one of the three sort keys used in onClick.
     */
    public interface SortBasicListener {
        public void sortBy(String sortBy);

    }
}
