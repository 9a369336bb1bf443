/*
 * Exercises the cart, order confirmation and payment screens against the stub server, asserting
 * both the amounts shown and the records the server keeps. Screens are chained by taking the
 * intent one activity started and building the next activity from it, or by handing a result back
 * in place of the screen that would return it. Helpers build the shared path: addToCart calls the
 * cart API directly, openCart shows the cart tab, checkout edits the cart and reaches
 * OrderConfirmMallActivity, and pickAddress and typeVoucher return what the address and voucher
 * screens would. Every test reseeds and logs in as USER, and tearDown reseeds again because the
 * tests change carts, vouchers, orders and users in the shared store.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.payment.WechatPayment;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.address.AddressManagerActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.QuickPayTransitionActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;
import com.lorvodor.hxyxtoto.ui.activity.voucher.GetVoucherActivity;
import com.lorvodor.hxyxtoto.ui.activity.voucher.VoucherSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import billing.Billing;
import stubserver.StubServer;

/** Jobs 8-10: the cart, order confirmation and payment, from the cart tab against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {
    /**
     * checkout's first total, 41.50, counts only the two products it adds, so this user's seeded
     * cart starts empty.
     */
    private static final String USER = "13800000002";
    private StubServer server;
    /**
     * Decides which user user() looks up; one test switches it to another seeded user. JUnit makes
     * a new instance for each test, so every test starts with USER.
     */
    private String username = USER;

    @Before
    public void setUp() throws Exception {
        // server.data is the stub's live JSON store, which assertions read right after requests.
        server = StubHttp.server();
        StubHttp.reseed();
        StubHttp.login(USER);
    }

    @After
    public void tearDown() throws Exception {
        StubHttp.reseed(); // the next classes find the seed's users and offers
    }

    private JsonObject user() {
        // Looks the user up again on every call, so the result shows changes from earlier requests
        // such as cart edits or used vouchers.
        return StubServer.find(server.data.getAsJsonArray("users"), "username", username);
    }

    /** What the product screens do when "add to cart" is tapped. */
    private void addToCart(String code, int qty) throws Exception {
        // If the add fails, the callback throws an AssertionError carrying the server's message. A
        // successful add needs no handling because the tests read the cart back from the server.
        HttpLoad.CartModule.addToCart(RuntimeEnvironment.getApplication(), "test", code, qty, new ResponseCallback<HybrisBase>() {
            public void onRequestSuccess(HybrisBase response) {
            }

            public void onRequestFailed(ErrorInfo errorInfo) {
                throw new AssertionError(errorInfo.message);
            }
        });
        // Settling here means the item is on the server before any cart screen loads.
        StubHttp.settle();
    }

    private void settle(Activity activity) throws Exception {
        StubHttp.settle();
        // The layout step after settling lets the tests reach RecyclerView rows through
        // findViewHolderForAdapterPosition once the data has arrived.
        StubHttp.layout(activity);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // Robolectric's setup() takes the activity through create, start and resume, so its first
        // loads are already sent before settle runs.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity);
        return activity;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Robolectric gives back started intents in the order they were started and removes each
        // one it returns. If nothing was started the intent is null, and getComponent throws,
        // failing the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cart tab, opened from the start. */
    private IndexActivity openCart() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The home screen's own loads settle before the cart tab is clicked; the second settle,
        // with layout, fills the cart list.
        StubHttp.settle();
        index.findViewById(R.id.btn_cart).performClick();
        settle(index);
        return index;
    }

    /** The cart tab with two products in it, one of them changed and the other removed, settled. */
    private OrderConfirmMallActivity checkout() throws Exception {
        // 2 x 15.80 + 9.90 gives the 41.50 checked below.
        addToCart("1001001", 2);
        addToCart("1001003", 1);
        IndexActivity index = openCart();
        RecyclerView list = index.findViewById(R.id.cart_list);
        assertEquals("￥41.50", text(index, R.id.tv_total_price)); // 2 x 15.80 + 9.90

        // Row 0 is 1001001, so its plus button takes 2 to 3: 3 x 15.80 + 9.90 = 57.30.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_add).performClick();
        settle(index);
        assertEquals(3, StubServer.find(user().getAsJsonArray("cart"), "code", "1001001").get("qty").getAsInt());
        assertEquals("￥57.30", text(index, R.id.tv_total_price));

        // Row 1, 1001003, is removed only once the latest dialog's positive button is clicked.
        // That leaves 3 x 15.80 = 47.40, and the settle button counts 3 units rather than 1 line.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_product_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(index);
        assertEquals(1, user().getAsJsonArray("cart").size());
        assertEquals("￥47.40", text(index, R.id.tv_total_price));
        assertEquals("结算(3)", text(index, R.id.btn_settle));

        index.findViewById(R.id.btn_settle).performClick();
        // The settle button must start OrderConfirmMallActivity; the intent it sent is used to
        // build the real screen.
        return start(OrderConfirmMallActivity.class, next(index, OrderConfirmMallActivity.class));
    }

    /** Picks the user's address as the address manager hands it back. */
    private void pickAddress(OrderConfirmMallActivity confirm) throws Exception {
        // The confirm screen has to ask the address manager with action_type 1. The test skips
        // that screen and returns the user's first seeded address as JSON text with address_type
        // 0, through the same request.
        confirm.findViewById(R.id.btn_add_address).performClick();
        Intent pick = next(confirm, AddressManagerActivity.class);
        assertEquals(1, pick.getIntExtra("action_type", 0));
        JsonObject address = user().getAsJsonArray("addresses").get(0).getAsJsonObject();
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("address_type", 0).putExtra("address", address.toString()));
        settle(confirm);
    }

    /** A voucher code as the voucher screen hands back one typed into its code box. */
    private void typeVoucher(OrderConfirmMallActivity confirm, String code) throws Exception {
        confirm.findViewById(R.id.layout_cart_coupon).performClick();
        Intent choose = next(confirm, VoucherSelectorActivity.class);
        // cart_code is copied from the request intent, so the code is applied to the same cart the
        // confirm screen asked about.
        shadowOf(confirm).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("cart_code", choose.getStringExtra("cart_code")).putExtra("voucher_code", code));
        settle(confirm);
    }

    @Test
    public void theCartBecomesAnOrderWithAnAddressAndAVoucherAndIsLeftUnpaid() throws Exception {
        OrderConfirmMallActivity confirm = checkout();
        assertEquals("￥55.40", text(confirm, R.id.tv_order_price)); // 47.40 + 8.00 delivery under 99
        pickAddress(confirm);
        assertEquals("李四", text(confirm, R.id.tv_address_name));

        confirm.findViewById(R.id.layout_cart_coupon).performClick();
        Intent choose = next(confirm, VoucherSelectorActivity.class);
        // Unlike typeVoucher, this test runs the selector screen itself, so the server's list of
        // offered vouchers is checked too.
        VoucherSelectorActivity selector = start(VoucherSelectorActivity.class, choose);
        RecyclerView vouchers = selector.findViewById(R.id.rv_voucher_list);
        assertEquals(3, vouchers.getAdapter().getItemCount()); // the expired one is not offered
        // Row 1 is the 9折 voucher, which the V9ZHE used flag checked after ordering confirms.
        vouchers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_voucher).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The result the selector set for itself is handed back to the confirm screen, as the
        // system would do when the selector finishes.
        shadowOf(confirm).receiveResult(choose, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        settle(confirm);
        assertEquals("- ￥4.74", text(confirm, R.id.tv_order_coupon)); // 9折 of 47.40
        // The discount applies to the goods only and the 8.00 delivery stays: 47.40 - 4.74 + 8.00
        // = 50.66.
        assertEquals("￥50.66", text(confirm, R.id.tv_order_price));

        confirm.findViewById(R.id.btn_goto_pay).performClick();
        // Placing the order must empty the cart, mark V9ZHE used and create an order for USER
        // whose code and price go to PaymentActivity.
        StubHttp.settle();
        Intent pay = next(confirm, PaymentActivity.class);
        JsonObject order = server.data.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(USER, order.get("user").getAsString());
        assertEquals(order.get("code").getAsString(), pay.getStringExtra("order_code"));
        // The float extra is compared within 0.001.
        assertEquals(50.66f, pay.getFloatExtra("order_price", 0), 0.001f);
        assertEquals(0, user().getAsJsonArray("cart").size());
        assertTrue(StubServer.find(user().getAsJsonArray("vouchers"), "voucherCode", "V9ZHE").get("used").getAsBoolean());

        PaymentActivity payment = start(PaymentActivity.class, pay);
        assertEquals("￥50.66", text(payment, R.id.tv_order_price));
        ((RadioGroup) payment.findViewById(R.id.rg_pay_type)).check(R.id.rb_pay_wechat);
        payment.findViewById(R.id.btn_pay).performClick();
        StubHttp.settle();
        assertEquals("支付未完成", StubHttp.toast());
        assertFalse(payment.isFinishing());
        // The prepay id the stub built, "wx" plus the order code, reached the billing call.
        assertEquals("wx" + pay.getStringExtra("order_code"), ((WechatPayment) Billing.lastPayload()).prepay_id);
        JsonObject sub = order.getAsJsonArray("subs").get(0).getAsJsonObject();
        // Because the payment did not finish, the sub-order stays CREATED.
        assertEquals("CREATED", sub.get("status").getAsString());
    }

    @Test
    public void aSeededAndATakenVoucherEachLowerTheTotalByTheirRuleAndComeOffAgain() throws Exception {
        // The other user gets a copy of USER's addresses, because pickAddress returns user()'s
        // first address.
        JsonArray addresses = user().getAsJsonArray("addresses").deepCopy();
        username = "13800000001"; // holds 满99减15 from the seed
        user().add("addresses", addresses);
        // The login comes after the switch so that cart and voucher requests act for this user.
        StubHttp.login(username);
        GetVoucherActivity offers = start(GetVoucherActivity.class, null);
        // This takes the P20 offer from the voucher centre, which the comment below names 满120减20.
        StubHttp.row(offers.findViewById(R.id.rv_voucher_list), R.id.tv_coupons_code, "P20").findViewById(R.id.rl_get_coupons).performClick();
        StubHttp.settle();
        addToCart("1001001", 5);
        IndexActivity index = openCart();
        index.findViewById(R.id.btn_settle).performClick();
        OrderConfirmMallActivity confirm = start(OrderConfirmMallActivity.class, next(index, OrderConfirmMallActivity.class));
        pickAddress(confirm);
        assertEquals("￥134.10", text(confirm, R.id.tv_order_price)); // the seed's cart and 5 more: 7 x 15.80 + 23.50, delivered free over 99

        String[][] vouchers = {{"满99减15", "￥119.10"}, {"新会员20元券", "￥114.10"}}; // the taken one: 满120减20
        // 134.10 - 15 = 119.10, since 134.10 is over 99; 134.10 - 20 = 114.10, since it is over
        // 120.
        for (String[] voucher : vouchers) {
            confirm.findViewById(R.id.layout_cart_coupon).performClick();
            Intent choose = next(confirm, VoucherSelectorActivity.class);
            VoucherSelectorActivity selector = start(VoucherSelectorActivity.class, choose);
            StubHttp.row(selector.findViewById(R.id.rv_voucher_list), R.id.tv_name, voucher[0]).findViewById(R.id.layout_voucher).performClick();
            shadowOf(confirm).receiveResult(choose, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
            settle(confirm);
            assertEquals(voucher[1], text(confirm, R.id.tv_order_price));
            // Deleting the voucher and confirming the dialog must bring back 134.10, so each pass
            // of the loop starts with no voucher.
            confirm.findViewById(R.id.btn_coupon_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(confirm);
            assertEquals("￥134.10", text(confirm, R.id.tv_order_price));
        }
    }

    @Test
    public void aPaidAnswerGoesToThePaidOrders() throws Exception {
        // This makes the billing stub report success. The finally block turns it off again so
        // later tests see unpaid payments.
        Billing.setPaid(true);
        try {
            // The payment screen is started directly with a hand-made order code and price,
            // skipping checkout.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                    .putExtra("order_code", "O0901").putExtra("order_price", 27.80f);
            PaymentActivity payment = start(PaymentActivity.class, intent);
            ((RadioGroup) payment.findViewById(R.id.rg_pay_type)).check(R.id.rb_pay_ali);
            payment.findViewById(R.id.btn_pay).performClick();
            StubHttp.settle();
            assertEquals("支付成功", StubHttp.toast());
            // The list of paid orders (type 2) must be started before IndexActivity, because
            // next() returns intents in start order; the screen then finishes.
            assertEquals(2, next(payment, OrderListMallActivity.class).getIntExtra("type", 0));
            next(payment, IndexActivity.class);
            assertTrue(payment.isFinishing());
        } finally {
            Billing.setPaid(false);
        }
    }

    @Test
    public void anOrderLeftWithNothingToPayGoesToThePaidOrders() throws Exception {
        OrderConfirmMallActivity confirm = checkout();
        pickAddress(confirm);
        // VFREE takes the whole total down to ￥0.00.
        typeVoucher(confirm, "VFREE");
        assertEquals("￥0.00", text(confirm, R.id.tv_order_price));
        // With nothing to pay, the confirm screen skips PaymentActivity and goes straight to the
        // paid orders list.
        confirm.findViewById(R.id.btn_goto_pay).performClick();
        StubHttp.settle();
        Intent paid = next(confirm, OrderListMallActivity.class);
        assertEquals(2, paid.getIntExtra("type", 0));
        OrderListMallActivity list = start(OrderListMallActivity.class, paid);
        // The new order is the only one that list shows.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_order_list)).getAdapter().getItemCount());
    }

    @Test
    public void withoutAnAddressNeitherAVoucherNorTheOrderIsTaken() throws Exception {
        OrderConfirmMallActivity confirm = checkout();
        // The order count is taken first so the test can show no order was added.
        int orders = server.data.getAsJsonArray("orders").size();

        confirm.findViewById(R.id.btn_goto_pay).performClick();
        StubHttp.settle();
        assertEquals("请选择收货地址", StubHttp.toast());
        // Without an address no screen is started at all.
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // A voucher is refused with the same toast, and the coupon line stays at ￥0.00.
        typeVoucher(confirm, "V9ZHE");
        assertEquals("请选择收货地址", StubHttp.toast());
        assertEquals("- ￥0.00", text(confirm, R.id.tv_order_coupon));
        assertEquals(orders, server.data.getAsJsonArray("orders").size());
    }

    @Test
    public void aVoucherUnderItsThresholdIsRefused() throws Exception {
        OrderConfirmMallActivity confirm = checkout();
        pickAddress(confirm);
        typeVoucher(confirm, "V20OFF100");
        assertEquals("订单金额未满足优惠券使用条件", StubHttp.toast()); // 47.40 is under its 100
        // The refused voucher leaves the total at 47.40 + 8.00.
        assertEquals("￥55.40", text(confirm, R.id.tv_order_price));
    }

    @Test
    public void anInvoiceWithAnInvalidTaxpayerNumberIsNotTaken() throws Exception {
        OrderConfirmMallActivity confirm = checkout();
        confirm.findViewById(R.id.layout_invoice).performClick();
        Intent ask = next(confirm, InvoiceActivity.class);
        InvoiceActivity invoice = start(InvoiceActivity.class, ask);
        ((RadioGroup) invoice.findViewById(R.id.rg_invoice_title)).check(R.id.rb_invoice_title_corps);
        ((EditText) invoice.findViewById(R.id.et_invoice_message)).setText("示例科技有限公司");
        ((EditText) invoice.findViewById(R.id.et_invoice_code)).setText("9153ABC");
        // The short taxpayer number is refused with a toast, and the invoice screen stays open.
        invoice.findViewById(R.id.btn_confirm).performClick();
        assertEquals("纳税人识别号有误", StubHttp.toast());
        assertFalse(invoice.isFinishing());

        ((EditText) invoice.findViewById(R.id.et_invoice_code)).setText("91530100MA6K000001");
        invoice.findViewById(R.id.btn_confirm).performClick();
        assertTrue(invoice.isFinishing());
        shadowOf(confirm).receiveResult(ask, Activity.RESULT_OK, shadowOf(invoice).getResultIntent());
        // The company title shows as "公司 - " plus the name; once the order is placed, the server
        // stores it as type CORPS with this taxpayer number.
        assertEquals("公司 - 示例科技有限公司", text(confirm, R.id.tv_invoice));

        pickAddress(confirm);
        confirm.findViewById(R.id.btn_goto_pay).performClick();
        StubHttp.settle();
        JsonObject asked = server.data.getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonObject("invoice");
        assertEquals("CORPS", asked.get("type").getAsString());
        assertEquals("91530100MA6K000001", asked.get("taxpayer").getAsString());
    }

    @Test
    public void anotherDeliveryWayAndTheHealthRoadBindingTheServerAsksFor() throws Exception {
        addToCart("1001006", 1);
        IndexActivity index = openCart();
        index.findViewById(R.id.btn_settle).performClick();
        OrderConfirmMallActivity confirm = start(OrderConfirmMallActivity.class, next(index, OrderConfirmMallActivity.class));
        pickAddress(confirm);

        confirm.findViewById(R.id.layout_cart_delivery_way).performClick();
        // The delivery choices appear in a popup window, not a new activity.
        ViewGroup ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_delivery_content);
        ways.getChildAt(1).findViewById(R.id.layout_delivery_item).performClick(); // 加急配送
        settle(confirm);
        assertEquals("+ ￥15.00", text(confirm, R.id.tv_order_delivery));
        // 44.00 minus the 15.00 express fee leaves 29.00 for the goods.
        assertEquals("￥44.00", text(confirm, R.id.tv_order_price));

        // The first tap does not reach payment; the server asks for a HealthRoad binding, which
        // opens as a popup.
        confirm.findViewById(R.id.btn_goto_pay).performClick();
        StubHttp.settle();
        View bind = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioGroup) bind.findViewById(R.id.rg_agree_check)).check(R.id.rb_yes);
        bind.findViewById(R.id.btn_get_verification_code).performClick();
        StubHttp.settle();
        ((EditText) bind.findViewById(R.id.et_verification_code_input)).setText(user().get("healthRoadCode").getAsString());
        bind.findViewById(R.id.btn_confirm).performClick();
        StubHttp.settle();
        assertEquals("注册成功", StubHttp.toast());

        // Once binding has succeeded, a second tap reaches payment with the same 44.00.
        confirm.findViewById(R.id.btn_goto_pay).performClick();
        StubHttp.settle();
        assertEquals(44f, next(confirm, PaymentActivity.class).getFloatExtra("order_price", 0), 0.001f);
    }

    @Test
    public void aStoreEmployeesQuickOrderIsPickedUpInTheStore() throws Exception {
        addToCart("1001001", 1);
        IndexActivity index = openCart();
        // The quick settle button opens OrderConfirmQuickActivity instead of the mall confirm
        // screen.
        index.findViewById(R.id.btn_settle_quick).performClick();
        OrderConfirmQuickActivity confirm = start(OrderConfirmQuickActivity.class, next(index, OrderConfirmQuickActivity.class));
        assertEquals("￥15.80", text(confirm, R.id.tv_order_price));

        // The store is chosen by typing code S001 into the query dialog.
        confirm.findViewById(R.id.layout_store).performClick();
        android.app.Dialog query = ShadowDialog.getLatestDialog();
        ((EditText) query.findViewById(R.id.et_store_code)).setText("S001");
        query.findViewById(R.id.btn_query).performClick();
        settle(confirm);
        assertEquals("示例药房五华店", text(confirm, R.id.tv_store_name));
        ((EditText) confirm.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) confirm.findViewById(R.id.et_mobile)).setText("13900000006");
        confirm.findViewById(R.id.btn_goto_pay).performClick();
        StubHttp.settle();

        Intent done = next(confirm, QuickPayTransitionActivity.class);
        JsonObject order = server.data.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("QUICKPICKUP", order.getAsJsonArray("subs").get(0).getAsJsonObject().get("type").getAsString());
        // The first sub-order's code, the order code plus "-1", is passed to the transition
        // screen; the order's single sub is QUICKPICKUP and the cart ends empty.
        assertEquals(order.get("code").getAsString() + "-1", done.getStringExtra("order_code"));
        QuickPayTransitionActivity transition = start(QuickPayTransitionActivity.class, done);
        assertEquals("￥15.80", text(transition, R.id.tv_order_price));
        assertEquals(0, user().getAsJsonArray("cart").size());
    }

    @Test
    public void aGroupBuyOrderGoesToPaymentAsAGroupOrder() throws Exception {
        // The product comes in as JSON in the productGroup extra and does not go through the cart.
        String product = "{\"code\":\"1001007\",\"name\":\"复合维生素片 60片\",\"hasPromotion\":true,"
                + "\"price\":{\"value\":88.0},\"promotionPrice\":{\"value\":68.0}}";
        OrderConfirmGroupActivity confirm = start(OrderConfirmGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderConfirmGroupActivity.class).putExtra("productGroup", product));
        // One add makes 2, priced at the 68.00 promotion price rather than 88.00: 2 x 68.00 =
        // 136.00.
        confirm.findViewById(R.id.ib_add).performClick();
        assertEquals("￥136.00", text(confirm, R.id.tv_order_price));
        confirm.findViewById(R.id.btn_goto_pay).performClick();
        StubHttp.settle();
        Intent pay = next(confirm, PaymentActivity.class);
        // Payment is told this is a group order through type 1 and isTuanGou, and the server
        // records the order's kind as group.
        assertEquals(1, pay.getIntExtra("type", 0));
        assertTrue(pay.getBooleanExtra("isTuanGou", false));
        assertEquals(136f, pay.getFloatExtra("order_price", 0), 0.001f);
        assertEquals("group", server.data.getAsJsonArray("orders").get(0).getAsJsonObject().get("kind").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen shows the cropped photos from their uri
    public void aCrossBorderProductNeedsTheIdNumberAndBothIdPhotos() throws Exception {
        addToCart("1001009", 1);
        IndexActivity index = openCart();
        index.findViewById(R.id.btn_settle).performClick();
        OrderConfirmMallActivity confirm = start(OrderConfirmMallActivity.class, next(index, OrderConfirmMallActivity.class));
        // For this product the confirm screen opens a popup for the ID number on its own when it
        // starts.
        View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) ask.findViewById(R.id.et_identify_code_input)).setText("530102198901010011");
        ask.findViewById(R.id.btn_confirm).performClick();
        assertEquals("530102198901010011", text(confirm, R.id.tv_identify));
        pickAddress(confirm);

        confirm.findViewById(R.id.btn_goto_pay).performClick();
        // With no ID photos the order is refused at the tap, so the toast is checked without
        // settling.
        assertEquals("请上传正反2张身份证", StubHttp.toast());
        confirm.findViewById(R.id.ib_id_card_face).performClick();
        // StubHttp.cropPhoto supplies a cropped photo for the slot just tapped, front first and
        // then back.
        StubHttp.cropPhoto(confirm);
        confirm.findViewById(R.id.ib_id_card_con).performClick();
        StubHttp.cropPhoto(confirm);
        confirm.findViewById(R.id.btn_goto_pay).performClick();
        StubHttp.settle();
        next(confirm, PaymentActivity.class);
        JsonObject order = server.data.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("530102198901010011", order.get("idCard").getAsString());
        // The server stores the ID number and a count of 2 photos.
        assertEquals(2, order.get("idPhotos").getAsInt());
    }
}
