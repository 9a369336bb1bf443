/*
 * Drives the points mall under Robolectric against the stub server, which is reseeded before each
 * test. Each test logs a member in, reaches the mall home through the index's My tab, and walks
 * through lists, search, item detail, order confirmation and exchange. The helpers chain screens
 * by taking the activity started by the last click and calling settle so that pending stub HTTP
 * replies have landed before views are read. Tests then read the member's JSON record on the
 * server, so they check both what the screens show and what the server stored, such as the points
 * balance and the exchange records. The calendar tests pick a booking date by drawing a month grid
 * and tapping it at pixel positions.
 */
package com.lorvodor.hxyxtoto.ui.activity.integral;

import static com.lorvodor.hxyxtoto.StubHttp.laidOut;
import static com.lorvodor.hxyxtoto.StubHttp.next;
import static com.lorvodor.hxyxtoto.StubHttp.row;
import static com.lorvodor.hxyxtoto.StubHttp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.calendar.CalendarActivity;
import com.lorvodor.hxyxtoto.calendar.view.GridCalendarView;
import com.lorvodor.hxyxtoto.ui.activity.address.AddressManagerActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;

import java.util.Calendar;
import java.util.Locale;

import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 18, the points mall: from My's tile through the exchange, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {
    /**
     * Kept per test so that the helpers and the assertions read the same data set that setUp
     * reseeded.
     */
    private StubServer server;
    /**
     * The member's live record inside the server data; the server changes it in place, so reading
     * points or exchanges after a flow shows the server-side result.
     */
    private JsonObject member;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        // Reseed before taking the member so that each test starts from a balance of 2600 and an
        // empty exchanges array, which the tests rely on.
        StubHttp.reseed();
        member = server.data.getAsJsonObject("members").getAsJsonObject("13800000001");
        // Log in before any screen is built, so that My shows the member's tiles and balance on
        // its first load.
        StubHttp.login("13800000001");
    }

    /** The points home, opened from the member's "积分商城" tile on My. */
    private IntegralActivity openHome() throws InterruptedException {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Lets the index's stub requests answer before the My tab is clicked; without it the tab's
        // views may still be empty.
        settle();
        index.findViewById(R.id.btn_my).performClick();
        settle();
        // Checks the seeded balance on My first, so a bad seed fails here and not deep inside a
        // mall flow.
        assertEquals("我的积分：2600", text(index, R.id.tv_member_score));
        // Finds the tile by its label and clicks the tile's inner layout view, not the row itself.
        row(index.findViewById(R.id.rv_my), R.id.tv_name, "积分商城").findViewById(R.id.layout).performClick();
        // next returns the activity that the last click started; settle after it lets the home's
        // requests fill its lists.
        IntegralActivity home = next(IntegralActivity.class);
        settle();
        return home;
    }

    /**
     * Clicks the named row in the home's range list and returns the detail screen it starts,
     * already settled.
     */
    private IntegralProductDetailActivity openItem(IntegralActivity home, String name) throws InterruptedException {
        row(home.findViewById(R.id.rv_integral_exchange_list), R.id.tv_name, name).performClick();
        IntegralProductDetailActivity detail = next(IntegralProductDetailActivity.class);
        settle();
        return detail;
    }

    /** Confirms the order screen with an address picked from the address manager, then the dialog's "确定". */
    private void confirm(IntegralOrderConfirmActivity order) throws InterruptedException {
        // The address row starts the address manager for a result, and the test answers it
        // directly instead of running that screen.
        order.findViewById(R.id.rl_address).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), pick.getComponent().getClassName());
        // -1 is RESULT_OK; the address goes back as a JSON string in the "address" extra, the form
        // the order screen parses.
        shadowOf(order).receiveResult(pick, -1, new Intent().putExtra("address",
                "{\"pk\":\"A1\",\"firstName\":\"张三\",\"cellphone\":\"13800000001\",\"line1\":\"人民中路10号\"}"));
        // Submitting only opens a confirmation dialog. The order is sent from its positive button,
        // and the final settle lets the server's reply arrive.
        order.findViewById(R.id.btn_submit_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Reads a TextView's text as a String, so that assertEquals compares plain strings.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheBalanceAndTheDataItems() throws Exception {
        IntegralActivity home = openHome();
        // The header shows the balance, the level name and the points about to expire, all from
        // the seeded member.
        assertEquals("2600", text(home, R.id.tv_grade_value));
        assertEquals("金卡会员", text(home, R.id.tv_user_level));
        assertEquals("200", text(home, R.id.tv_expired_grade_value));
        // the first range tab (500-3000) lists the data's items in it, in their order
        RecyclerView range = laidOut(home.findViewById(R.id.rv_integral_exchange_list));
        String[] inRange = {"维生素C咀嚼片 60片", "电动牙刷", "上臂式电子血压计", "宁夏枸杞 250g", "基础体检套餐", "同城洗车一次"};
        assertEquals(inRange.length, range.getAdapter().getItemCount());
        for (int i = 0; i < inRange.length; i++) {
            assertEquals(inRange[i], ((TextView) range.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        // List rows format a price as points, "+", then "￥" and the money with two decimals: 2000
        // points and no money gives "2000+￥0.00".
        assertEquals("2000+￥0.00", ((TextView) row(range, R.id.tv_name, "电动牙刷").findViewById(R.id.tv_product_price)).getText().toString());
        // the 0-point group holds the items tagged is0Gou
        RecyclerView zero = laidOut(home.findViewById(R.id.rv_classify_exchange_list));
        // Exactly two seeded items carry the 0-point tag; row also confirms that one of them is
        // the goji item.
        assertEquals(2, zero.getAdapter().getItemCount());
        row(zero, R.id.tv_name, "宁夏枸杞 250g");
        // the rule tab shows the data's rule pictures in the X5 WebView
        home.findViewById(R.id.btn_integral_rule).performClick();
        settle();
        WebView rule = home.findViewById(R.id.webView);
        // The WebView wraps a platform WebView, reached through getView. Its shadow keeps the last
        // HTML passed to loadDataWithBaseURL, and the test checks only the image paths in it.
        String page = shadowOf((android.webkit.WebView) rule.getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("rule/integral_rule1.jpg") && page.contains("rule/integral_rule2.jpg"));
    }

    @Test
    public void searchKeepsTheWordAndListsTheMatches() throws Exception {
        IntegralActivity home = openHome();
        home.findViewById(R.id.btn_search).performClick();
        IntegralSearchActivity search = next(IntegralSearchActivity.class);
        settle();
        // Five hot keywords come from the data before anything is typed.
        assertEquals(5, laidOut(search.findViewById(R.id.rv_hot_key_list)).getAdapter().getItemCount());
        EditText word = search.findViewById(R.id.et_search);
        word.setText("枸杞");
        // The keyboard's search action starts the result list, with no button press.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        IntegralProductListActivity list = next(IntegralProductListActivity.class);
        settle();
        RecyclerView found = laidOut(list.findViewById(R.id.rv_integral_product_list));
        // Only one item matches the word; its price string shows that it is the 800-point item.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("800+￥0.00", ((TextView) row(found, R.id.tv_name, "宁夏枸杞 250g").findViewById(R.id.tv_product_price)).getText().toString());
        // the word is kept in the history the search screen shows next time
        search = Robolectric.buildActivity(IntegralSearchActivity.class).setup().get();
        RecyclerView history = laidOut(search.findViewById(R.id.rv_history_key_list));
        assertEquals(1, history.getAdapter().getItemCount());

        // the home's lists: a points range, what the balance can buy, a category
        home.findViewById(R.id.rl_over_10000_btn).performClick();
        settle();
        RecyclerView range = laidOut(home.findViewById(R.id.rv_integral_exchange_list));
        assertEquals(1, range.getAdapter().getItemCount());
        row(range, R.id.tv_name, "不锈钢保温杯");
        home.findViewById(R.id.tv_can_list).performClick();
        list = next(IntegralProductListActivity.class);
        settle();
        // Six items match; the list screen is a new activity, so it is settled before counting.
        assertEquals(6, laidOut(list.findViewById(R.id.rv_integral_product_list)).getAdapter().getItemCount());
        home.findViewById(R.id.tv_type_more).performClick();
        list = next(IntegralProductListActivity.class);
        settle();
        // The category button's label shows which category the list was opened with; that category
        // has two items.
        assertEquals("保健养生", ((TextView) list.findViewById(R.id.btn_all_category)).getText().toString());
        RecyclerView category = laidOut(list.findViewById(R.id.rv_integral_product_list));
        assertEquals(2, category.getAdapter().getItemCount());
        row(category, R.id.tv_name, "基础体检套餐");
    }

    @Test
    public void anExchangeTakesThePointsAndIsListed() throws Exception {
        IntegralActivity home = openHome();
        IntegralProductDetailActivity detail = openItem(home, "电动牙刷");
        // The detail screen puts spaces around the "+", unlike the list rows.
        assertEquals("2000 + ￥0.00", text(detail, R.id.tv_integral_price));
        detail.findViewById(R.id.btn_go_exchange).performClick();
        IntegralOrderConfirmActivity order = next(IntegralOrderConfirmActivity.class);
        confirm(order);
        // The success screen's record button leads back to the points tab, so the next assertions
        // read the home opened at the start.
        IntegralExchangeActivity done = next(IntegralExchangeActivity.class);
        done.findViewById(R.id.btn_exchange_record).performClick();
        settle();
        // the points tab of the running points screen shows the new balance and the exchange
        assertEquals("600", text(home, R.id.tv_current_integral));
        RecyclerView records = laidOut(home.findViewById(R.id.rv_integral_list));
        assertEquals(1, records.getAdapter().getItemCount());
        // The record row shows the quantity as "X" plus the count.
        assertEquals("X1", ((TextView) row(records, R.id.tv_product_name, "电动牙刷").findViewById(R.id.tv_amount_goods)).getText().toString());
        // The server's record holds the same balance, so the screen did not compute it locally.
        assertEquals(600, member.get("points").getAsInt());
    }

    @Test
    public void aRegisteredItemTakesTheFormAndTheCalendarDateAndMoneyDueGoesToPayment() throws Exception {
        IntegralActivity home = openHome();
        IntegralProductDetailActivity detail = openItem(home, "基础体检套餐");
        detail.findViewById(R.id.btn_go_exchange).performClick();
        IntegralOrderConfirmActivity order = next(IntegralOrderConfirmActivity.class);
        ((EditText) order.findViewById(R.id.et_customer_name)).setText("张三");
        ((RadioButton) order.findViewById(R.id.rb_sex_male)).setChecked(true);
        ((RadioButton) order.findViewById(R.id.rb_no)).setChecked(true);
        ((EditText) order.findViewById(R.id.et_customer_id)).setText("530102199003051234");
        // The date row starts the calendar for a result. The test builds that calendar from the
        // same intent, so it receives the same extras.
        order.findViewById(R.id.tv_select_time).performClick();
        Intent pickDate = shadowOf(order).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, pickDate).setup().get();
        String date = tapWednesdayOfTheThirdWeekNextMonth(calendar);
        // The calendar's own result intent is handed back to the order as RESULT_OK, as the system
        // would do.
        shadowOf(order).receiveResult(pickDate, -1, shadowOf(calendar).getResultIntent());
        // The order screen shows the picked date exactly as computed from the grid position.
        assertEquals(date, text(order, R.id.tv_select_time));
        confirm(order);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // Payment is started with type 2 and the item's money part, 20, as order_price.
        assertEquals(2, pay.getIntExtra("type", 0));
        assertEquals(20f, pay.getFloatExtra("order_price", 0), 0.001);
        JsonObject record = member.getAsJsonArray("exchanges").get(0).getAsJsonObject();
        // The server has already stored the exchange, with the date and the form's sfzcode, before
        // payment.
        assertEquals(date, record.get("date").getAsString());
        assertEquals("530102199003051234", record.get("sfzcode").getAsString());
        // 2600 − 1200 = 1400: the points part is taken at confirmation even though money is still
        // due.
        assertEquals(1400, member.get("points").getAsInt());
    }

    /** Lays out and draws the month of a calendar's grid (taps read the drawn days) and taps the cell at that column and row. */
    private static View tapDay(View month, int column, int row) {
        // The width is fixed at 480 and the height left unspecified, so the month view sets its
        // own height from its number of weeks.
        month.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        month.layout(0, 0, month.getMeasuredWidth(), month.getMeasuredHeight());
        // The bitmap height is at least 1 because createBitmap rejects a zero height.
        month.draw(new Canvas(Bitmap.createBitmap(480, Math.max(1, month.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
        // The cell size comes from the display width, not the 480-pixel measure, matching how the
        // grid sizes its cells. With a 700-pixel display a cell is 100 px, and column 3, row 2 is
        // tapped at (350, 250).
        float cell = month.getResources().getDisplayMetrics().widthPixels / 7f;
        float x = cell * (column + 0.5f), y = cell * (row + 0.5f);
        // A DOWN and an UP at the same point, 10 ms apart, make one tap.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        return month;
    }

    /** Taps the day in the second month's third row, fourth column (a weekday after today) and returns the date picked. */
    private static String tapWednesdayOfTheThirdWeekNextMonth(CalendarActivity calendar) {
        // Child 1 of the second grid is the next month's view, the one the date formula below
        // describes.
        ViewGroup grid = calendar.findViewById(R.id.gridMonthView2);
        tapDay(grid.getChildAt(1), 3, 2);
        // A bookable day closes the calendar with a result; a refused day leaves it open.
        assertTrue(calendar.isFinishing());
        Calendar next = Calendar.getInstance();
        // Set the day to 1 before adding a month, so that a date such as the 31st cannot clamp
        // into a different month.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        // Day = row × 7 + column − (weekday of the 1st − 1) + 1, with Sunday in column 0. If next
        // month starts on a Tuesday (DAY_OF_WEEK 3): 14 + 3 − 2 + 1 = 16, a Wednesday.
        int day = 2 * 7 + 3 - (next.get(Calendar.DAY_OF_WEEK) - 1) + 1;
        // Locale.ROOT keeps ASCII digits whatever the default locale; the yyyy-MM-dd shape must
        // match the order screen's text.
        return String.format(Locale.ROOT, "%d-%02d-%02d", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, day);
    }

    @Test
    public void theCalendarIsAsTallAsTheShownMonthsWeeksAndARefusedSundayIsNotSelected() {
        // Built without an intent, since only the grid's tap and size rules are checked here.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // a Sunday in the third week of next month: weekends cannot be booked
        View month = tapDay(((ViewGroup) calendar.findViewById(R.id.gridMonthView2)).getChildAt(1), 0, 2);
        assertFalse(calendar.isFinishing());
        Canvas redrawn = new Canvas(Bitmap.createBitmap(480, month.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
        month.draw(redrawn);
        // Redraws the month and checks every text drawn; none may be the label that a selected day
        // shows.
        for (int i = 0; i < shadowOf(redrawn).getTextHistoryCount(); i++) {
            assertNotEquals("预约", shadowOf(redrawn).getDrawnTextEvent(i).text);
        }

        // February 2015 began on a Sunday and takes four weeks, August 2015 six
        float cell = month.getResources().getDisplayMetrics().widthPixels / 7f;
        GridCalendarView grid = calendar.findViewById(R.id.gridMonthView2);
        for (int[] shown : new int[][]{{Calendar.FEBRUARY, 4}, {Calendar.AUGUST, 6}}) {
            Calendar first = Calendar.getInstance();
            // set(year, month, day) fixes these months whatever today's date is.
            first.set(2015, shown[0], 1);
            grid.setCalendarInfo(first);
            // forceLayout makes measure recompute instead of reusing the earlier size.
            month.forceLayout();
            month.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Expected height = weeks × cell, truncated to int; four weeks of 100-pixel cells
            // gives 400.
            assertEquals((int) (shown[1] * cell), month.getMeasuredHeight());
        }
    }

    @Test
    public void moreThanTheBalanceIsRefusedByTheServerAndAnEmptyStockCannotBeExchanged() throws Exception {
        IntegralActivity home = openHome();
        IntegralProductDetailActivity detail = openItem(home, "电动牙刷");
        detail.findViewById(R.id.ib_add).performClick();
        detail.findViewById(R.id.btn_go_exchange).performClick();
        IntegralOrderConfirmActivity order = next(IntegralOrderConfirmActivity.class);
        confirm(order);
        assertEquals("您当前积分不够兑换此商品", StubHttp.toast());
        assertEquals(2600, member.get("points").getAsInt());
        assertEquals(0, member.getAsJsonArray("exchanges").size());

        detail = openItem(home, "宁夏枸杞 250g");
        Button exchange = detail.findViewById(R.id.btn_go_exchange);
        assertFalse(exchange.isEnabled());
        assertEquals("无库存", exchange.getText().toString());
    }
}
