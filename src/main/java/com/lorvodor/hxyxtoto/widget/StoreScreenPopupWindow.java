/*
 * Builds a side popup, five sixths of the screen wide and full height, that shows a fixed list of
 * store feature labels as toggle buttons in a flow layout. Each tap flips a button between
 * selected and not selected through its integer tag, then adds or removes that item's index in
 * countList. The list is then handed to StoreListActivity.countList. The reset label clears the
 * indexes and rebuilds every button unselected, and the confirm label calls the listener's search
 * and closes the popup.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.store.StoreListActivity;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class StoreScreenPopupWindow extends PopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    /**
     * Tag values stored on each button; the tag, not the button's checked state, is what records
     * whether the item is chosen.
     */
    private static final int SELECTED = 0;
    private static final int NOTSELECT = 1;
    private TextView tvReset,tvOk;
    private Context context;
    /**
     * Indexes into data of the chosen items, in tap order; an index is added once per select and
     * every copy of it is removed on deselect.
     */
    private List<Integer> countList = new ArrayList<>();
    private View view;
    private FlowLayout flSelectorContents;
    private SelectItemListener listener;
    private List<String> data;

    /**
     * 商家搜索界面的popupWindow
     */
    public StoreScreenPopupWindow(Context context, SelectItemListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.popup_store_screen, null);
        setContentView(view);
        // Width is computed in integer pixels, multiplying before dividing; for a 1080-pixel
        // screen this gives 1080 * 5 / 6 = 900.
        setWidth(Utils.getScreenWidth(context) * 5 / 6);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // ColorDrawable(0x000000) has a zero alpha byte, so the popup's own background draws
        // nothing.
        setBackgroundDrawable(new ColorDrawable(0x000000));

        initView();
    }


    private void initView() {
        flSelectorContents = (FlowLayout) view.findViewById(R.id.fl_selector_contents);
        tvReset = (TextView) view.findViewById(R.id.tv_reset);
        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        initData();
        // initView also runs from reset, so the old buttons are removed first; without this a
        // reset would append a second full set.
        flSelectorContents.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // Passing a fresh LinearLayout as root attaches the item to it, so rbView is that
            // wrapper, and the wrapper is what goes into the flow layout.
            View rbView = LayoutInflater.from(context).inflate(R.layout.layout_store_selector_item, new LinearLayout(context));
            RadioButton rbSelector = (RadioButton) rbView.findViewById(R.id.rb_selector);
            rbSelector.setText(data.get(i));
            rbSelector.setTag(NOTSELECT);
            // Copy of the loop index for the click handler; for example the fourth label carries n
            // = 3.
            final int n = i;
            rbSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // changeType flips the tag first, so the checks below read the new state: a
                    // tap on an unselected item makes it SELECTED and its index is added.
                    changeType((int)rbSelector.getTag(),rbSelector);
                    if((int)rbSelector.getTag() == SELECTED){
                        countList.add(n);
                    }else if((int)rbSelector.getTag() == NOTSELECT){
                        // remove(int) removes by position here, not by value, and the i-- keeps
                        // the scan from skipping the element that shifts into the freed slot.
                        for (int i = 0;i < countList.size();i++){
                            if(countList.get(i) == n){
                                countList.remove(i);
                                i--;
                            }
                        }
                    }
                    // The static field is given this same list object, so later taps and the clear
                    // in reset change the list it refers to.
                    StoreListActivity.countList = countList;
                }
            });
            flSelectorContents.addView(rbView);
        }
        tvReset.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                if(listener != null){
                    listener.search();
                }
                dismiss();
                break;
            case R.id.tv_reset:
                reset();
                break;
        }
    }



    /**
     * Reads the current tag n and sets the opposite selected state and tag; any other tag value
     * leaves the button unchanged.
     */
    private void changeType(int n,RadioButton rb){
        switch(n){
            case SELECTED:
                rb.setSelected(false);
                rb.setTag(NOTSELECT);
                break;
            case NOTSELECT:
                rb.setSelected(true);
                rb.setTag(SELECTED);
                break;
        }
    }

    /**
     * Clearing comes before initView because the rebuilt buttons all start as NOTSELECT, so any
     * kept index would no longer match a selected button.
     */
    private void reset() {
        countList.clear();
        initView();
    }

    /**
     * Labels are rebuilt in the same order on each call, so an index in countList keeps pointing
     * to the same label across resets.
     */
    private void initData() {
        data = new ArrayList<>();
        data.add("医保门店");
        data.add("有中医");
        data.add("有中药");
        data.add("公交卡充值");
        data.add("免费送药");
        data.add("器械租用");
        data.add("代为煎药");
        data.add("代收包裹");
        data.add("银联支付");
        data.add("支付宝支付");
        data.add("微信支付");
        data.add("免费用药咨询");
        data.add("免费测体温");
        data.add("免费量身高体重");
        data.add("免费测视力");
        data.add("放大镜");
        data.add("免费WiFi");
        data.add("免费喝水");
        data.add("代为打粉");
        data.add("手机充电");
        data.add("手机缴费");
        data.add("儿童娱乐");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    public interface SelectItemListener{
        void selectItem(int i);
        void search();
    }
}
