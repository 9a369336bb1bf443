/*
 * Covers taking vouchers from the offer list, redeeming codes into in-store vouchers, and the
 * voucher lists filtered by state. The tests change four JSON arrays in place: the user's vouchers
 * and offlineVouchers, and the server's voucherOffers and crmCodes. setUp deep-copies each of
 * these into seed, and tearDown puts the copies back, so no test sees another's changes. The
 * helpers click a row or a state button inside a voucher fragment and then settle, and toast reads
 * the text of the app's custom toast.
 */
package com.lorvodor.hxyxtoto.ui.activity.voucher;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Job 17, vouchers: taking one, redeeming a code and the lists of the user's vouchers by state. */
@RunWith(RobolectricTestRunner.class)
public class GetVoucherActivityTest {
    private StubServer server;
    private JsonObject user;
    /**
     * These are keyed by list name. deepCopy is needed because the tests add to the live arrays; a
     * plain reference would change along with them.
     */
    private final Map<String, JsonElement> seed = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        user = StubServer.find(server.data.getAsJsonArray("users"), "username", "13800000001");
        for (String list : new String[]{"vouchers", "offlineVouchers"}) {
            seed.put(list, user.get(list).deepCopy());
        }
        for (String list : new String[]{"voucherOffers", "crmCodes"}) {
            seed.put(list, server.data.get(list).deepCopy());
        }
        // This logs in with a username and password, so the voucher requests run as this user.
        StubHttp.logIn("13800000001", "abc123");
    }

    @After
    public void tearDown() {
        // tearDown replaces each property with its saved copy, and it runs even when an assertion
        // failed.
        user.add("vouchers", seed.get("vouchers"));
        user.add("offlineVouchers", seed.get("offlineVouchers"));
        server.data.add("voucherOffers", seed.get("voucherOffers"));
        server.data.add("crmCodes", seed.get("crmCodes"));
    }

    private static String toast() {
        // This reads R.id.toast_text from the latest toast's view, so it depends on the app's
        // toast layout and fails if no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static void take(GetVoucherActivity screen, String promotionCode) throws InterruptedException {
        // The offer row is chosen by the promotion code shown in tv_coupons_code. The click goes
        // to that row's rl_get_coupons button rather than to the whole row.
        RecyclerView offers = screen.findViewById(R.id.rv_voucher_list);
        StubHttp.row(offers, R.id.tv_coupons_code, promotionCode).findViewById(R.id.rl_get_coupons).performClick();
        StubHttp.settle();
    }

    private static RecyclerView list(VoucherManagerActivity vouchers, int tab) {
        // The index picks a fragment from the activity's fragment manager. The tests use 0 for the
        // online vouchers and 1 for the in-store vouchers.
        return vouchers.getFragmentManager().getFragments().get(tab).getView().findViewById(R.id.rv_voucher_list);
    }

    private static void tab(VoucherManagerActivity vouchers, int tab, int button) throws InterruptedException {
        // The button is one of the fragment's state filters, such as used, invalid or expired.
        vouchers.getFragmentManager().getFragments().get(tab).getView().findViewById(button).performClick();
        StubHttp.settle();
    }

    @Test
    public void aVoucherTakenFromTheHomeNoticeIsInMyVouchers() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        RecyclerView home = StubHttp.laidOut(index.findViewById(R.id.rv_theme_index));
        // Adapter position 1 of the home list holds the notice view, and its child 1 is the
        // voucher notice.
        ViewGroup notices = home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nv_notice_view);
        assertEquals("新会员领20元优惠券", ((TextView) notices.getChildAt(1)).getText().toString());
        notices.getChildAt(1).performClick();
        GetVoucherActivity offers = StubHttp.next(GetVoucherActivity.class);
        StubHttp.settle();

        // Three offers give three outcomes: P88 is used up, P10 has expired, and only P20
        // succeeds. That is why the user's list grows by one, to 4.
        take(offers, "P88");
        assertEquals("已经领完了", toast());
        take(offers, "P10");
        assertEquals("优惠券过期了", toast());
        take(offers, "P20");
        assertEquals("领取成功！", toast());
        assertEquals(4, user.getAsJsonArray("vouchers").size());
        // now received: it opens the user's vouchers
        take(offers, "P20");
        VoucherManagerActivity vouchers = StubHttp.next(VoucherManagerActivity.class);
        StubHttp.settle();

        RecyclerView valid = list(vouchers, 0);
        // The 4 vouchers are split by state: 2 valid, 1 used (V5-0001) and 1 invalid (V95-0001).
        assertEquals(2, valid.getAdapter().getItemCount());
        View taken = StubHttp.row(valid, R.id.tv_name, "新会员20元券");
        assertEquals("20.00元", ((TextView) taken.findViewById(R.id.tv_value)).getText().toString());
        tab(vouchers, 0, R.id.rb_online_voucher_used);
        // StubHttp.row is called here only for its lookup of the row with that code; the count
        // below checks that it is the only row.
        StubHttp.row(list(vouchers, 0), R.id.tv_voucher_code, "V5-0001");
        assertEquals(1, list(vouchers, 0).getAdapter().getItemCount());
        tab(vouchers, 0, R.id.rb_online_voucher_invalid);
        StubHttp.row(list(vouchers, 0), R.id.tv_voucher_code, "V95-0001");
        assertEquals(1, list(vouchers, 0).getAdapter().getItemCount());
    }

    @Test
    public void aVoucherCodeIsRedeemedOnceIntoTheInStoreVouchers() throws Exception {
        GetVoucherActivity offers = Robolectric.buildActivity(GetVoucherActivity.class).setup().get();
        StubHttp.settle();
        // Each pair holds a code to type and the toast expected for it. The same code goes in
        // twice to prove it can be redeemed only once, and then an unknown code is tried.
        String[][] tries = {{"CRM8888", "兑换成功，请到我的优惠券列表中查看！"}, {"CRM8888", "该优惠券码已被兑换"}, {"CRM0000", "优惠券码无效"}};
        for (String[] code : tries) {
            offers.findViewById(R.id.btn_voucher_code).performClick();
            // The latest dialog is the code-entry dialog that the click just opened.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_code)).setText(code[0]);
            dialog.findViewById(R.id.btn_confirm).performClick();
            StubHttp.settle();
            assertEquals(code[1], toast());
        }
        // Only the first attempt succeeds, so the in-store list grows by one, to 3, and the code's
        // record notes which user redeemed it.
        assertEquals(3, user.getAsJsonArray("offlineVouchers").size());
        assertEquals("13800000001", StubServer.find(server.data.getAsJsonArray("crmCodes"), "code", "CRM8888").get("redeemedBy").getAsString());

        VoucherManagerActivity vouchers = Robolectric.buildActivity(VoucherManagerActivity.class).setup().get();
        StubHttp.settle();
        vouchers.findViewById(R.id.btn_change_voucher).performClick();
        StubHttp.settle();
        assertEquals("我的线下优惠券", ((TextView) vouchers.findViewById(R.id.tv_title_name)).getText().toString());
        RecyclerView valid = list(vouchers, 1);
        // The in-store vouchers are split as 2 valid, including the redeemed CRM8888, and 1
        // expired (C1002), which matches the total of 3.
        assertEquals(2, valid.getAdapter().getItemCount());
        StubHttp.row(valid, R.id.tv_voucher_code, "CRM8888");
        tab(vouchers, 1, R.id.rb_offline_voucher_expired);
        StubHttp.row(list(vouchers, 1), R.id.tv_voucher_code, "C1002");
    }
}
