/*
 * Shows a full-width popup, using the PopupAnimation style, that displays the test time passed to
 * the constructor beside fixed blood pressure reference text and a fixed list of risk groups. It
 * sets no click handlers, so nothing in this class dismisses it; closing is left to the popup's
 * focus and outside-touch settings.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;

public class TestBloodServicePopupWindow extends PopupWindow {
    private Context context;
    private String testTime;
    private TextView tvBloodTime,tvBloodNormal,tvServiceContent;
    private View contentView;
    private String serviceContent;

    public TestBloodServicePopupWindow(Context context,String testTime) {
        super();
        this.context = context;
        this.testTime = testTime;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_test_blood_service_contents,null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        update();
        // 0x1388 has a zero alpha byte, so this background draws as fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x1388));

        serviceContent = "（1）父母、 兄弟、姐妹等家属有高血压病史者\n" +
                "（2）肥胖者\n" +
                "（3）过分摄入盐分者\n" +
                "（4）过度饮酒者\n" +
                "（5）神经质易焦躁者";
        // setView must run after serviceContent is assigned, since it copies that string into its
        // text view.
        setView();
    }

    private void setView() {
        tvBloodTime = (TextView) contentView.findViewById(R.id.tv_test_blood_time);
        tvBloodNormal = (TextView) contentView.findViewById(R.id.tv_blood_normal);
        tvServiceContent = (TextView) contentView.findViewById(R.id.tv_service_contents);
        // testTime is shown exactly as passed in, with no formatting.
        tvBloodTime.setText(testTime);
        tvBloodNormal.setText("90mmHg<收缩压<140mmHg、60mmHg<舒张压<90mmHg。");
        tvServiceContent.setText(serviceContent);
    }
}
