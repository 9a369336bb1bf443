/*
 * Opens the doctor, article and adviser lists from the service-more screen and checks each one
 * against fixed stub data. open() clicks a service-more button and asserts that the started Intent
 * targets the expected class. It then builds that class with start(), which settles before
 * returning. row() lays out a RecyclerView and returns the bound view at a position. The doctor
 * test follows a row to its detail and call button. The article test follows a row to its detail,
 * a recommended product and the stored read count. The adviser test opens an adviser's dialog.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 26: from the service-more screen to the doctors, articles and advisers, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListsTest {
    /**
     * Assigned before each test; only the article test reads its data.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
    }

    /** Clicks a service-more button and starts the screen it asked for. */
    private <T extends Activity> T open(Class<T> screen, int button) throws InterruptedException {
        ServiceMoreActivity more = Robolectric.setupActivity(ServiceMoreActivity.class);
        more.findViewById(button).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /**
     * Checks nothing about the Intent's target; open() checks it before calling this, and the
     * doctor detail is built from the list's Intent unchecked.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        StubHttp.settle();
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // A position without a bound view holder gives null here and fails with a
        // NullPointerException.
        return StubHttp.laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void doctorListOpensADoctorsDetail() throws Exception {
        DoctorListActivity list = open(DoctorListActivity.class, R.id.tv_btn_doctor);
        RecyclerView rows = list.findViewById(R.id.rv_doctor_list);
        // The stub must hold four doctors; the second one's name is checked on both the list and
        // the detail, which shows that the detail loads the clicked doctor.
        assertEquals(4, rows.getAdapter().getItemCount());
        View second = row(rows, 1);
        assertEquals("王芳", ((TextView) second.findViewById(R.id.tv_doctor_name)).getText().toString());
        second.performClick();

        DoctorDetailActivity detail = start(DoctorDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("王芳", text(detail, R.id.tv_doctor_name));
        // The detail joins school and major with a double hyphen.
        assertEquals("中国药科大学--临床药学", text(detail, R.id.tv_doctor_generation));
        assertEquals("合理用药、慢病管理", text(detail, R.id.tv_doctor_skill_content));
        // Tapping the phone icon reveals the call-now view rather than starting anything.
        detail.findViewById(R.id.iv_cellphone_btn).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_call_immediately).getVisibility());
    }

    @Test
    public void articleListOpensAnArticleWithItsProductsAndCountsTheRead() throws Exception {
        ArticleListActivity list = open(ArticleListActivity.class, R.id.tv_btn_article);
        RecyclerView rows = list.findViewById(R.id.rv_article_list);
        assertEquals(2, rows.getAdapter().getItemCount()); // category 1, newest first
        // Row 0 is expected to be the newest article in the category, which has id 102.
        View first = row(rows, 0);
        assertEquals("家庭小药箱应该备些什么", ((TextView) first.findViewById(R.id.tv_article_title)).getText().toString());
        first.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The row passes the article's id as the article_code extra.
        assertEquals("102", open.getStringExtra("article_code"));

        ArticleDetailActivity detail = start(ArticleDetailActivity.class, open);
        assertEquals("家庭小药箱应该备些什么", text(detail, R.id.tv_article_title));
        // The info line starts with the category, time and read count, separated by two spaces;
        // startsWith leaves room for any trailing text.
        assertTrue(text(detail, R.id.tv_article_info).startsWith("健康资讯  2024-03-05 10:00:00  阅读 87"));
        LinearLayout products = detail.findViewById(R.id.ll_recommend_product);
        assertEquals(1, products.getChildCount());
        // Each recommended product is a TextView holding its name, two spaces, and the price with
        // a currency sign and two decimals; clicking it passes the product's code on.
        assertEquals("电子体温计  ￥29.00", ((TextView) products.getChildAt(0)).getText().toString());
        products.getChildAt(0).performClick();
        assertEquals("1001006", shadowOf(detail).getNextStartedActivity().getStringExtra("product_code"));
        // The stored click count must equal the 87 the detail showed after this visit.
        assertEquals(87, StubServer.find(server.data.getAsJsonArray("articles"), "id", "102").get("click").getAsInt());
    }

    @Test
    public void adviserListShowsAnAdvisersDetail() throws Exception {
        AdviserListActivity list = open(AdviserListActivity.class, R.id.tv_btn_adviser);
        RecyclerView rows = list.findViewById(R.id.rv_adviser_list);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Clicking an adviser's rl_main_content opens a dialog rather than an activity, and
        // ShadowDialog.getLatestDialog finds it after settling.
        row(rows, 1).findViewById(R.id.rl_main_content).performClick();
        StubHttp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Only a substring of the message is checked, so other fields may surround the workplace
        // line.
        assertTrue(message, message.contains("工作单位：示例药房盘龙店"));
    }
}
