/*
 * Tests the promotion page, which the index opens when it receives its promotion broadcast with an
 * id. Each test builds the index, sends the broadcast, checks the started intent, and builds the
 * page from it. One test checks that the page's row types follow the data's groups, and that the
 * voucher is refused when logged out, given once, and refused again later. The other taps the egg
 * row through its prize sequence, the daily limit and the membership rule. Dialog messages are
 * read from the latest dialog after each tap.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Job 2, a promotion page: reached by the "open_promotion_act" broadcast, its groups, the Wyeth voucher and egg. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {
    /**
     * A type's index in this list is its adapter view type: "focus" is 1, "huishi1" 6 and
     * "huishi2" 7, the egg and voucher rows used below.
     */
    private static final List<String> TYPES = Arrays.asList("", "focus", "add", "goods1", "goods2", "goods3", "huishi1", "huishi2");
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        JsonObject wyeth = server.data.getAsJsonObject("wyeth");
        // This class does not reseed, so the taken vouchers and egg tries are cleared here to keep
        // each test's first tap a first-time request.
        wyeth.add("vouchersTaken", new JsonObject());
        wyeth.add("eggTries", new JsonObject());
    }

    /** The promotion page that IndexActivity opens when it hears "open_promotion_act" for an id. */
    private PromotionActivity open(String id) throws InterruptedException {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        // Among the application's registered receivers, the one listening for the promotion action
        // must carry RECEIVER_NOT_EXPORTED.
        for (ShadowApplication.Wrapper receiver : shadowOf(index.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(IndexActivity.BC_OPEN_PROMOTION_ACT)) {
                // other apps' broadcasts do not reach it
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        // The promotion id travels as "actUrl" in the broadcast and comes back as "promotion_id"
        // on the started page.
        index.sendBroadcast(new Intent(IndexActivity.BC_OPEN_PROMOTION_ACT).putExtra("actUrl", id));
        StubHttp.settle();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("promotion_id"));
        // Built from the captured intent so that the page reads the same id.
        PromotionActivity page = Robolectric.buildActivity(PromotionActivity.class, next).setup().get();
        StubHttp.settle();
        return page;
    }

    /**
     * Taps the picture in the given row, returns the latest dialog's message and dismisses it, so
     * that each call reads the dialog its own tap opened.
     */
    private String tapAndReadDialog(PromotionActivity page, int row) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.rv_theme_promotion);
        StubHttp.itemView(list, row).findViewById(R.id.iv_pic).performClick();
        StubHttp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return text;
    }

    @Test
    public void thePageShowsTheDataGroupsInRowsAndAVoucherIsTakenOnceAMonth() throws Exception {
        PromotionActivity page = open("12");
        JsonObject data = server.data.getAsJsonObject("promotions").getAsJsonObject("12");
        assertEquals(data.get("name").getAsString(), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        List<Integer> expected = new ArrayList<>();
        for (JsonElement g : data.getAsJsonArray("menu")) {
            String type = g.getAsJsonObject().get("type").getAsString();
            int n = g.getAsJsonObject().getAsJsonArray("items").size();
            // Rows per group: focus always takes one; goods2 pairs items and goods3 groups them in
            // threes, rounding up; other groups take one row per item. Five goods3 items give (5 +
            // 2) / 3 = 2 rows.
            int rows = type.equals("focus") ? 1 : type.equals("goods2") ? (n + 1) / 2 : type.equals("goods3") ? (n + 2) / 3 : n;
            for (int i = 0; i < rows; i++) {
                expected.add(TYPES.indexOf(type));
            }
        }
        RecyclerView list = page.findViewById(R.id.rv_theme_promotion);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(list.getAdapter().getItemViewType(i));
        }
        assertEquals(expected, shown);
        // The first type-7 row is the voucher.
        int voucherRow = shown.indexOf(7);

        // logged out, asking for the voucher leads to login
        RecyclerView rows = page.findViewById(R.id.rv_theme_promotion);
        StubHttp.itemView(rows, voucherRow).findViewById(R.id.iv_pic).performClick();
        // Without a login the voucher tap starts the login screen and shows no dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        StubHttp.login("13800000001");
        JsonObject voucher = server.data.getAsJsonObject("wyeth").getAsJsonObject("voucher");
        assertEquals("恭喜您领到" + voucher.get("name").getAsString() + "！", tapAndReadDialog(page, voucherRow));
        JsonObject user = StubServer.find(server.data.getAsJsonArray("users"), "username", "13800000001");
        // The server files the voucher under its code, "-" and the phone.
        assertNotNull(StubServer.find(user.getAsJsonArray("vouchers"), "voucherCode", voucher.get("code").getAsString() + "-13800000001"));

        // asked for twice: the server refuses and the screen shows why
        assertEquals("本月已经领过券了（一个月只能领一次）！", tapAndReadDialog(page, voucherRow));
    }

    @Test
    public void theEggGivesThePrizesInTurnUpToThreeTimesADayAndOnlyToMembers() throws Exception {
        StubHttp.login("13800000001");
        PromotionActivity page = open("12");
        RecyclerView list = page.findViewById(R.id.rv_theme_promotion);
        int eggRow = -1;
        // Scans forward until the first type-6 row is found.
        for (int i = 0; eggRow < 0; i++) {
            eggRow = list.getAdapter().getItemViewType(i) == 6 ? i : -1;
        }
        // The prizes come in a fixed turn: 5-yuan coupon, miss, 10-yuan coupon; a fourth try the
        // same day is refused.
        assertEquals("恭喜您砸中5元优惠券！", tapAndReadDialog(page, eggRow));
        assertEquals("没能砸中金蛋，请重新尝试！", tapAndReadDialog(page, eggRow));
        assertEquals("恭喜您砸中10元优惠券！", tapAndReadDialog(page, eggRow));
        assertEquals("已超过活动次数（-天只能砸三次）！", tapAndReadDialog(page, eggRow));

        // Removing the first entry takes the logged-in phone off the egg list; finally appends it
        // again so that later tests find it.
        server.data.getAsJsonObject("wyeth").getAsJsonArray("eggMembers").remove(0);
        try {
            assertTrue(tapAndReadDialog(page, eggRow).startsWith("非惠氏组成员"));
        } finally {
            server.data.getAsJsonObject("wyeth").getAsJsonArray("eggMembers").add("13800000001");
        }
    }
}
