/*
 * Checks that clicking each kind of home item starts the screen that item links to and passes the
 * item's values as extras. setUp logs in, starts IndexActivity and waits for it. click() then
 * clicks a numbered clickable view inside a home row and takes the intent it started, and the
 * assert helpers compare that intent with the stub server's JSON.
 */
package com.lorvodor.hxyxtoto.ui.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.PromotionActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.WebViewActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailFlashBuyActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailGroupActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductListActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.RequirementRegistrationActivity;
import com.lorvodor.hxyxtoto.ui.activity.search.CategoryActivity;
import com.lorvodor.hxyxtoto.ui.activity.voucher.GetVoucherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 1's theme links: each kind of home item opens its screen with the item's values (LinkToUtils.linkTo(ThemeItem)). */
@RunWith(RobolectricTestRunner.class)
public class ThemeLinksTest {
    /**
     * Read by assertProduct to rebuild, from the same data, the extras a product link should
     * carry.
     */
    private StubServer server;
    private IndexActivity activity;
    /**
     * The home list, whose rows are addressed by adapter position in the test.
     */
    private RecyclerView home;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        // Logging in comes before the activity is built, so the home is loaded as a logged-in
        // user.
        StubHttp.login("13800000001");
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        home = activity.findViewById(R.id.rv_theme_index);
    }

    /** Clicks the n-th clickable view of a home row and returns the screen it started. */
    private Intent click(int row, int n) {
        // The clickables are counted inside one row's item view, so n is relative to that row.
        StubHttp.clickables(StubHttp.itemView(home, row)).get(n).performClick();
        // getNextStartedActivity removes the intent from the queue, so each click must be checked
        // before the next one. Otherwise an earlier intent would be compared against a later
        // expectation.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertScreen(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The product item of a home module in the data opened the screen with its code, name and picture. */
    private void assertProduct(Class<? extends Activity> screen, int module, int item, Intent intent) {
        // module is the data module index, not the home row. For example, row 7 (the 3 goods)
        // comes from module 6, because the two category rows share one module.
        JsonObject in = server.data.getAsJsonObject("home").getAsJsonArray("yunnan1").get(module).getAsJsonObject()
                .getAsJsonArray("items").get(item).getAsJsonObject();
        JsonObject p = StubServer.find(server.data.getAsJsonArray("products"), "code", in.get("product").getAsString());
        assertScreen(screen, intent);
        assertEquals(p.get("code").getAsString(), intent.getStringExtra("product_code"));
        assertEquals(p.get("name").getAsString(), intent.getStringExtra("product_name"));
        // An image set on the home item takes precedence over the product's own image; without
        // one, the product's image is expected.
        assertEquals((in.has("image") ? in : p).get("image").getAsString(), intent.getStringExtra("image_url"));
        // The same image_host value is expected for every product link.
        assertEquals(1001, intent.getIntExtra("image_host", 0));
    }

    @Test
    public void eachLinkKindOpensItsScreenWithTheItemsValues() {
        // rows: banner, notice, categories x2, title, slide, main product, 3 goods, row, promotion, theme, product1
        assertProduct(ProductDetailActivity.class, 6, 0, click(7, 0));
        assertProduct(ProductDetailFlashBuyActivity.class, 6, 1, click(7, 1));
        // Row 6, the main product, comes from module 5. Its first item opens the group-buy detail
        // screen.
        assertProduct(ProductDetailGroupActivity.class, 5, 0, click(6, 0));

        // The first category in row 2 opens a search by category: type 1, with the category code
        // as key and its name as content.
        Intent categorySearch = click(2, 0);
        assertScreen(ProductListActivity.class, categorySearch);
        assertEquals(1, categorySearch.getIntExtra("search_type", -1));
        assertEquals("C01", categorySearch.getStringExtra("search_key"));
        assertEquals("感冒用药", categorySearch.getStringExtra("search_content"));

        // The promotion link is on the row's iv_right view rather than among the counted
        // clickables, so it is clicked directly.
        StubHttp.itemView(home, 8).findViewById(R.id.iv_right).performClick();
        Intent promotion = shadowOf(activity).getNextStartedActivity();
        assertScreen(PromotionActivity.class, promotion);
        assertEquals("13", promotion.getStringExtra("promotion_id"));

        // The title row's link opens a search by keyword, with type 0 and the word as key.
        Intent keyword = click(4, 0);
        assertScreen(ProductListActivity.class, keyword);
        assertEquals(0, keyword.getIntExtra("search_type", -1));
        assertEquals("热销", keyword.getStringExtra("search_key"));

        assertScreen(CategoryActivity.class, click(9, 1));

        // A web link passes both its url and a title to the web screen.
        Intent web = click(11, 1);
        assertScreen(WebViewActivity.class, web);
        assertEquals("http://m.shop.example/temps/health/spring.html", web.getStringExtra("url"));
        assertEquals("春季健康指南", web.getStringExtra("title"));

        assertScreen(RequirementRegistrationActivity.class, click(11, 2));
        // Clickable 1 of row 1, the notice row, opens the voucher screen.
        assertScreen(GetVoucherActivity.class, click(1, 1));
    }
}
