/*
 * Shows a full-width popup, using the PopupAnimation style, that displays the test time passed to
 * the constructor beside a fixed fasting blood glucose range and a fixed list of diet and
 * monitoring advice. No click handlers are set, so the class itself never dismisses the popup;
 * that is left to its focus and outside-touch settings.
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

public class TestGlucoseServicePopupWindow extends PopupWindow {
    private Context context;
    private String testTime;
    private TextView tvGlucoseTime, tvGlucoseNormal, tvServiceContent;
    private View contentView;
    private String serviceContent;

    public TestGlucoseServicePopupWindow(Context context, String testTime) {
        super();
        this.context = context;
        this.testTime = testTime;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_test_glucose_service_contents, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        update();
        // 0x1388 has a zero alpha byte, so the background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x1388));

        serviceContent = "（1）饮食要注意一日三餐七成饱，要少吃多餐，不吃过甜的食物，不吃腥辣的食品，严禁抽烟、喝酒等不良习惯；\n" +
                "（2）不宜吃易于使血糖迅速升高的食物：各类糖果、汽水、果汁、蛋糕、甜面包及糖制糕点等。\n" +
                "（3）少吃或不吃水果；\n" +
                "（4）适宜吃的食物：大豆及其制品，粗杂粮：如莜麦面、荞麦面、热麦片、玉米等；\n" +
                "（5）自备测糖仪，每天定期测量血糖。";
        // Called last because it reads serviceContent, which is only set just above.
        setView();
    }

    private void setView() {
        tvGlucoseNormal = (TextView) contentView.findViewById(R.id.tv_glucose_normal);
        tvGlucoseTime = (TextView) contentView.findViewById(R.id.tv_test_glucose_time);
        tvServiceContent = (TextView) contentView.findViewById(R.id.tv_service_contents);
        // The time string is displayed as given, without any formatting.
        tvGlucoseTime.setText(testTime);
        tvGlucoseNormal.setText("正常人在空腹血糖浓度为3.61~6.11mmol/L。");
        tvServiceContent.setText(serviceContent);
    }
}
