/*
 * Drives the health-evaluation screens under Robolectric and checks what each screen produces:
 * texts, colours, loaded page addresses and started activities. Every test starts from a fresh
 * more-services activity, with the server up. The helpers cover the shared paths. womansTest
 * clicks through the guide and personal-info screens to the constitution test, and survey builds a
 * survey screen from its extras. tap and choose pick answers by their visible text, and section
 * and advice read rows of the survey result list. After a click, a test either idles the main
 * looper or polls with StubHttp.until before it reads a view it expects to be filled in later.
 */
package com.obvevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductListActivity;
import com.lorvodor.hxyxtoto.ui.activity.service.ServiceMoreActivity;
import com.obvevia.adapter.ViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The constitution test, the evaluation hub, the survey tests and the articles, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class HealthEvaluationJobsTest {
    /**
     * Rebuilt before every test, so no test sees another's clicks or started activities.
     */
    private ServiceMoreActivity more;

    @Before
    public void setUp() throws Exception {
        // Called before the activity is built, so the server is there when the first screen's
        // setup runs. Its url() is what the expected web page addresses below are built from.
        StubHttp.server();
        // setup() takes the activity through create, start, resume and visible, so its buttons can
        // be clicked at once.
        more = Robolectric.buildActivity(ServiceMoreActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        // A missing id gives a NullPointerException and a view that is not a TextView gives a
        // ClassCastException; either one fails the test.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the symptom with that text on the constitution test's current page. */
    private static void tap(ChineseEvaluationActivity test, String symptom, int times) {
        // Searches only the children the grid holds for the current page, so a symptom shown on
        // another page fails with the AssertionError. Each child is cast to TextView, and only the
        // first child whose text matches is clicked, as many times as asked. The tests click an
        // item twice to mark it "often".
        ViewGroup page = test.findViewById(R.id.selfdrug_detail_gridview);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (((TextView) page.getChildAt(i)).getText().toString().equals(symptom)) {
                for (int t = 0; t < times; t++) {
                    page.getChildAt(i).performClick();
                }
                return;
            }
        }
        throw new AssertionError(symptom + " not on this page");
    }

    /** Opens the constitution test for a woman whose birth year is the year list's entry at yearPosition. */
    private ChineseEvaluationActivity womansTest(int yearPosition) {
        // The question-and-answer button opens the guide, and the guide's image opens the
        // personal-info screen.
        more.findViewById(R.id.tv_btn_qa).performClick();
        StubHttp.next(HealthyGuideActivity.class).findViewById(R.id.imageview).performClick();
        HealthyInfoActivity info = StubHttp.next(HealthyInfoActivity.class);
        // This grid click is what the helper counts on to choose the woman; the year field then
        // opens the year list.
        info.findViewById(R.id.personal_info_grid).performClick();
        info.findViewById(R.id.personal_info_new_year).performClick();
        ListView years = info.findViewById(R.id.list_year);
        // The click passes a null view and uses the position as the row id too. Position 0 is
        // 1916, so 80 picks 1996 and 39 picks 1955, the two birth years whose result folders
        // differ.
        years.performItemClick(null, yearPosition, yearPosition);
        // Confirming the info starts the constitution test, which the helper hands back.
        info.findViewById(R.id.personal_info_new_ok).performClick();
        return StubHttp.next(ChineseEvaluationActivity.class);
    }

    /**
     * Born in 1996 (position 80), so every expected page address sits under young_girl.
     */
    @Test
    public void constitutionTestGivesTheTypeItsScoresGiveAndItsPlanOpensAnArticle() throws Exception {
        ChineseEvaluationActivity test = womansTest(80);
        // the four qi-deficiency items "often": qixu scores 100, every other type 0
        for (String symptom : new String[]{"容易疲劳", "容易气短", "说话声音低", "易患感冒"}) {
            tap(test, symptom, 2);
        }
        // Six clicks leave pages 1 to 6. Because a type was scored, they lead to page 7, not the
        // result; in the balanced test below, six clicks already reach the result.
        for (int page = 1; page <= 6; page++) {
            test.findViewById(R.id.nextbutton).performClick();
        }
        // page 7 asks the qi-deficiency sub-type symptoms; the kidney ones "often"
        for (String symptom : new String[]{"头晕耳鸣", "腰膝酸软", "小便多，尿不尽"}) {
            tap(test, symptom, 2);
        }
        // The seventh click leaves page 7 and starts the result screen.
        test.findViewById(R.id.nextbutton).performClick();

        EvaluationResultsActivity result = StubHttp.next(EvaluationResultsActivity.class);
        // Runs what was posted to the main looper, so the verdict text, the highlighted type and
        // the first page load are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("综上分析，您的体质为：气虚质，偏向于肾气虚。", text(result, R.id.tizhipanduan_text_id));
        // getCurrentTextColor returns the packed ARGB int, so Color.rgb(252, 155, 61) is compared
        // as 0xFFFC9B3D (252 is FC, 155 is 9B, 61 is 3D, with alpha FF).
        assertEquals(Color.rgb(252, 155, 61), ((TextView) result.findViewById(R.id.qixu_id)).getCurrentTextColor());
        // The address carries the age-and-sex folder and the sub-type's file, here shenqixu. The
        // tzsm page loads at once; the tlfa page of the same sub-type loads only after the middle
        // tab.
        assertEquals("http://app.tizhi.example/yytj/zytz1/young_girl/shenqixu_tzsm.html",
                shadowOf((WebView) result.findViewById(R.id.test_webview)).getLastLoadedUrl());
        // The middle tab loads its page into a second web view, sport_webview, so test_webview
        // keeps its own address.
        result.findViewById(R.id.zcyy_text_mid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://app.tizhi.example/yytj/zytz1/young_girl/shenqixu_tlfa.html",
                shadowOf((WebView) result.findViewById(R.id.sport_webview)).getLastLoadedUrl());

        result.findViewById(R.id.zcyy_text_right).performClick();
        // The poll checks that the list view exists as well as that its adapter is set. While the
        // right tab is still loading, findViewById can give null, and without the first check the
        // wait would end in a NullPointerException.
        StubHttp.until(() -> result.findViewById(R.id.article_listview) != null
                && ((ListView) result.findViewById(R.id.article_listview)).getAdapter() != null);
        ListView plan = result.findViewById(R.id.article_listview);
        assertEquals(3, plan.getAdapter().getCount());
        // getView builds a fresh row for position 1 and clicks it. Only the row's own click
        // listener runs, not the ListView's item click.
        plan.getAdapter().getView(1, null, plan).performClick();
        ArticleInfoActivity article = StubHttp.next(ArticleInfoActivity.class);
        // The body title fills in after the article's request. The check then reads the head
        // title, which names the article chosen.
        StubHttp.until(() -> text(article, R.id.textview_title).length() > 0);
        assertEquals("气虚体质的调养方法", text(article, R.id.app_headview_title));
    }

    /**
     * Nothing is marked and the info screen is confirmed untouched. The expected verdict is the
     * balanced type, with its page under young_man, so the screen's defaults must be a man of a
     * young birth year.
     */
    @Test
    public void nothingMarkedIsTheBalancedTypeWithoutTheSubTypePage() throws Exception {
        more.findViewById(R.id.tv_btn_qa).performClick();
        StubHttp.next(HealthyGuideActivity.class).findViewById(R.id.imageview).performClick();
        StubHttp.next(HealthyInfoActivity.class).findViewById(R.id.personal_info_new_ok).performClick();
        ChineseEvaluationActivity test = StubHttp.next(ChineseEvaluationActivity.class);
        // Only six clicks here: with nothing scored there is no page 7, and the sixth click
        // already starts the result screen.
        for (int page = 1; page <= 6; page++) {
            test.findViewById(R.id.nextbutton).performClick();
        }
        EvaluationResultsActivity result = StubHttp.next(EvaluationResultsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("综上分析，您的体质为：平和质", text(result, R.id.tizhipanduan_text_id));
        assertEquals("http://app.tizhi.example/yytj/zytz1/young_man/pinghe_tzsm.html",
                shadowOf((WebView) result.findViewById(R.id.test_webview)).getLastLoadedUrl());
    }

    @Test
    public void aWomanBornIn1955GetsTheOlderPages() throws Exception {
        // Position 39 gives 1955, and the expected old_girl folder places that year in the older
        // group. With no symptoms marked, the balanced page is expected.
        ChineseEvaluationActivity test = womansTest(39); // 1916 + 39
        for (int page = 1; page <= 6; page++) {
            test.findViewById(R.id.nextbutton).performClick();
        }
        EvaluationResultsActivity result = StubHttp.next(EvaluationResultsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://app.tizhi.example/yytj/zytz1/old_girl/pinghe_tzsm.html",
                shadowOf((WebView) result.findViewById(R.id.test_webview)).getLastLoadedUrl());
    }

    /**
     * Checks the hub's three-page banner, where page 0 opens the self-check directory and page 1
     * starts the symptom query. It then checks the hub's test list, whose first entry opens a web
     * page served from StubHttp.server().
     */
    @Test
    public void evaluationHubOpensATestPageAndItsBannerTheSelfCheck() throws Exception {
        more.findViewById(R.id.tv_btn_life).performClick();
        EvaluationActivity hub = StubHttp.next(EvaluationActivity.class);
        ViewPager banner = hub.findViewById(R.id.bao_viewpager);
        // The banner is filled later, so the test polls for its adapter before counting pages.
        StubHttp.until(() -> banner.getAdapter() != null);
        // Banner pages come from the adapter's own getView, cast to ViewPagerAdapter. Page 1's
        // activity is only checked by its intent's class name, never built.
        assertEquals(3, banner.getAdapter().getCount());
        ((ViewPagerAdapter) banner.getAdapter()).getView(0).performClick();
        StubHttp.next(SelfDrugDirActivity.class);
        ((ViewPagerAdapter) banner.getAdapter()).getView(1).performClick();
        assertEquals(QuerySymptomV2Activity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // relative01 opens the list of health tests, which is filled after its request, hence the
        // wait below.
        hub.findViewById(R.id.relative01).performClick();
        HealthEvaluationActivity tests = StubHttp.next(HealthEvaluationActivity.class);
        ListView list = tests.findViewById(R.id.address_list);
        StubHttp.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The first entry's row is built and clicked, opening a web view screen whose title and
        // loaded address come from that entry.
        list.getAdapter().getView(0, null, list).performClick();
        MyWebViewActivity page = StubHttp.next(MyWebViewActivity.class);
        assertEquals("健康常识知多少", text(page, R.id.app_headview_title));
        assertEquals(StubHttp.server().url() + "/hdzt/page/0-1.html",
                shadowOf((WebView) page.findViewById(R.id.mywebview_content)).getLastLoadedUrl());
    }

    /** The survey screens are joined by their manifest entries, inside the module entered from the shop. */
    private NewHealtyTestActivity survey(String id, String name) throws Exception {
        // Enters the module by the life button, as the shop does. The intent that click started is
        // taken off more's list and dropped. The survey screen is then built directly from an
        // intent carrying the survey's id and title.
        more.findViewById(R.id.tv_btn_life).performClick();
        shadowOf(more).getNextStartedActivity();
        Intent intent = new Intent(more, NewHealtyTestActivity.class).putExtra("id", id).putExtra("name", name);
        NewHealtyTestActivity test = Robolectric.buildActivity(NewHealtyTestActivity.class, intent).setup().get();
        // Returns once the first question's text is shown, so callers can assert it at once.
        StubHttp.until(() -> text(test, R.id.txt_test).length() > 0);
        return test;
    }

    /** Chooses the option with that text on the survey's current question. */
    private static void choose(NewHealtyTestActivity test, String option) {
        // Idles first so the rows left by the last answer are laid out. Only laid-out children are
        // searched, and each must hold a content_decr TextView. After the click, idleFor moves the
        // paused looper clock on two seconds, running anything posted with a delay up to then,
        // before the caller checks the next question.
        ListView options = test.findViewById(R.id.listview_);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (((TextView) row.findViewById(R.id.content_decr)).getText().toString().equals(option)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return;
            }
        }
        // The child count tells an empty list apart from a list that lacks the option.
        throw new AssertionError(option + " not offered, children " + options.getChildCount());
    }

    /** The result screen's section: 0 the advice page, 1 the subjects, 2 the products. */
    private static View section(NewHealthyResultActivity result, int position) throws Exception {
        // Polls for the adapter, then builds the row for that position with no recycled view.
        ListView sections = result.findViewById(R.id.new_healthy_result_listview);
        StubHttp.until(() -> sections.getAdapter() != null);
        return sections.getAdapter().getView(position, null, sections);
    }

    private static String advice(NewHealthyResultActivity result) throws Exception {
        WebView page = section(result, 0).findViewById(R.id.webview_content);
        // The advice reaches the web view as HTML data with a base URL, not as an address, so it
        // is read from the shadow's last loadDataWithBaseURL call.
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    /**
     * A map survey picks its next question by the option chosen. The first answer leads to the
     * dry-mouth question, where the result button is still gone. The second answer leads to the
     * hot-type advice and to a product that searches the shop.
     */
    @Test
    public void aMapSurveyJumpsByTheChosenOptionToItsResult() throws Exception {
        NewHealtyTestActivity test = survey("hanre", "寒热体质测一测");
        assertEquals("平时手脚凉吗？", text(test, R.id.txt_test));
        choose(test, "很少凉");
        assertEquals("容易口干上火吗？", text(test, R.id.txt_test));
        assertEquals(View.GONE, test.findViewById(R.id.back_result).getVisibility());
        choose(test, "容易");
        test.findViewById(R.id.back_result).performClick();

        NewHealthyResultActivity result = StubHttp.next(NewHealthyResultActivity.class);
        assertEquals("<p>您偏热性体质，饮食宜清淡，少吃辛辣。</p>", advice(result));
        GridView products = section(result, 2).findViewById(R.id.gridview002);
        products.getAdapter().getView(0, null, products).performClick();
        Intent search = shadowOf(result).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), search.getComponent().getClassName());
        // The whole row title, spec included, becomes the search key.
        assertEquals("板蓝根颗粒 10g*20袋", search.getStringExtra("search_key"));
    }

    /**
     * Two answers reach question 3. Asking for the result with question 3 unanswered gives only a
     * toast and starts nothing; answering it gives the poor-sleep advice.
     */
    @Test
    public void aTreeSurveyScoresTheAnswersAndAsksForAnUnansweredQuestion() throws Exception {
        NewHealtyTestActivity test = survey("shuimian", "睡眠质量自测");
        assertEquals("1、入睡需要多长时间？", text(test, R.id.txt_test));
        choose(test, "一小时以上");
        choose(test, "一到两次");
        assertEquals("3、白天会犯困吗？", text(test, R.id.txt_test));
        test.findViewById(R.id.back_result).performClick();
        assertEquals("请选择选项！", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started from the survey screen since it was built, so the
        // unanswered request went nowhere.
        assertNull(shadowOf(test).getNextStartedActivity());

        choose(test, "经常");
        test.findViewById(R.id.back_result).performClick();
        NewHealthyResultActivity result = StubHttp.next(NewHealthyResultActivity.class);
        assertEquals("<p>您的睡眠质量较差，建议调整作息，必要时就医。</p>", advice(result));
    }
}
