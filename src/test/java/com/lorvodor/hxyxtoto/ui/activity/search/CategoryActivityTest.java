/*
 * Drives one path through the category screens against the stub server, taking every expected
 * count and name from the server's own data instead of fixed values. It opens the home screen and
 * clicks its category entry to reach CategoryActivity. There it picks the second top-level entry
 * on the left and the first category of its first group on the right, then follows the product
 * list to a product detail. Each hop reads the Intent the previous activity started through
 * Robolectric's shadow and builds the next activity from it, so the steps must run in this order.
 */
package com.lorvodor.hxyxtoto.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 5, categories: from the home's category link, the two lists, a category to its product list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void aCategoryOpensTheListOfItsProducts() throws Exception {
        // The server's data object is the reference for every expected value below, so the test
        // follows whatever the stub data holds rather than literals.
        StubServer server = StubHttp.server();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        RecyclerView home = index.findViewById(R.id.rv_theme_index);
        // Home row 9 and clickable index 1 inside it are taken as the category entry; if the home
        // rows are reordered, this picks a different control and the class-name check below fails.
        StubHttp.clickables(StubHttp.itemView(home, 9)).get(1).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
        StubHttp.settle();

        RecyclerView left = screen.findViewById(R.id.category_left_list);
        RecyclerView right = screen.findViewById(R.id.category_right_list);
        JsonObject second = server.data.getAsJsonArray("categoryTree").get(1).getAsJsonObject();
        // The left list must show exactly two top-level entries, so the stub categoryTree is
        // expected to hold two.
        assertEquals(2, left.getAdapter().getItemCount());
        TextView secondName = StubHttp.itemView(left, 1).findViewById(R.id.tv_text);
        assertEquals(second.get("name").getAsString(), secondName.getText().toString());
        // There is no settle between this click and the count below, so the right list must be
        // filled at once from the tree that is already loaded.
        StubHttp.itemView(left, 1).findViewById(R.id.layout).performClick();
        // head, then per group its title and one row of its (up to three) categories
        assertEquals(1 + 2 * second.getAsJsonArray("children").size(), right.getAdapter().getItemCount());
        // Position 0 is the head, so position 1 is the first group's title and must show that
        // group's name.
        assertEquals(second.getAsJsonArray("children").get(0).getAsJsonObject().get("name").getAsString(),
                ((TextView) StubHttp.itemView(right, 1).findViewById(R.id.tv_name)).getText().toString());

        // Position 2 is the first group's row of categories; clicking its layout_item opens the
        // first category, whose code is the first entry of that group's categories array.
        StubHttp.itemView(right, 2).findViewById(R.id.layout_item).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        String code = second.getAsJsonArray("children").get(0).getAsJsonObject().getAsJsonArray("categories").get(0).getAsString();
        JsonObject category = StubServer.find(server.data.getAsJsonArray("categories"), "code", code);
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // A category search sends search_type 1, with the category code as search_key and its
        // display name as search_content, unlike the keyword search, which sends 0.
        assertEquals(1, list.getIntExtra("search_type", -1));
        assertEquals(code, list.getStringExtra("search_key"));
        assertEquals(category.get("name").getAsString(), list.getStringExtra("search_content"));

        ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class, list).setup().get();
        StubHttp.settle();
        // Counts the products whose category field equals the code; if three match, the list must
        // show exactly three rows.
        int inCategory = 0;
        for (JsonElement p : server.data.getAsJsonArray("products")) {
            inCategory += code.equals(p.getAsJsonObject().get("category").getAsString()) ? 1 : 0;
        }
        RecyclerView rows = products.findViewById(R.id.rv_product_list);
        assertEquals(inCategory, rows.getAdapter().getItemCount());

        // The first row opens a detail, and its product_code is looked up in the data to confirm
        // that the row belongs to the chosen category and that the name extra matches.
        StubHttp.itemView(rows, 0).performClick();
        Intent detail = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        JsonObject first = StubServer.find(server.data.getAsJsonArray("products"), "code", detail.getStringExtra("product_code"));
        assertEquals(code, first.get("category").getAsString());
        assertEquals(first.get("name").getAsString(), detail.getStringExtra("product_name"));
    }
}
