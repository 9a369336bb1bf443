/*
 * Shows the current month's sign-in calendar for the logged-in user and lets them sign in for
 * today. Loading runs as a chain: setCalendar records today's date strings and requests the
 * notice. The notice callback stores pointPerDay and then calls getSignData. That callback fills
 * the counters, disables the sign button if today is already signed, and marks the signed days. A
 * successful doSign reruns getSignData so the screen shows the new entry, and each request shows a
 * loading dialog that its callbacks close.
 */
package com.lorvodor.hxyxtoto.ui.activity.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.sign.SignDate;
import com.lorvodor.hxyxtoto.model.response.hybris.sign.SignHybrise;
import com.lorvodor.hxyxtoto.model.response.hybris.sign.SignInfoHybrise;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.model.response.php.sign.SignNoticePHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.CircleImageView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignActivity extends BaseActivity {

    private MaterialCalendarView calendar;
    private ImageButton btnBack;
    private CircleImageView userHeader;
    private Button btnSign;
    private TextView signNotice, dateShow, signedDays, valueInMont;
    /**
     * Today in yyyyMMdd form, the value sent with the sign request.
     */
    private String currentYMD;
    /**
     * Current month as yyyyMM, used as the month key for the sign-log request and recomputed on
     * every getSignData call.
     */
    private String currentYM;
    /**
     * Despite the name, this holds today in yyyy-MM-dd form, the same pattern used to parse
     * sign_date, so signCheck can compare the strings directly.
     */
    private String currentyyyyMMdd;
    /**
     * Points per signed day, taken from the notice response; getSignData does nothing while it is
     * null.
     */
    private String pointPerDay;

    /**
     * Shared by setCalendar to format today and by setSignDate to parse sign_date, so both sides
     * of the comparison use one pattern.
     */
    SimpleDateFormat signDataFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_sign);
        initView();
    }

    private void initView() {
        calendar = (MaterialCalendarView) findViewById(R.id.mcv_calendar);
        dateShow = (TextView) findViewById(R.id.tv_date_show);
        signNotice = (TextView) findViewById(R.id.tv_sign_notice);
        signedDays = (TextView) findViewById(R.id.tv_signed_days);
        valueInMont = (TextView) findViewById(R.id.tv_point_in_month);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnSign = (Button) findViewById(R.id.btn_sign);
        userHeader = (CircleImageView) findViewById(R.id.iv_header_img);
        btnBack.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        Customer customer = Utils.getUserInfo(context);
        ImageLoad.loadImg(context, 1003, userHeader, customer.headImg, R.mipmap.ic_image_default_header);
        setCalendar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_sign:
                doSign();
                break;
            default:
                break;
        }
    }

    /**
     * Locks the calendar to the current month and blocks user selection; selected days are only
     * set in code by setSignDate.
     */
    private void setCalendar() {
        calendar.setTopbarVisible(false);
        calendar.setPagingEnabled(false);
        calendar.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        String year = "" + calendar.getCurrentDate().getYear();
        // The calendar month is zero-based here, so index 2 is shown as 3.
        String month = "" + (calendar.getCurrentDate().getMonth() + 1);
        dateShow.setText(String.format(getString(R.string.date_show), year, month));
        SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        currentYMD = datetimeFormat.format(date);
        currentyyyyMMdd = signDataFormat.format(date);
        // Loading starts here; the notice must arrive first because getSignData needs pointPerDay.
        getSignNotice();
    }

    /**
     * Entries for the current month from the latest getSignData response, replaced on each fetch
     * and read by signCheck and setSignDate.
     */
    private List<SignDate> SignDateList;

    private void getSignData() {
        SimpleDateFormat ymSDF = new SimpleDateFormat("yyyyMM");
        currentYM = ymSDF.format(new Date(System.currentTimeMillis()));
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        if (dialog != null) dialog.show();
        // Without a points value the monthly total cannot be computed, so the request is skipped
        // and the dialog closed.
        if (pointPerDay == null) {
            if (dialog != null) dialog.dismiss();
            return;
        }
        HttpLoad.Sign.getSignInfo(context, tag, currentYM, new ResponseCallback<SignInfoHybrise>() {
            @Override
            public void onRequestSuccess(SignInfoHybrise response) {
                dialog.dismiss();
                SignDateList = response.data.signlog.signDate;
                // On an empty or missing list the method returns before touching the counters,
                // button or calendar, so they keep their earlier content.
                if (SignDateList == null || SignDateList.size() <= 0)
                    return;
                signedDays.setText(SignDateList.size() + "");
                int day = SignDateList.size();
                // The monthly total is entries times points per day, so 12 entries at "5" shows
                // 60; pointPerDay has to be a decimal integer string.
                int value = Integer.parseInt(pointPerDay);
                valueInMont.setText((day * value) + "");
                signCheck();
                setSignDate();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo.message);
            }
        });
    }

    private void getSignNotice() {
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        if (dialog != null) dialog.show();
        HttpLoad.Sign.getSignNotice(context, tag, new ResponseCallback<SignNoticePHP>() {
            @Override
            public void onRequestSuccess(SignNoticePHP response) {
                dialog.dismiss();
                String notice = response.data.content;
                pointPerDay = response.data.points;
                // pointPerDay is already stored at this point, but a null notice ends the chain
                // here, so getSignData is not called.
                if (null == notice) return;
                signNotice.setText(response.data.content);
                getSignData();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo.message);
            }
        });
    }

    private void doSign() {
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        if (dialog != null) dialog.show();
        // currentYMD is set once in setCalendar, so it stays the day the screen was created even
        // if the screen stays open past midnight.
        HttpLoad.Sign.sign(context, tag, currentYMD, new ResponseCallback<SignHybrise>() {
            @Override
            public void onRequestSuccess(SignHybrise response) {
                dialog.dismiss();
                ToastUtils.show(context, "签到成功");
                // Reloads the month so the counters and calendar include the new entry and
                // signCheck can disable the button.
                getSignData();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, "签到失败");
            }
        });
    }

    private void setSignDate() {
        // Clears earlier marks so a reload shows exactly the current list; an entry whose date
        // does not parse as yyyy-MM-dd is skipped without a mark.
        calendar.clearSelection();
        for (SignDate signDate : SignDateList) {
            String sign_date = signDate.sign_date;
            try {
                Date date = signDataFormat.parse(sign_date);
                calendar.setDateSelected(date, true);
            } catch (ParseException e) {
            }
        }
    }

    /**
     * Disables the button when any entry matches today; nothing here enables it again.
     */
    private void signCheck() {
        for (SignDate signDate : SignDateList){
            if (signDate.sign_date.equals(currentyyyyMMdd))
                btnSign.setEnabled(false);
        }
    }
}
