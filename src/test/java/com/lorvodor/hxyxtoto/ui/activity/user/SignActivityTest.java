/*
 * Checks the daily sign-in screen against the stub server. Each test reseeds the stub data, logs a
 * member in and builds SignActivity through Robolectric. It then reads both the screen's views and
 * that member's JSON record in the server data. The first test signs once, checks the calendar,
 * the counters and the points, and reopens the screen. The second taps twice before the first
 * answer is handled, and checks that the server keeps a single sign.
 */
package com.lorvodor.hxyxtoto.ui.activity.user;

import static com.lorvodor.hxyxtoto.StubHttp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/** Job 19, daily sign-in: SignActivity, which nothing starts, opened from its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {
    /**
     * The member's record is looked up in server.data, so the assertions below can read what the
     * server changed without making another request.
     */
    private StubServer server;
    private JsonObject member;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        // The member is looked up only after reseeding, so both tests start from the same points
        // and an empty signs array.
        StubHttp.reseed();
        member = server.data.getAsJsonObject("members").getAsJsonObject("13800000001");
        StubHttp.login("13800000001");
    }

    private SignActivity open() throws InterruptedException {
        // setup() runs the activity through create, start and resume, which starts its loading;
        // settle is called before returning so the asserts see the loaded calendar and counters.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        settle();
        return sign;
    }

    @Test
    public void signingInMarksTheDayAndAddsTheRulesPoints() throws Exception {
        SignActivity sign = open();
        assertEquals("每日签到可得10积分，每天限签一次", ((TextView) sign.findViewById(R.id.tv_sign_notice)).getText().toString());
        MaterialCalendarView calendar = sign.findViewById(R.id.mcv_calendar);
        // An empty selection before the tap shows that the seeded member has no sign for today.
        assertTrue(calendar.getSelectedDates().isEmpty());

        sign.findViewById(R.id.btn_sign).performClick();
        settle();
        assertEquals(CalendarDay.from(new Date()), calendar.getSelectedDates().get(0));
        assertEquals("1", ((TextView) sign.findViewById(R.id.tv_signed_days)).getText().toString());
        assertEquals("10", ((TextView) sign.findViewById(R.id.tv_point_in_month)).getText().toString());
        assertFalse(sign.findViewById(R.id.btn_sign).isEnabled());
        // The points after one sign-in. The second test expects the same value after its refused
        // second tap, which shows that a refusal adds nothing.
        assertEquals(2610, member.get("points").getAsInt());

        // opened again the same day, the day stays marked and signing stays off
        sign = open();
        // A fresh activity instance has to rebuild today's mark from the server data, because
        // nothing is carried over from the first instance's views.
        assertEquals(1, ((MaterialCalendarView) sign.findViewById(R.id.mcv_calendar)).getSelectedDates().size());
        assertFalse(sign.findViewById(R.id.btn_sign).isEnabled());
    }

    @Test
    public void aSecondSignInOnTheSameDayIsRefused() throws Exception {
        SignActivity sign = open();
        sign.findViewById(R.id.btn_sign).performClick();
        // This polls the server record for up to 20 seconds instead of calling settle, so the app
        // has not yet handled the answer when the second tap comes.
        long end = System.currentTimeMillis() + 20000;
        while (member.getAsJsonArray("signs").size() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        // tapped again before the app has handled the answer and reloaded the day
        assertTrue(sign.findViewById(R.id.btn_sign).isEnabled());
        sign.findViewById(R.id.btn_sign).performClick();
        settle();
        assertEquals("签到失败", StubHttp.toast());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(1, member.getAsJsonArray("signs").size());
        // The stored sign uses the yyyy-MM-dd form of today's date.
        assertEquals(today, member.getAsJsonArray("signs").get(0).getAsString());
        assertEquals(2610, member.get("points").getAsInt());
        // After both answers are handled, the successful one leaves the button disabled.
        assertFalse(sign.findViewById(R.id.btn_sign).isEnabled());
    }
}
