/*
 * Drives the order screens under Robolectric against the stub server and checks both the views and
 * the server's JSON data. Each test logs in the same user, then either walks from the home's My
 * tab to an order list or opens an order detail directly, and moves through lists, details,
 * logistics and the review form. After every start or data-loading click, settle waits for the
 * stub's HTTP work and then lays the activity out, so RecyclerView rows exist before row() reads
 * them. next() pops and checks the next started intent, which start() then builds.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.QRCodeActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import stubserver.StubServer;

/** Jobs 11 and 12: my orders by state, an order's detail and logistics, and its review, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    /**
     * Username that setUp logs in, so every screen here loads this account's orders.
     */
    private static final String USER = "13800000002";
    /**
     * Handle on the stub server, whose data JSON is read directly to see what the app's requests
     * changed.
     */
    private StubServer server;

    /**
     * Reseeds the stub's data before logging in, because these tests cancel and review orders and
     * each one expects the seeded states, such as exactly one created order.
     */
    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        StubHttp.reseed();
        StubHttp.login(USER);
    }

    /**
     * Builds the screen through create, start and resume with the given intent, then settles it so
     * its first requests have answered and its lists are laid out.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity);
        return activity;
    }

    /**
     * HTTP answers are awaited before layout, so the layout pass sees the loaded adapter contents
     * and row() can find holders.
     */
    private static void settle(Activity activity) throws Exception {
        StubHttp.settle();
        StubHttp.layout(activity);
    }

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so each started screen
     * can be taken only once; when nothing was started it returns null and getComponent throws,
     * failing the test.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Works only for laid-out positions: findViewHolderForAdapterPosition returns null otherwise
     * and itemView then throws, which is why callers settle first.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_order_list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_order_list)).getAdapter().getItemCount();
    }

    /**
     * Searches every order's subs array for the first sub-order with this code and returns that
     * object from the live data, so assertions see the status or review the app's requests wrote;
     * returns null when no order has it.
     */
    private JsonObject sub(String code) {
        for (com.google.gson.JsonElement e : server.data.getAsJsonArray("orders")) {
            JsonObject sub = StubServer.find(e.getAsJsonObject().getAsJsonArray("subs"), "code", code);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    /** The "my order" menu, reached from the My tab. */
    private MyOrderActivity myOrders() throws Exception {
        // The home screen is settled without layout for its first load, then the My tab is settled
        // with layout so the order button can be clicked, and the intent that button starts opens
        // the menu.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        index.findViewById(R.id.btn_my).performClick();
        settle(index);
        index.findViewById(R.id.btn_my_order).performClick();
        return start(MyOrderActivity.class, next(index, MyOrderActivity.class));
    }

    /**
     * Opens a detail straight from an intent carrying order_code, skipping the lists.
     */
    private OrderDetailActivity detail(String code) throws Exception {
        return start(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_code", code));
    }

    @Test
    public void theMallOrdersShowByStateAndAnOpenOneIsPaidOrCancelled() throws Exception {
        MyOrderActivity menu = myOrders();
        menu.findViewById(R.id.btn_mall_order).performClick();
        OrderListMallActivity list = start(OrderListMallActivity.class, next(menu, OrderListMallActivity.class));
        // All three seeded orders show before a tab is chosen; the per-state counts below add up
        // to the same three.
        assertEquals(3, rows(list));
        // Tabs and counts pair by index: created 1, processing 0, shipped 1, completed 1, quick 0.
        int[] tabs = {R.id.rl_created, R.id.rl_processing, R.id.rl_shipped, R.id.rl_completed, R.id.rl_quick};
        int[] counts = {1, 0, 1, 1, 0};
        for (int i = 0; i < tabs.length; i++) {
            list.findViewById(tabs[i]).performClick();
            settle(list);
            assertEquals(counts[i], rows(list));
        }

        list.findViewById(R.id.rl_created).performClick();
        settle(list);
        assertEquals("订单总额：￥27.80", text(row(list, 0), R.id.tv_value));
        row(list, 0).findViewById(R.id.brn_order_pay_see).performClick();
        Intent pay = next(list, PaymentActivity.class);
        // The pay button hands the order's code and total to PaymentActivity; the float 27.8 is
        // compared within 0.001 because a float extra can't hold 27.80 exactly.
        assertEquals("O0901", pay.getStringExtra("order_code"));
        assertEquals(27.8f, pay.getFloatExtra("order_price", 0), 0.001f);

        // Cancelling asks for confirmation first; only the dialog's positive button sends the
        // cancel, after which the server's sub-order is CANCELLED and the created tab reloads
        // empty.
        row(list, 0).findViewById(R.id.btn_order_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(list);
        assertEquals("CANCELLED", sub("O0901-1").get("status").getAsString());
        assertEquals(0, rows(list));
    }

    @Test
    public void groupAndPrescriptionOrdersOpenTheirDetails() throws Exception {
        MyOrderActivity menu = myOrders();
        menu.findViewById(R.id.btn_group_order).performClick();
        OrderListGroupActivity groups = start(OrderListGroupActivity.class, next(menu, OrderListGroupActivity.class));
        assertEquals(1, rows(groups));
        row(groups, 0).findViewById(R.id.btn_order_detail).performClick();
        OrderGroupListDetailActivity group = start(OrderGroupListDetailActivity.class, next(groups, OrderGroupListDetailActivity.class));
        ViewGroup tickets = group.findViewById(R.id.ll_voucher_content);
        TextView ticket = tickets.getChildAt(0).findViewById(R.id.tv_ticket_code);
        assertEquals("券号:TG0904001", ticket.getText().toString());
        ticket.performClick();
        QRCodeActivity qr = start(QRCodeActivity.class, next(group, QRCodeActivity.class));
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code_icon)).getDrawable()).getBitmap());

        menu.findViewById(R.id.btn_description_order).performClick();
        OrderListPreActivity prescriptions = start(OrderListPreActivity.class, next(menu, OrderListPreActivity.class));
        assertEquals(1, rows(prescriptions));
        row(prescriptions, 0).findViewById(R.id.btn_go_detail).performClick();
        OrderPrescriptionDetailActivity order = start(OrderPrescriptionDetailActivity.class,
                next(prescriptions, OrderPrescriptionDetailActivity.class));
        assertEquals("RX20240428001", text(order.getWindow().getDecorView(), R.id.tv_pres_id));
        order.findViewById(R.id.ll_pre_code).performClick();
        PrescriptionDetailActivity prescription = start(PrescriptionDetailActivity.class, next(order, PrescriptionDetailActivity.class));
        assertEquals("处方登记编号：RX20240428001", text(prescription.getWindow().getDecorView(), R.id.tv_precription_id));
        assertEquals(1, ((ViewGroup) prescription.findViewById(R.id.ll_prescription_list)).getChildCount());
    }

    @Test
    public void anOrdersDetailShowsItsPartsAndTheirLogistics() throws Exception {
        MyOrderActivity menu = myOrders();
        menu.findViewById(R.id.btn_mall_order).performClick();
        OrderListMallActivity list = start(OrderListMallActivity.class, next(menu, OrderListMallActivity.class));
        list.findViewById(R.id.rl_completed).performClick();
        settle(list);
        // The completed tab's only row opens the detail whose sub-order O0902-1 is tracked below.
        row(list, 0).findViewById(R.id.btn_order_detail).performClick();
        OrderDetailActivity detail = start(OrderDetailActivity.class, next(list, OrderDetailActivity.class));
        assertEquals("￥94.40", text(detail.getWindow().getDecorView(), R.id.tv_main_price)); // 3 x 15.80 + 2 x 23.50, free delivery
        assertEquals("查看发票", text(detail.getWindow().getDecorView(), R.id.tv_invoice_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pack_review).getVisibility());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_product_list_content)).getChildCount());

        detail.findViewById(R.id.tv_pack_logistical).performClick();
        Intent track = next(detail, OrderLogisticalActivity.class);
        assertEquals("O0902-1", track.getStringExtra("subOrderCode"));
        OrderLogisticalActivity logistics = start(OrderLogisticalActivity.class, track);
        assertEquals("物流公司：顺丰速运", text(logistics.getWindow().getDecorView(), R.id.tv_logistics_name));
        assertEquals("物流状态：已签收", text(logistics.getWindow().getDecorView(), R.id.tv_logistics_status));
        assertEquals(3, ((RecyclerView) logistics.findViewById(R.id.rv_logistical)).getAdapter().getItemCount());

        // A shipped order shows tracking but no review button, and its invoice line differs from
        // the completed one; assertFalse on VISIBLE accepts either GONE or INVISIBLE.
        OrderDetailActivity shipped = detail("O0903");
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.tv_pack_logistical).getVisibility());
        assertFalse(shipped.findViewById(R.id.tv_pack_review).getVisibility() == View.VISIBLE);
        assertEquals("无需发票", text(shipped.getWindow().getDecorView(), R.id.tv_invoice_name));
    }

    /** Adds a photo to a product's review the way a user does: album, crop, upload. */
    private void addPhoto(OrderReviewActivity review, View item) throws Exception {
        // The click starts picking a photo; cropPhoto then gives the activity the album and crop
        // results, after which the photo is uploaded and added to the item.
        item.findViewById(R.id.iv_photo).performClick();
        StubHttp.cropPhoto(review);
    }

    /**
     * Returns the i-th child of rl_product_item, the review form for one product; indexes 0 and 1
     * cover the order's two products.
     */
    private View reviewItem(OrderReviewActivity review, int i) {
        return ((ViewGroup) review.findViewById(R.id.rl_product_item)).getChildAt(i);
    }

    @Test
    public void aReviewWithTextAndAPhotoIsCommittedAndTheOrderShowsReviewed() throws Exception {
        OrderDetailActivity detail = detail("O0902");
        detail.findViewById(R.id.tv_pack_review).performClick();
        OrderReviewActivity review = start(OrderReviewActivity.class, next(detail, OrderReviewActivity.class));

        addPhoto(review, reviewItem(review, 0));
        ViewGroup photos = reviewItem(review, 0).findViewById(R.id.rl_img_list);
        // One thumbnail appears after the upload; deleting it removes both the view and the
        // server's uploaded image, so reviewImages is empty before the second upload.
        assertEquals(1, photos.getChildCount());
        photos.getChildAt(0).findViewById(R.id.ib_image_delete).performClick();
        settle(review);
        assertEquals(0, ((ViewGroup) reviewItem(review, 0).findViewById(R.id.rl_img_list)).getChildCount());
        assertEquals(0, server.data.getAsJsonArray("reviewImages").size());
        // Because the delete left reviewImages empty, the image from this second upload is element
        // 0, which the mediaCodeList check below relies on.
        addPhoto(review, reviewItem(review, 0));

        ((EditText) reviewItem(review, 0).findViewById(R.id.et_comment)).setText("效果不错");
        ((EditText) reviewItem(review, 1).findViewById(R.id.et_comment)).setText("物流很快");
        review.findViewById(R.id.btn_commit).performClick();
        StubHttp.settle();
        // Success shows this toast and then starts IndexActivity, which next() checks and removes
        // from the queue.
        assertEquals("评价成功", StubHttp.toast());
        next(review, IndexActivity.class);
        // The server stores the submitted review on the sub-order; the first productReviewList
        // entry comes from the first form and carries its comment and the uploaded image's code.
        JsonObject committed = sub("O0902-1").getAsJsonObject("review");
        JsonObject first = committed.getAsJsonObject("productReviewDTO").getAsJsonArray("productReviewList").get(0).getAsJsonObject();
        assertEquals("效果不错", first.get("comment").getAsString());
        assertEquals(server.data.getAsJsonArray("reviewImages").get(0).getAsJsonObject().get("code").getAsString(),
                first.getAsJsonArray("mediaCodeList").get(0).getAsString());

        OrderDetailActivity again = detail("O0902");
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_pack_review_complete).getVisibility());
        assertFalse(again.findViewById(R.id.tv_pack_review).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReviewWithoutTextIsNotSent() throws Exception {
        OrderDetailActivity detail = detail("O0902");
        detail.findViewById(R.id.tv_pack_review).performClick();
        OrderReviewActivity review = start(OrderReviewActivity.class, next(detail, OrderReviewActivity.class));
        ((EditText) reviewItem(review, 0).findViewById(R.id.et_comment)).setText("效果不错");
        review.findViewById(R.id.btn_commit).performClick();
        StubHttp.settle();
        assertEquals("评论内容不能为空！", StubHttp.toast());
        assertTrue(shadowOf(review).getNextStartedActivity() == null);
        assertFalse(sub("O0902-1").has("review"));
    }
}
