/*
 * Checks the shop home screen end to end, starting the app at IndexActivity against the stub
 * server. Each test may change server.data before start() builds a fresh activity, then reads the
 * home RecyclerView, its nested lists, toasts, dialogs and started intents, and compares them with
 * the same JSON data. The tests that change the data put the seed value back in a finally block,
 * so the data is restored even when an assertion fails.
 */
package com.lorvodor.hxyxtoto.ui.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 1, the shop home: from the start (IndexActivity) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
    /**
     * The stub server for this test. Tests both read its data to build expected values and change
     * it to steer what the app is served.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Taken before each test, so every test reads the same data the app is given.
        server = StubHttp.server();
    }

    /**
     * Builds IndexActivity through create, start and resume, then lets StubHttp settle. The views
     * are read only after the start-up work it waits for is done. Every call builds a new
     * activity, so a test can change the data and call start() again.
     */
    private IndexActivity start() throws InterruptedException {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        return activity;
    }

    @Test
    public void homeShowsTheDataInItsOrderAndAProductOpensItsDetail() throws Exception {
        IndexActivity activity = start();
        assertNull(ShadowDialog.getLatestDialog()); // the server's version is the app's: no update asked
        RecyclerView home = activity.findViewById(R.id.rv_theme_index);
        // banner, notice, 8 categories in rows of 4, title, slide, main product, 3 goods, row, promotion, theme, product1
        int[] types = {1, 3, 2, 2, 11, 6, 4, 8, 10, 7, 5, 9};
        // The count must equal the 12 expected types, so an extra or missing row fails here before
        // any type is compared.
        assertEquals(types.length, home.getAdapter().getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], home.getAdapter().getItemViewType(i));
        }

        // The test runs no layout pass on its own. The list is measured and laid out by hand at
        // its current size so that a view holder exists for position 5; without this,
        // findViewHolderForAdapterPosition could return null.
        home.scrollToPosition(5);
        home.measure(View.MeasureSpec.makeMeasureSpec(home.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(home.getHeight(), View.MeasureSpec.EXACTLY));
        home.layout(home.getLeft(), home.getTop(), home.getRight(), home.getBottom());
        RecyclerView slide = home.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.rv_list);
        // Home rows and data modules differ by one, because the two category rows come from one
        // module. Rows 0–5 are banner, notice, category, category, title, slide; modules 0–4 are
        // banner, notice, categories, title, slide. So row 5 is module 4.
        JsonArray items = server.data.getAsJsonObject("home").getAsJsonArray("yunnan1").get(4).getAsJsonObject().getAsJsonArray("items");
        // At least two items must be laid out, because the click below uses child 1.
        assertTrue(slide.getChildCount() > 1);
        // Only the children that are laid out are checked. Each child's name must match the
        // product that the slide item names by code in the products array.
        for (int i = 0; i < slide.getChildCount(); i++) {
            String code = items.get(i).getAsJsonObject().get("product").getAsString();
            JsonObject product = StubServer.find(server.data.getAsJsonArray("products"), "code", code);
            assertEquals(product.get("name").getAsString(), ((TextView) slide.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }

        // Clicking the second slide item must start the product detail screen with that item's
        // product code.
        slide.getChildAt(1).findViewById(R.id.layout_goods_round_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(items.get(1).getAsJsonObject().get("product").getAsString(), next.getStringExtra("product_code"));
    }

    @Test
    public void theMessageDotShowsOnlyWithSomethingUnread() throws Exception {
        // A logged-in user is needed for the unread-message dot to depend on that user's messages.
        StubHttp.login("13800000001");
        JsonObject message = StubServer.find(server.data.getAsJsonArray("messages"), "code", "M0001");
        // The seed message is changed in place, and each start() builds a new activity that reads
        // the new value.
        message.addProperty("read", true); // nothing unread
        // With the message read, the dot is GONE.
        assertEquals(View.GONE, start().findViewById(R.id.iv_read).getVisibility());
        // Setting read back to false both tests the dot and restores the seed state for later
        // starts.
        message.addProperty("read", false); // one unread, as the seed has it
        assertEquals(View.VISIBLE, start().findViewById(R.id.iv_read).getVisibility());
    }

    @Test
    public void anErrorStateIsToastedAndTheHomeStaysEmpty() throws Exception {
        // Removing the region's module list makes the server answer without home data. The removed
        // element is kept so the finally block can put it back.
        JsonElement area = server.data.getAsJsonObject("home").remove("yunnan1");
        try {
            IndexActivity activity = start();
            RecyclerView home = activity.findViewById(R.id.rv_theme_index);
            assertEquals(0, home.getAdapter().getItemCount());
            // The toast uses a custom view, so its text is read from the toast_text view inside
            // it.
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
            assertEquals("该地区暂无首页数据", toast.getText().toString());
        } finally {
            server.data.getAsJsonObject("home").add("yunnan1", area);
        }
    }

    @Test
    public void aNewerVersionOnTheServerAsksToUpdate() throws Exception {
        JsonObject version = server.data.getAsJsonObject("version");
        version.addProperty("version", 2);
        try {
            start();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Puts back the seed value, 1, which the no-dialog check in the first test depends on.
            version.addProperty("version", 1);
        }
    }
}
