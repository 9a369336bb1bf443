/*
 * Lets the user pick a date from the current month or the next one and hands it back as an
 * activity result. The optional incoming "select_date" extra is split on "-" into year, month and
 * day, and it decides which grid starts with a highlighted day. A tap on either grid clears the
 * other grid, returns "select_date" as year-month-day with RESULT_OK, and finishes. initData must
 * run before initView because the view setup reads mSelectDate.
 */
package com.lorvodor.hxyxtoto.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.calendar.view.GridCalendarView;
import com.lorvodor.hxyxtoto.calendar.view.MonthView;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;

import java.util.Calendar;

public class CalendarActivity extends BaseActivity {
    private String mSelectDate;
    private GridCalendarView gridCalendarView;
    private GridCalendarView gridCalendarView2;

    /**
     * Builds the launch intent. The date is expected as three dash-separated parts with a 1-based
     * month, the same shape the result uses.
     */
    public static Intent newIntent(Context context, String date) {
        Intent mIntent = new Intent(context, CalendarActivity.class);
        mIntent.putExtra("select_date", date);
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        initData();
        initView();
    }

    private void initData() {
        mSelectDate = getIntent().getStringExtra("select_date");
    }

    private void initView() {
        String[] mArrDate;
        if (!TextUtils.isEmpty(mSelectDate))
            mArrDate = mSelectDate.split("-");
        else
            mArrDate = null;

        Calendar now = Calendar.getInstance();
        int theYear = now.get(Calendar.YEAR);
        int theMonth = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        gridCalendarView = (GridCalendarView) findViewById(R.id.gridMonthView1);
        if (mArrDate != null) {
            // Only the month part is compared, after conversion to the 0-based Calendar index. The
            // length is checked first so parseInt never sees a missing part, but a non-numeric
            // month throws NumberFormatException.
            if (mArrDate.length == 3 && Integer.parseInt(mArrDate[1]) - 1 == theMonth) {
                gridCalendarView.setSelectDate(mArrDate[2]);
                gridCalendarView.setSelected(true);
            } else {
                gridCalendarView.setSelected(false);
            }
        } else {
            // With no date given, day 0 is stored so no cell matches; leaving the value at -1
            // would make setCalendarInfo start from today's day.
            gridCalendarView.setSelectDate("0");
            gridCalendarView.setSelected(true);
        }
        // Must come after setSelectDate and setSelected, because setCalendarInfo reads both to
        // settle the highlighted day.
        gridCalendarView.setCalendarInfo(now);
        gridCalendarView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(String year, String month, String day) {
                gridCalendarView2.clearSelectDate();
                Intent mIntent = new Intent();
                mIntent.putExtra("select_date", year + "-" + month + "-" + day);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        // Calendar normalises month 12 into January of the next year; the day is clamped to the
        // length of that month so it cannot roll into the month after.
        now.set(theYear, theMonth + 1, 1);
        // Example: on the 31st, with a 30-day next month, the day becomes 30.
        now.set(Calendar.DAY_OF_MONTH, Math.min(day, now.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Re-read so the comparison below uses next month's index, which wraps to 0 after a
        // December start.
        theMonth = now.get(Calendar.MONTH);
        gridCalendarView2 = (GridCalendarView) findViewById(R.id.gridMonthView2);
        if (mArrDate != null && mArrDate.length == 3 && Integer.parseInt(mArrDate[1]) - 1 == theMonth) {
            gridCalendarView2.setSelectDate(mArrDate[2]);
            gridCalendarView2.setSelected(true);
        } else
            gridCalendarView2.setSelected(false);

        gridCalendarView2.setCalendarInfo(now);
        gridCalendarView2.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(String year, String month, String day) {
                gridCalendarView.clearSelectDate();

                Intent mIntent = new Intent();
                mIntent.putExtra("select_date", year + "-" + month + "-" + day);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click routed here, such as the back button, closes without calling setResult, so the
        // caller receives RESULT_CANCELED.
        finish();
    }
}
