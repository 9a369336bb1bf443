/*
 * Opens the product list screen as a keyword search and checks paging, price sorting, category
 * filtering and the empty result against the stub's products. Expected rows are computed from
 * server.data by matching(), which filters by name and sorts by sale price, so the tests keep
 * working when the stub's data changes within the guard checked below. The screen loads 20 rows a
 * page: the first load and every re-sort show 20, and scrolling to the bottom loads the rest.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer;

/** Job 6, the product list of a keyword as SearchActivity opens it: paging at the bottom, sorting, category chips, no match. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
    }

    /**
     * Search type 0, with the same keyword as both key and content.
     */
    private ProductListActivity open(String keyword) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("search_type", 0).putExtra("search_key", keyword).putExtra("search_content", keyword);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        StubHttp.settle();
        return list;
    }

    /** The products of the data whose name holds the keyword, cheapest first. */
    private List<JsonObject> matching(String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("name").getAsString().contains(keyword)) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingDouble(p -> p.get("saleprice").getAsDouble()));
        return out;
    }

    private static List<String> names(RecyclerView rows, int count) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(((TextView) StubHttp.itemView(rows, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /**
     * Smooth scrolling is animated, so the main looper is run for 5 seconds to let the list reach
     * its last row and ask for the next page; settle then answers that request.
     */
    private static void scrollToBottom(RecyclerView rows) throws InterruptedException {
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StubHttp.settle();
    }

    @Test
    public void theListPagesAtItsBottomAndSortsByPriceFromTheFirstPage() throws Exception {
        ProductListActivity list = open("维生素");
        List<JsonObject> all = matching("维生素");
        // Between 21 and 40 matches means exactly two pages; for example, 27 matches show 20 rows,
        // then 27, and a third load finds nothing and toasts.
        assertTrue(all.size() > 20 && all.size() <= 40);
        RecyclerView rows = list.findViewById(R.id.rv_product_list);
        assertEquals(20, rows.getAdapter().getItemCount());

        scrollToBottom(rows);
        assertEquals(all.size(), rows.getAdapter().getItemCount());
        scrollToBottom(rows);
        assertEquals("没有更多商品了", StubHttp.toast());

        // Sorting reloads from the first page, so the count drops back to 20, and the first five
        // rows must be the five cheapest matches.
        list.findViewById(R.id.btn_sort_price).performClick();
        StubHttp.settle();
        assertEquals(20, rows.getAdapter().getItemCount());
        List<String> cheapest = new ArrayList<>();
        for (JsonObject p : all.subList(0, 20)) {
            cheapest.add(p.get("name").getAsString());
        }
        assertEquals(cheapest.subList(0, 5), names(rows, 5));

        // A second press reverses the order, so the first row must be the most expensive match.
        list.findViewById(R.id.btn_sort_price).performClick();
        StubHttp.settle();
        assertEquals(all.get(all.size() - 1).get("name").getAsString(), names(rows, 1).get(0));
    }

    @Test
    public void aCategoryChipNarrowsTheList() throws Exception {
        ProductListActivity list = open("维生素");
        // Keeps the index of the chip whose text is "营养保健".
        RecyclerView chips = list.findViewById(R.id.rv_category_list);
        int chip = -1;
        for (int i = 0; i < chips.getAdapter().getItemCount(); i++) {
            TextView text = StubHttp.itemView(chips, i).findViewById(R.id.tv_text);
            chip = text.getText().toString().equals("营养保健") ? i : chip;
        }
        StubHttp.itemView(chips, chip).findViewById(R.id.tv_text).performClick();
        StubHttp.settle();
        // The expected row count is the number of matches in category C07, so the test ties that
        // chip to C07.
        int inC07 = 0;
        for (JsonObject p : matching("维生素")) {
            inC07 += p.get("category").getAsString().equals("C07") ? 1 : 0;
        }
        assertEquals(inC07, ((RecyclerView) list.findViewById(R.id.rv_product_list)).getAdapter().getItemCount());
    }

    @Test
    public void aKeywordMatchingNothingShowsTheEmptyPage() throws Exception {
        // A keyword with no match must show zero rows and the search_empty text, and must not
        // start any other screen.
        ProductListActivity list = open("不存在的药");
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_product_list)).getAdapter().getItemCount());
        TextView empty = list.findViewById(R.id.tv_empty_content);
        assertEquals(list.getString(R.string.search_empty), empty.getText().toString());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
