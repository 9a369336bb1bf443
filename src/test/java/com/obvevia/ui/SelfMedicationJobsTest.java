/*
 * Robolectric UI tests that drive the self-medication and disease-to-drug screens against a stub
 * HTTP server, starting each flow from a freshly built ServiceMoreActivity. Private helpers walk
 * one leg of a flow each: they click through the screens, assert the stub data on the way, and
 * return the activity or intent the next step needs. StubHttp.next hands back the activity of a
 * given class that the last click started, and StubHttp.until waits for a condition while
 * asynchronous loads finish. One test edits the shared stub data and puts it back in a finally
 * block so the other tests still see the original data.
 */
package com.obvevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductListActivity;
import com.lorvodor.hxyxtoto.ui.activity.service.ServiceMoreActivity;
import com.obvevia.fragment.ChinaMedicineFragment;
import com.obvevia.fragment.SymptomsParsingFragment;
import com.obvevia.fragment.WesternMedicineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

/** Self-medication and finding drugs by disease, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SelfMedicationJobsTest {
    /**
     * Rebuilt before every test, so no flow inherits state from another.
     */
    private ServiceMoreActivity more;

    @Before
    public void setUp() throws Exception {
        // Touches the stub server before the activity is set up, so the server is in place before
        // the activity sends any request.
        StubHttp.server();
        more = Robolectric.buildActivity(ServiceMoreActivity.class).setup().get();
    }

    private static String text(View v, int id) {
        // Fails with ClassCastException if the id is not a TextView, and with NullPointerException
        // if the id is absent.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches the whole window through its decor view, not just one fragment's view.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The self-check's questions for 感冒 (first disease of the first directory group). */
    private SelfDrugDetailActivity coldQuestions() throws Exception {
        more.findViewById(R.id.tv_btn_drug).performClick();
        SelfDrugDirActivity dir = StubHttp.next(SelfDrugDirActivity.class);
        ExpandableListView groups = dir.findViewById(R.id.selfdrug_dir_listview);
        // Builds group 0, child 0 straight from the adapter, so the group never has to be
        // expanded; that child view holds the grid of diseases.
        View child = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        GridView diseases = child.findViewById(R.id.health_item_childview);
        View cold = diseases.getAdapter().getView(0, null, diseases);
        assertEquals("感冒", text(cold, R.id.health_child_gridview_item_title));
        cold.performClick();

        SelfGuideActivity guide = StubHttp.next(SelfGuideActivity.class);
        // The guide text arrives asynchronously, so the test waits for it to be non-empty before
        // comparing.
        StubHttp.until(() -> text(guide, R.id.self_guide_content_one).length() > 0);
        assertEquals("感冒多由病毒引起，注意休息、多喝水，一般一周左右可自愈。", text(guide, R.id.self_guide_content_one));
        guide.findViewById(R.id.self_guide_btn).performClick();
        return StubHttp.next(SelfDrugDetailActivity.class);
    }

    /** The view of the report's page of that type. */
    private static View page(SelfDrugNewResultActivity report, Class<? extends Fragment> type) {
        // Runs pending main-looper work so that fragment transactions are committed before the
        // fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Returns the first fragment of the given type; if no fragment of that type is attached,
        // the test fails here.
        throw new AssertionError(type + " not shown");
    }

    private static ListAdapter medicines(SelfDrugNewResultActivity report, Class<? extends Fragment> type) {
        // Both medicine tabs use the same list id, so the fragment type picks which tab's adapter
        // is returned.
        return ((ListView) page(report, type).findViewById(R.id.medicine_scores_item_listview)).getAdapter();
    }

    /** The report's screen for 感冒 with the first two symptoms chosen. */
    private Intent coldReport() throws Exception {
        SelfDrugDetailActivity detail = coldQuestions();
        ListView questions = detail.findViewById(R.id.selfdrug_detail_listview);
        // The cold has three questions; clicking rows 0 and 1 selects the first two symptoms, and
        // row 2 stays unchosen.
        assertEquals(3, questions.getAdapter().getCount());
        questions.getAdapter().getView(0, null, questions).performClick();
        questions.getAdapter().getView(1, null, questions).performClick();
        detail.findViewById(R.id.selfdrug_detail_submit).performClick();
        // peekNextStartedActivity only looks and leaves the intent queued; getNextStartedActivity
        // on the next line removes it.
        StubHttp.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelfDrugNewResultActivity.class.getName(), report.getComponent().getClassName());
        return report;
    }

    @Test
    public void aSelfCheckGivesItsRecommendedMedicinesAndADrugItsCardAndReviews() throws Exception {
        // Robolectric does not launch a started activity itself, so the report is built by hand
        // from the captured intent.
        SelfDrugNewResultActivity report = Robolectric.buildActivity(SelfDrugNewResultActivity.class, coldReport()).setup().get();
        // each medicine scores the mean of its weights over the two chosen symptoms, best first
        ListAdapter chinese = medicines(report, ChinaMedicineFragment.class);
        assertEquals(2, chinese.getCount());
        View first = chinese.getView(0, null, null);
        assertEquals("感冒灵颗粒", text(first, R.id.tname));
        assertEquals("76%", text(first, R.id.txt_pibeidu));
        assertEquals("64%", text(chinese.getView(1, null, null), R.id.txt_pibeidu));
        ListAdapter western = medicines(report, WesternMedicineFragment.class);
        assertEquals("对乙酰氨基酚片", text(western.getView(0, null, null), R.id.tname));
        // the plan tab: the daily-plan page of the report; its pie-chart link searches the shop
        report.findViewById(R.id.zcyy_text_right).performClick();
        WebView daily = page(report, SymptomsParsingFragment.class).findViewById(R.id.seek_durg_detail_item_contenttt);
        assertEquals(StubHttp.server().url() + "/tlfa/101_9.html", shadowOf(daily).getLastLoadedUrl());
        // The keyword is URL-encoded twice, so each '%' from the first pass becomes '%25'; the
        // assertion below expects the click handler to undo both passes.
        String keyword = URLEncoder.encode(URLEncoder.encode("板蓝根颗粒", "UTF-8"), "UTF-8");
        // Calls the client's hook directly to stand in for a tap on the pie-chart link inside the
        // web page.
        shadowOf(daily).getWebViewClient().shouldOverrideUrlLoading(daily,
                "http://bbs.forum.example/j/app/medicineTopic/medicinePieChart?type=searchProductEn&keyword=" + keyword);
        assertEquals("板蓝根颗粒", shadowOf(report).getNextStartedActivity().getStringExtra("search_key"));
        // Switches back to the medicine tab before clicking the row view obtained from that tab
        // earlier.
        report.findViewById(R.id.zcyy_text_left).performClick();

        first.performClick();
        ResultActivity drug = StubHttp.next(ResultActivity.class);
        StubHttp.until(() -> text(drug, R.id.txt_pructfction).length() > 0);
        // The expected name and maker carry a trailing space, so the screen's text must include
        // it.
        assertEquals("感冒灵颗粒 ", text(drug, R.id.txt_name));
        assertEquals("华润三九 ", text(drug, R.id.txt_pructfction));
        assertEquals("OTC", text(drug, R.id.txt_is_otc));

        // the reviews, ten a page: the footer loads the next page
        drug.findViewById(R.id.zcyy_text_right).performClick();
        ListView reviews = drug.findViewById(R.id.listview);
        StubHttp.until(() -> reviews.getAdapter() != null);
        // Ten reviews plus two extra rows; the last row is the footer that loads the next page
        // when clicked.
        assertEquals(10 + 2, reviews.getAdapter().getCount());
        reviews.getAdapter().getView(reviews.getAdapter().getCount() - 1, null, reviews).performClick();
        // Moves the main looper's clock ahead two seconds so that delayed posts run before the
        // next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second page adds only one review, so the count goes from 12 to 13.
        StubHttp.until(() -> reviews.getAdapter().getCount() == 11 + 2);
        assertEquals(11 + 2, reviews.getAdapter().getCount());

        // The "see more" link searches the shop with the bare drug name.
        drug.findViewById(R.id.txt_more_see).performClick();
        Intent search = shadowOf(drug).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("感冒灵颗粒", search.getStringExtra("search_key"));
    }

    @Test
    public void aReportMadeAgainStillSendsItsDiseaseWithAMedicine() throws Exception {
        Intent intent = coldReport();
        ActivityController<SelfDrugNewResultActivity> report = Robolectric.buildActivity(SelfDrugNewResultActivity.class, intent).setup();
        // Recreating the activity rebuilds it and its fragments, which checks that the disease id
        // survives the rebuild.
        report.recreate();
        for (Class<? extends Fragment> type : Arrays.asList(ChinaMedicineFragment.class, WesternMedicineFragment.class)) {
            medicines(report.get(), type).getView(0, null, null).performClick();
            // getNextStartedActivity removes each intent as it reads it, so every pass checks the
            // intent started by its own click.
            assertEquals(intent.getStringExtra("self_id"), shadowOf(report.get()).getNextStartedActivity().getStringExtra("disease"));
        }
    }

    @Test
    public void submittingTheSelfCheckWithNoAnswerOnlyAsksForOne() throws Exception {
        SelfDrugDetailActivity detail = coldQuestions();
        // No symptom is selected, so submitting shows a toast and starts nothing.
        detail.findViewById(R.id.selfdrug_detail_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择您的症状！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The subject page of 皮肤瘙痒, from finding drugs by disease. */
    private SingleSelectionActivity itchSubject() throws Exception {
        more.findViewById(R.id.tv_btn_integral).performClick();
        DiseaseFindingDrugActivity find = StubHttp.next(DiseaseFindingDrugActivity.class);
        ListView categories = find.findViewById(R.id.listview_01);
        StubHttp.until(() -> categories.getAdapter() != null);
        assertEquals(3, categories.getAdapter().getCount());
        // Chooses the third of the three categories; the disease list is read without waiting for
        // a load.
        categories.performItemClick(null, 2, 2);
        ListView diseases = find.findViewById(R.id.listview_02);
        View itch = diseases.getAdapter().getView(0, null, diseases);
        assertEquals("皮肤瘙痒", text(itch, R.id.name_02));
        itch.performClick();

        SingleSelectionActivity subject = StubHttp.next(SingleSelectionActivity.class);
        ListView items = subject.findViewById(R.id.article_listview);
        StubHttp.until(() -> items.getAdapter() != null);
        return subject;
    }

    @Test
    public void aDiseaseLeadsToItsDrugsAndADrugToTheShopsProductList() throws Exception {
        SingleSelectionActivity subject = itchSubject();
        ListView items = subject.findViewById(R.id.article_listview);
        assertEquals("皮肤瘙痒该用什么药", text(subject, R.id.app_headview_title));
        // Row 0 is the subject's header, so the first drug is at position 1.
        View drug = items.getAdapter().getView(1, null, items);
        assertEquals("炉甘石洗剂 100ml", text(drug, R.id.title));
        drug.performClick();
        Intent search = shadowOf(subject).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), search.getComponent().getClassName());
        // The search key keeps only the drug name and drops the " 100ml" size shown in the row
        // title.
        assertEquals("炉甘石洗剂", search.getStringExtra("search_key"));
    }

    @Test
    public void aSubjectWithNoItemsStillShowsItsHeader() throws Exception {
        // Edits the shared stub data for subject "s-pifu" in place and keeps the original items so
        // they can be restored.
        JsonObject itch = StubServer.find(StubHttp.server().data.getAsJsonObject("healthSelf").getAsJsonArray("subjects"), "id", "s-pifu");
        JsonElement items = itch.get("items");
        itch.add("items", new JsonArray());
        try {
            ListView list = itchSubject().findViewById(R.id.article_listview);
            View header = list.getAdapter().getView(0, null, list);
            // Even with no items, row 0 still shows the subject's HTML, which the header loads
            // through loadDataWithBaseURL.
            assertEquals("<p>止痒护肤。</p>", shadowOf((WebView) header.findViewById(R.id.single_content)).getLastLoadDataWithBaseURL().data);
        } finally {
            // Restores the items even when an assertion fails, so later tests see the original
            // data.
            itch.add("items", items);
        }
    }
}
