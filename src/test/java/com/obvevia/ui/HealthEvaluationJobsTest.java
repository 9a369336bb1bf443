package com.obvevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.service.ServiceMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 19: the constitution test, the evaluation hub, the survey tests and the articles, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class HealthEvaluationJobsTest {
    private ServiceMoreActivity more;

    @Before
    public void setUp() throws Exception {
        StubHttp.server();
        more = Robolectric.buildActivity(ServiceMoreActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the symptom with that text on the constitution test's current page. */
    private static void tap(ChineseEvaluationActivity test, String symptom, int times) {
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

    @Test
    public void constitutionTestGivesTheTypeItsScoresGiveAndItsPlanOpensAnArticle() throws Exception {
        more.findViewById(R.id.tv_btn_qa).performClick();
        StubHttp.next(HealthyGuideActivity.class).findViewById(R.id.imageview).performClick();
        HealthyInfoActivity info = StubHttp.next(HealthyInfoActivity.class);
        info.findViewById(R.id.personal_info_grid).performClick();
        info.findViewById(R.id.personal_info_new_year).performClick();
        ListView years = info.findViewById(R.id.list_year);
        years.performItemClick(null, 80, 80);
        info.findViewById(R.id.personal_info_new_ok).performClick();

        ChineseEvaluationActivity test = StubHttp.next(ChineseEvaluationActivity.class);
        // the four qi-deficiency items "often": qixu scores 100, every other type 0
        for (String symptom : new String[]{"容易疲劳", "容易气短", "说话声音低", "易患感冒"}) {
            tap(test, symptom, 2);
        }
        for (int page = 1; page <= 6; page++) {
            test.findViewById(R.id.nextbutton).performClick();
        }
        // page 7 asks the qi-deficiency sub-type symptoms; the kidney ones "often"
        for (String symptom : new String[]{"头晕耳鸣", "腰膝酸软", "小便多，尿不尽"}) {
            tap(test, symptom, 2);
        }
        test.findViewById(R.id.nextbutton).performClick();

        EvaluationResultsActivity result = StubHttp.next(EvaluationResultsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("综上分析，您的体质为：气虚质，偏向于肾气虚。", text(result, R.id.tizhipanduan_text_id));
        assertEquals(Color.rgb(252, 155, 61), ((TextView) result.findViewById(R.id.qixu_id)).getCurrentTextColor());
        assertEquals("http://app.tizhi.example/yytj/zytz1/young_girl/shenqixu_tzsm.html",
                shadowOf((WebView) result.findViewById(R.id.test_webview)).getLastLoadedUrl());

        result.findViewById(R.id.zcyy_text_right).performClick();
        StubHttp.until(() -> result.findViewById(R.id.article_listview) != null
                && ((ListView) result.findViewById(R.id.article_listview)).getAdapter() != null);
        ListView plan = result.findViewById(R.id.article_listview);
        assertEquals(3, plan.getAdapter().getCount());
        plan.getAdapter().getView(1, null, plan).performClick();
        ArticleInfoActivity article = StubHttp.next(ArticleInfoActivity.class);
        StubHttp.until(() -> text(article, R.id.textview_title).length() > 0);
        assertEquals("气虚体质的调养方法", text(article, R.id.app_headview_title));
    }
}
