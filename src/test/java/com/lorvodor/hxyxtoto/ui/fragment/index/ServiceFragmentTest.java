/*
 * Checks every entry of the service tab and of the service-more screen by clicking it and
 * comparing the started activity's class and extras. The expected targets come from the stub
 * server's service-home data, mapped from each item's urltype. Only one activity may start per
 * click. The list is laid out at a very large height so that every adapter position has a view
 * holder, and the views to click are found by id under each row. A final loop checks that clicks
 * on row heads and "more" links leave the row types unchanged.
 */
package com.lorvodor.hxyxtoto.ui.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.service.ServiceMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Job 3, the service tab, and job 26's service-more screen: every entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {
    /**
     * Package prefix shared by most target class names.
     */
    private static final String P = "com.lorvodor.hxyxtoto.ui.activity.";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        StubHttp.login("13800000001");
        // Granting the camera permission lets the capture entries start their screen instead of
        // asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The screen each urltype of a service item opens (LinkToUtils.linkTo(ServiceItem)). */
    private static String target(String urltype) {
        switch (Integer.parseInt(urltype)) {
            case 1: return P + "product.ProductDetailActivity";
            case 2: case 4: return P + "product.ProductListActivity";
            case 3: case 9: return P + "others.PromotionActivity";
            case 5: return P + "search.CategoryActivity";
            case 7: case 21: return P + "others.WebViewActivity";
            case 8: return P + "product.RequirementRegistrationActivity";
            case 10: return P + "voucher.GetVoucherActivity";
            case 11: return P + "store.StoreInfoActivity";
            case 12: case 13: case 14: case 15: case 16: return P + "store.StoreListActivity";
            case 17: return "com.obvevia.ui.CaptureActivity";
            case 18: return "com.obvevia.ui.DiseaseFindingDrugActivity";
            case 19: return "com.obvevia.ui.SelfDrugDirActivity";
            case 20: return P + "service.ServiceMoreActivity";
            default: return P + "others.DevelopActivity";
        }
    }

    /**
     * Asserts the click was handled and started exactly one activity, and returns that activity's
     * intent.
     */
    private static Intent click(Activity activity, View view) {
        assertTrue(view.performClick());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        return next;
    }

    private static String clickedClass(Activity activity, View view) {
        return click(activity, view).getComponent().getClassName();
    }

    /**
     * Depth-first search that includes the root itself, so the results follow the layout's order.
     */
    private static List<View> byId(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(byId(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void eachServiceItemReachesItsTarget() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        activity.findViewById(R.id.btn_discover).performClick();
        StubHttp.settle();
        shadowOf(activity).clearNextStartedActivities(); // the location permission asked for
        RecyclerView home = activity.findViewById(R.id.rv_theme_service);
        // An exact 30000-pixel height lays out every row, so findViewHolderForAdapterPosition
        // returns a holder for each position.
        home.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 720, 30000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            rows.add(home.findViewHolderForAdapterPosition(i).itemView);
        }
        // banner 1, categories 10 in rows of 3, store services 9 in rows of 4, healthy 1+2, information 3+1, doctors 3
        int[] types = {0, 1, 1, 1, 1, 2, 2, 2, 4, 5, 6, 7, 3};
        // Thirteen rows; the view-type sequence must match exactly.
        assertEquals(types.length, rows.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], home.getAdapter().getItemViewType(i));
        }

        // banner pages, category cells and store-service icons, in the data's order
        List<String> expected = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        for (JsonElement m : server.data.getAsJsonObject("serviceHome").getAsJsonArray("modules")) {
            for (JsonElement item : m.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject o = item.getAsJsonObject();
                // Items with a product are treated as urltype 1, the product detail screen.
                expected.add(target(o.has("product") ? "1" : o.get("urltype").getAsString()));
            }
        }
        ViewPager banner = rows.get(0).findViewById(R.id.vp_focus);
        List<String> bannerOpened = new ArrayList<>();
        // The pager's children may be ordered differently from the data, so the banner is checked
        // as a set, and the first two expected targets are then appended in the data's order.
        for (int i = 0; i < banner.getChildCount(); i++) {
            bannerOpened.add(clickedClass(activity, banner.getChildAt(i)));
        }
        assertTrue(bannerOpened.containsAll(expected.subList(0, 2)));
        opened.addAll(expected.subList(0, 2));
        // Rows 1–4 hold category cells and rows 5–7 store-service icons; their intents are
        // collected in click order and appended after the banner's two.
        for (int r = 1; r <= 4; r++) {
            for (View cell : byId(rows.get(r), R.id.layout_item)) {
                intents.add(click(activity, cell));
            }
        }
        for (int r = 5; r <= 7; r++) {
            for (View icon : byId(rows.get(r), R.id.iv_icon)) {
                intents.add(click(activity, icon));
            }
        }
        for (Intent i : intents) {
            opened.add(i.getComponent().getClassName());
        }
        assertEquals(expected, opened);
        // intents excludes the banner, so intents.get(1) is the second category cell, whose search
        // extra must be "medicineforuser".
        assertEquals("medicineforuser", intents.get(1).getStringExtra("search"));
        assertEquals("tisane", intents.get(5).getStringExtra("search"));
        assertEquals("1001001", intents.get(10).getStringExtra("product_code"));
        String prescription = intents.get(17).getStringExtra("url"); // urltype 21: the partner's prescription page
        // The partner page's address must carry the logged-in phone as URL-encoded JSON.
        assertTrue(prescription, prescription.startsWith("https://partner-test.example/wechatAuth/createCookieFromPartner?appId=")
                && prescription.contains("%22mobile%22%3A%2213800000001%22"));

        // every store-service row shows the located street (none under the test host)
        for (int r = 5; r <= 7; r++) {
            // With no location available, every store-service row shows "未知".
            assertEquals("未知", ((TextView) rows.get(r).findViewById(R.id.iv_address_name)).getText().toString());
        }

        // themed parts: store title, article rows and their "more", the doctors and their title
        assertEquals(P + "store.StoreInfoActivity", clickedClass(activity, rows.get(5).findViewById(R.id.ll_store_title)));
        // Each article tap carries the article's code; the rows give codes 203, 202, 305 and 302
        // in turn.
        Intent article = click(activity, byId(rows.get(8), R.id.layout_item).get(0));
        assertEquals(P + "service.ArticleDetailActivity", article.getComponent().getClassName());
        assertEquals("203", article.getStringExtra("article_code"));
        assertEquals("202", click(activity, byId(rows.get(9), R.id.iv_image).get(0)).getStringExtra("article_code"));
        assertEquals("305", click(activity, byId(rows.get(10), R.id.layout_item).get(0)).getStringExtra("article_code"));
        assertEquals("302", click(activity, byId(rows.get(11), R.id.layout_item).get(0)).getStringExtra("article_code"));
        Intent healthyMore = click(activity, rows.get(8).findViewById(R.id.tv_healthy_more));
        assertEquals(P + "service.ArticleListActivity", healthyMore.getComponent().getClassName());
        // Both the healthy title and its "more" open the article list with cateId 2; the
        // information row's "more" uses 3.
        assertEquals(2, healthyMore.getIntExtra("cateId", 0));
        assertEquals(2, click(activity, rows.get(8).findViewById(R.id.ll_healthy_title)).getIntExtra("cateId", 0));
        assertEquals(3, click(activity, rows.get(11).findViewById(R.id.ll_article_more)).getIntExtra("cateId", 0));
        List<View> doctors = byId(rows.get(12), R.id.layout_item);
        // The doctors row shows three cells; the second opens doctor id "2".
        assertEquals(3, doctors.size());
        Intent doctor = click(activity, doctors.get(1));
        assertEquals(P + "service.DoctorDetailActivity", doctor.getComponent().getClassName());
        assertEquals("2", doctor.getStringExtra("doctor_id"));
        assertEquals(P + "service.DoctorListActivity", clickedClass(activity, rows.get(12).findViewById(R.id.ll_doctor_title)));
        // a tapped head or "more" leaves its row's type, so a rebind still shows the row
        for (int r : new int[]{8, 11, 12}) {
            assertEquals(types[r], home.getAdapter().getItemViewType(r));
        }
    }

    @Test
    public void serviceMoreOpensEachServiceAndTheHealthModule() {
        // setupActivity builds the screen through resume, so its buttons can be clicked at once.
        ServiceMoreActivity more = Robolectric.setupActivity(ServiceMoreActivity.class);
        int[] buttons = {R.id.tv_btn_store, R.id.tv_btn_doctor, R.id.tv_btn_adviser, R.id.tv_btn_article, R.id.tv_btn_free,
                R.id.tv_btn_community, R.id.tv_btn_drug, R.id.tv_btn_integral, R.id.tv_btn_qa, R.id.tv_btn_test,
                R.id.tv_btn_life, R.id.tv_btn_disease};
        String[] targets = {P + "store.StoreInfoActivity", P + "service.DoctorListActivity", P + "service.AdviserListActivity",
                P + "service.ArticleListActivity", P + "service.FreeProductListActivity",
                "com.obvevia.ui.CaptureActivity", "com.obvevia.ui.SelfDrugDirActivity", "com.obvevia.ui.DiseaseFindingDrugActivity",
                "com.obvevia.ui.HealthyGuideActivity", "com.obvevia.ui.SerchActivity", "com.obvevia.ui.EvaluationActivity",
                "com.obvevia.ui.QuerySymptomV2Activity"};
        List<String> opened = new ArrayList<>();
        for (int id : buttons) {
            opened.add(clickedClass(more, more.findViewById(id)));
        }
        // Each of the twelve buttons must start its own screen, in this order.
        assertEquals(Arrays.asList(targets), opened);

        // The baby button opens the product list with search key "YXT07" and then finishes the
        // service-more screen.
        Intent baby = click(more, more.findViewById(R.id.tv_btn_baby));
        assertEquals(P + "product.ProductListActivity", baby.getComponent().getClassName());
        assertEquals("YXT07", baby.getStringExtra("search_key"));
        assertTrue(more.isFinishing());
    }
}
