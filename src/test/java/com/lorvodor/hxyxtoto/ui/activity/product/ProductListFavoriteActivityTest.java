/*
 * Walks from the home screen's My tab to the favourites list and removes one favourite, checking
 * the rows and the user's stub record. The assertions rely on the seeded data, in which this user
 * has two favourites listed last added first. The list is passed through laidOut before getChildAt
 * is read, because getChildAt only returns child views that are attached.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import static com.lorvodor.hxyxtoto.StubHttp.laidOut;
import static com.lorvodor.hxyxtoto.StubHttp.next;
import static com.lorvodor.hxyxtoto.StubHttp.row;
import static com.lorvodor.hxyxtoto.StubHttp.settle;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 24, favourite products: from My's "收藏宝贝" tile, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ProductListFavoriteActivityTest {
    private StubServer server;

    /**
     * reseed runs before login so the counts and names checked below come from the seeded
     * favourites.
     */
    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        StubHttp.reseed();
        StubHttp.login("13800000001");
    }

    /**
     * Casts the view to TextView, so the id must name a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theFavouritesAreListedAndOneIsRemoved() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        index.findViewById(R.id.btn_my).performClick();
        settle();
        // Finds the My list row whose name is "收藏宝贝" and clicks its layout, which must open the
        // favourites screen.
        row(index.findViewById(R.id.rv_my), R.id.tv_name, "收藏宝贝").findViewById(R.id.layout).performClick();
        ProductListFavoriteActivity favourites = next(ProductListFavoriteActivity.class);
        settle();
        RecyclerView list = laidOut(favourites.findViewById(R.id.rv_product_favorite_list));
        // the last one added first, at its sale price over its list price
        assertEquals(2, list.getAdapter().getItemCount());
        View vitamin = list.getChildAt(0);
        assertEquals("维生素C片 100片", text(vitamin, R.id.tv_name));
        assertEquals("￥9.90", text(vitamin, R.id.tv_product_price));
        assertEquals("￥12.00", text(vitamin, R.id.tv_base_price));

        // Removing needs the confirm dialog's positive button; after that one row remains and the
        // stub's favorites array holds only "1001004".
        vitamin.findViewById(R.id.btn_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, laidOut(list).getAdapter().getItemCount());
        assertEquals("蒙脱石散 3g*10袋", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("[\"1001004\"]", StubServer.find(server.data.getAsJsonArray("users"), "username", "13800000001").get("favorites").toString());
    }
}
