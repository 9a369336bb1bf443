/*
 * Opens each presale screen through the intent the previous screen starts, beginning with
 * PreSaleMainActivity for one type, and checks the activities and products each one lists. start
 * checks an intent's target before building it, so a click that opens the wrong screen fails
 * there. The preorder test also signs up twice, and the server accepts it only once.
 */
package com.lorvodor.hxyxtoto.ui.activity.presale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 28: the presale screens, joined through their manifest entries, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class PresaleTest {

    @Before
    public void setUp() throws Exception {
        StubHttp.server();
        StubHttp.login("13800000001");
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        StubHttp.settle();
        return activity;
    }

    /** The presale main screen of one type, and its activity rows' names. */
    private static PreSaleMainActivity main(int type, String... names) throws InterruptedException {
        PreSaleMainActivity main = start(PreSaleMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreSaleMainActivity.class).putExtra("type", type));
        // Rows are checked by count and in order, so an extra or reordered activity fails.
        ViewGroup rows = main.findViewById(R.id.rl_activity_list);
        assertEquals(names.length, rows.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.tv_presale_name)).getText().toString());
        }
        return main;
    }

    /**
     * Clicks the goods item inside the row, not the row itself, and returns the intent it started,
     * or null if none.
     */
    private static Intent openRow(PreSaleMainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.rl_activity_list)).getChildAt(index).findViewById(R.id.layout_goods_item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertProducts(RecyclerView grid, String... nameAndPrice) {
        // The grid is laid out first so findViewHolderForAdapterPosition finds a holder for each
        // product.
        StubHttp.laidOut(grid);
        // Arguments come in name and price pairs: four strings mean 2 products, with product i
        // taking strings 2i and 2i + 1.
        assertEquals(nameAndPrice.length / 2, grid.getAdapter().getItemCount());
        for (int i = 0; i < nameAndPrice.length / 2; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(nameAndPrice[2 * i], ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(nameAndPrice[2 * i + 1], ((TextView) cell.findViewById(R.id.tv_product_price)).getText().toString());
        }
    }


    @Test
    public void fullPaymentActivitiesListTheirProducts() throws Exception {
        PreSaleMainActivity main = main(PreSaleMainActivity.TYPE_FULL_PAYMENT, "感冒季全款预售", "器械全款预售");
        Intent open = openRow(main, 0);
        // The row passes its activity's key as pk to the product list.
        assertEquals("8796093055001", open.getStringExtra("pk"));
        FullPaymentProductListActivity list = start(FullPaymentProductListActivity.class, open);
        assertProducts((RecyclerView) list.findViewById(R.id.rl_product_list),
                "感冒灵颗粒 10g*9袋", "￥15.80", "板蓝根颗粒 10g*20袋", "￥22.00");
    }

    @Test
    public void preOrderActivityListsItsProductsAndSignsUpOnce() throws Exception {
        PreSaleMainActivity main = main(PreSaleMainActivity.TYPE_PREORDER, "营养保健预约");
        PreOrderListActivity list = start(PreOrderListActivity.class, openRow(main, 0));
        assertProducts((RecyclerView) list.findViewById(R.id.rl_activity_list),
                "复合维生素片 60片", "￥68.00", "维生素C片 100片", "￥9.90");

        // Tapping the title image signs up; the second tap gets the already-signed-up toast
        // instead of a second sign-up.
        list.findViewById(R.id.iv_service_title_img).performClick();
        StubHttp.settle();
        assertEquals("预约成功", StubHttp.toast());
        list.findViewById(R.id.iv_service_title_img).performClick();
        StubHttp.settle();
        assertEquals("您已预约过该活动", StubHttp.toast());
    }
}
