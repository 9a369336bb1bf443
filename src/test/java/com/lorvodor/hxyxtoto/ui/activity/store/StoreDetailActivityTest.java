/*
 * Tests a store's detail screen, its product search and map link, and collecting the store. Before
 * each test, setUp creates the stub server, reseeds it, logs in and turns location on.
 * nearestStore() walks from service-more to the store map, gives it a GPS fix, taps one store by
 * its shown name and returns its settled detail. Each started screen is taken with next() as the
 * expected class. The collection test collects the store and reaches it again through My's
 * collection list. It then uncollects the store and checks that the list is empty after pause and
 * resume.
 */
package com.lorvodor.hxyxtoto.ui.activity.store;

import static com.lorvodor.hxyxtoto.StubHttp.laidOut;
import static com.lorvodor.hxyxtoto.StubHttp.next;
import static com.lorvodor.hxyxtoto.StubHttp.row;
import static com.lorvodor.hxyxtoto.StubHttp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.service.ServiceMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Job 23, a store's detail, products and map, and collecting it to My's "收藏门店", against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        StubHttp.reseed();
        StubHttp.login("13800000001");
        StubHttp.locationOn();
    }

    /** The nearest store's detail, from the stores around the device. */
    private StoreDetailActivity nearestStore() throws InterruptedException {
        ServiceMoreActivity more = Robolectric.buildActivity(ServiceMoreActivity.class).setup().get();
        more.findViewById(R.id.tv_btn_store).performClick();
        StoreInfoActivity map = next(StoreInfoActivity.class);
        // The fix is given only after StoreInfoActivity exists and before its rows are read, so
        // the list is expected to fill in response to it.
        StubHttp.gpsFix(25.04, 102.71);
        // The row is chosen by its tv_store_name text, not its position, so a change in distance
        // order does not change which store opens.
        row(map.findViewById(R.id.rv_store_list), R.id.tv_store_name, "示例药房五华店").findViewById(R.id.rl_layout_store_item).performClick();
        StoreDetailActivity detail = next(StoreDetailActivity.class);
        settle();
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aStoresDetailProductsAndMap() throws Exception {
        StoreDetailActivity detail = nearestStore();
        assertEquals("示例药房五华店", text(detail, R.id.tv_store_name));
        // The phone and hours lines carry fixed prefixes, and the hours are joined with a double
        // hyphen.
        assertEquals("门店电话：0871-65550001", text(detail, R.id.tv_store_type));
        assertEquals("营业时间：08:00--22:00", text(detail, R.id.tv_store_time));
        assertEquals("云南省昆明市五华区人民中路10号", text(detail, R.id.tv_store_address));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_payment_union).getVisibility());
        LinearLayout activities = detail.findViewById(R.id.ll_layout_activity);
        // The store must list two activities, the first one checked by its text.
        assertEquals(2, activities.getChildCount());
        assertEquals("感冒灵颗粒买二送一", ((TextView) activities.getChildAt(0).findViewById(R.id.tv_activity_info)).getText().toString());

        // ll_layout_search opens the store's product list; the keyword is applied only when
        // btn_search is clicked and the request settles.
        detail.findViewById(R.id.ll_layout_search).performClick();
        StoreProductListActivity products = next(StoreProductListActivity.class);
        ((EditText) products.findViewById(R.id.et_key_words)).setText("颗粒");
        products.findViewById(R.id.btn_search).performClick();
        settle();
        RecyclerView found = laidOut(products.findViewById(R.id.rv_store_list));
        // Two products in this store must match the keyword; the row is found by product name, so
        // their order is not asserted, and the stock line carries a fixed prefix.
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("库存：36", ((TextView) row(found, R.id.tv_product_name, "感冒灵颗粒 10g*9袋").findViewById(R.id.tv_product_inventory)).getText().toString());

        detail.findViewById(R.id.rl_layout_store_address).performClick();
        StoreMapActivity storeMap = next(StoreMapActivity.class);
        // The map receives latitude and street address as String extras; the latitude is the
        // store's own position, not the device's fix.
        assertEquals("25.0466", storeMap.getIntent().getStringExtra("latitude"));
        assertEquals("五华区人民中路", storeMap.getIntent().getStringExtra("storeaddress"));
    }

    @Test
    public void aStoreTheServerDoesNotHoldOffersNoCall() throws Exception {
        // Built directly from an Intent whose code the stub does not hold; with no store data
        // loaded, the call button shows a toast instead of starting a call.
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class,
                new android.content.Intent().putExtra("code", "closed-store")).setup().get();
        settle();
        detail.findViewById(R.id.rl_call_us).performClick();
        assertEquals("该门店比较懒 没有添加电话号码哦~", StubHttp.toast());
    }

    @Test
    public void aCollectedStoreIsInMyCollectionUntilTakenOut() throws Exception {
        StoreDetailActivity detail = nearestStore();
        // tv_store_collection's selected state tracks whether this store is collected, so it must
        // start unselected.
        assertFalse(detail.findViewById(R.id.tv_store_collection).isSelected());
        detail.findViewById(R.id.rl_store_collection).performClick();
        settle();
        assertEquals("收藏成功", StubHttp.toast());
        assertTrue(detail.findViewById(R.id.tv_store_collection).isSelected());

        // A fresh home screen is built, the My tab is opened, and the collection row is found by
        // its label.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        index.findViewById(R.id.btn_my).performClick();
        settle();
        row(index.findViewById(R.id.rv_my), R.id.tv_name, "收藏门店").findViewById(R.id.layout).performClick();
        ActivityController<StoreCollectionListActivity> collection = Robolectric.buildActivity(StoreCollectionListActivity.class,
                org.robolectric.Shadows.shadowOf(index).getNextStartedActivity()).setup();
        settle();
        RecyclerView stores = collection.get().findViewById(R.id.rv_store_collection_list);
        row(stores, R.id.tv_store_name, "示例药房五华店").findViewById(R.id.rl_layout_store_item).performClick();
        detail = next(StoreDetailActivity.class);
        settle();
        // Reached from the collection list, the detail shows the store as already collected, and
        // tapping again uncollects it.
        assertTrue(detail.findViewById(R.id.tv_store_collection).isSelected());
        detail.findViewById(R.id.rl_store_collection).performClick();
        settle();
        assertEquals("取消收藏", StubHttp.toast());

        // The collection screen is checked only after pause, resume and a settle; the same stores
        // view is laid out again before its count is read.
        collection.pause().resume();
        settle();
        assertEquals(0, laidOut(stores).getAdapter().getItemCount());
        assertEquals(collection.get().getString(R.string.collection_empty), text(collection.get(), R.id.tv_empty_content));
    }
}
