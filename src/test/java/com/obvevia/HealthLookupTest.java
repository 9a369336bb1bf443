/*
 * Walks the health module's lookups the way a user would, against the stub server. Each test
 * enters from ServiceMoreActivity, follows each started screen, waits with StubHttp.until or
 * settle for its data, and finds rows by their visible text using texts() and row(). It covers
 * body parts to symptoms to diseases, the name search, the drug library's paged lists and search
 * history, and barcode scans fed as fake camera frames. Some checks read server.data after the app
 * has acted, to see what the server kept.
 */
package com.obvevia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.service.ServiceMoreActivity;
import com.obvevia.ui.CaptureActivity;
import com.obvevia.ui.MyWebViewActivity;
import com.obvevia.ui.QuerySymptomV2Activity;
import com.obvevia.ui.SearchSymptomDetailActivity;
import com.obvevia.ui.SearchSymptomListActivity;
import com.obvevia.ui.SearchViewActivity;
import com.obvevia.ui.SerchActivity;
import com.obvevia.ui.SerchDetileActivity;
import com.obvevia.ui.SerchDiseaseActivity;
import com.obvevia.ui.SymptomDetailActivity;
import com.obvevia.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The health module's lookups: diseases and symptoms, the drug library and barcodes, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class HealthLookupTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
    }

    /** Clicks a ServiceMoreActivity entry and opens the screen it starts. */
    private static <T extends Activity> T enter(int button, Class<T> screen) throws Exception {
        ServiceMoreActivity more = Robolectric.buildActivity(ServiceMoreActivity.class).setup().get();
        more.findViewById(button).performClick();
        return follow(screen);
    }

    /** Opens the screen just started, which must be of class screen, and waits for what it asked. */
    private static <T extends Activity> T follow(Class<T> screen) throws Exception {
        T activity = StubHttp.next(screen);
        // Settling after the screen opens lets the requests it made on start finish before the
        // caller looks at its views.
        StubHttp.settle();
        return activity;
    }

    /** Every text shown under root, in order. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // The walk is depth-first in child order, so the list follows screen order. A view that is
        // not VISIBLE adds nothing, and neither does anything below it. TextView subclasses such
        // as buttons and edit texts count as text.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The row of a list that shows text. */
    private static View row(AbsListView list, String text) {
        // Only the rows the list has laid out are searched, so the wanted row must be on screen.
        // On failure, the error lists all the texts that were shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    @Test
    public void aBodyPartLeadsToItsSymptomsAndASymptomToItsDetail() throws Exception {
        QuerySymptomV2Activity query = enter(R.id.tv_btn_disease, QuerySymptomV2Activity.class);
        // Switching to the body-part view sends a request, and settling lets it finish before a
        // part is clicked.
        query.findViewById(R.id.groupbuy_radiobtn).performClick();
        StubHttp.settle();
        query.findViewById(R.id.onelayout).performClick(); // 头部: several parts, so a picker
        StubHttp.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView parts = picker.findViewById(R.id.dialog_list_content);
        assertEquals(List.of("头", "眼", "鼻", "咽喉"), texts(parts));
        // The picker lists 头 first, so the position 0 passed here matches the clicked row.
        parts.performItemClick(row(parts, "头"), 0, 0);

        SearchSymptomListActivity found = follow(SearchSymptomListActivity.class);
        found.findViewById(R.id.querySymptomRightTitle).performClick();
        ListView symptoms = found.findViewById(R.id.searchInputFragmentListView);
        // The list fills in after its reply arrives, so the test waits for rows instead of
        // checking at once.
        StubHttp.until(() -> symptoms.getChildCount() > 0);
        assertTrue(texts(symptoms).containsAll(List.of("头痛", "头晕")));
        row(symptoms, "头痛").performClick();

        SymptomDetailActivity detail = follow(SymptomDetailActivity.class);
        // The title content becomes visible once the symptom detail has loaded, which is the sign
        // that the pages can be read.
        StubHttp.until(() -> detail.findViewById(R.id.seek_durg_detail_title_content).getVisibility() == View.VISIBLE);
        assertEquals("头痛", ((TextView) detail.findViewById(R.id.app_headview_title)).getText().toString());
        List<String> shown = texts(detail.findViewById(R.id.seek_durg_detail_viewpager));
        // The shown texts are the failure message, so a mismatch prints what the page actually
        // had.
        assertTrue(shown.toString(), shown.contains("头痛是头颅上半部的疼痛。") && shown.contains("缓解方法"));
        ((ViewPager) detail.findViewById(R.id.seek_durg_detail_viewpager)).setCurrentItem(1);
        // The second page loads its list of possible diseases on its own, so this settles before
        // reading it.
        StubHttp.settle();
        ListView sick = detail.findViewById(R.id.maybeSickFragmentListView);
        row(sick, "偏头痛").performClick();
        Intent disease = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchSymptomDetailActivity.class.getName(), disease.getComponent().getClassName());
        // Clicking a disease passes its id, not its name, to the disease detail screen.
        assertEquals("102", disease.getStringExtra(SearchSymptomDetailActivity.EXTRA_ID));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        QuerySymptomV2Activity query = enter(R.id.tv_btn_disease, QuerySymptomV2Activity.class);
        ((EditText) query.findViewById(R.id.querySymptomInput)).setText("  ");
        query.findViewById(R.id.shareBg2).performClick();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void aNameSearchFindsTheDiseaseWhoseDetailShowsOnlyItsFilledSections() throws Exception {
        QuerySymptomV2Activity query = enter(R.id.tv_btn_disease, QuerySymptomV2Activity.class);
        ((EditText) query.findViewById(R.id.querySymptomInput)).setText("痛经");
        query.findViewById(R.id.shareBg2).performClick();
        SearchSymptomListActivity found = follow(SearchSymptomListActivity.class);
        ListView diseases = found.findViewById(R.id.searchDepartFragmentListView);
        StubHttp.until(() -> diseases.getChildCount() > 0);
        row(diseases, "痛经").performClick();

        SearchSymptomDetailActivity detail = follow(SearchSymptomDetailActivity.class);
        ViewPager sections = detail.findViewById(R.id.viewpager_loveshop);
        StubHttp.until(() -> sections.getAdapter().getCount() > 0);
        assertEquals(3, sections.getAdapter().getCount()); // 概述, 症状, 治疗: the empty ones are left out
        assertTrue(texts(sections).contains("痛经是月经期前后出现的下腹疼痛。"));
        detail.findViewById(R.id.match_3).performClick(); // the 症状 tab goes to its page, the second
        assertEquals(1, sections.getCurrentItem());
    }

    @Test
    public void aTurnedSymptomDetailIsBuiltAgain() throws Exception {
        // Opens the symptom detail directly with an id and title instead of going through the
        // lookup screens.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SymptomDetailActivity.class)
                .putExtra(SymptomDetailActivity.EXTRA_ID, "201").putExtra(SymptomDetailActivity.EXTRA_TITLE, "头痛");
        ActivityController<SymptomDetailActivity> detail = Robolectric.buildActivity(SymptomDetailActivity.class, open).setup();
        StubHttp.until(() -> detail.get().findViewById(R.id.seek_durg_detail_title_content).getVisibility() == View.VISIBLE);
        // recreate destroys and rebuilds the activity, as on a configuration change. The title
        // must come back from the same intent.
        detail.recreate();
        StubHttp.settle();
        assertEquals("头痛", ((TextView) detail.get().findViewById(R.id.app_headview_title)).getText().toString());
    }

    /** The footer of an XListView, scrolled to. */
    private static TextView footer(ListView list) throws Exception {
        // Scrolls one list height at a time, idling the main looper after each step, until the
        // last adapter position is visible. The footer is then the last child laid out.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight());
            shadowOf(getMainLooper()).idle();
        }
        return (TextView) list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void aDiseaseInTheDrugLibraryLeadsToItsDrugsPageByPageAndADrugToItsInstructions() throws Exception {
        SerchActivity library = enter(R.id.tv_btn_test, SerchActivity.class);
        GridView diseases = library.findViewById(R.id.listview_02);
        StubHttp.until(() -> diseases.getChildCount() > 0);
        assertEquals(List.of("感冒", "慢性咽炎"), texts(diseases));
        row(diseases, "感冒").performClick();

        SerchDiseaseActivity generics = follow(SerchDiseaseActivity.class);
        ListView names = generics.findViewById(R.id.mLVi_01);
        StubHttp.until(() -> names.getChildCount() > 0);
        row(names, "板蓝根颗粒").performClick();

        SerchDetileActivity drugs = follow(SerchDetileActivity.class);
        ListView list = drugs.findViewById(R.id.mLVi_01);
        StubHttp.until(() -> list.getAdapter() != null);
        // The first page has 20 drugs; the header and footer make the count 22.
        assertEquals(20 + 2, list.getCount()); // a page of 20, with the list's header and footer
        TextView more = footer(list);
        assertEquals("查看更多", more.getText().toString());
        more.performClick();
        // Advances the main looper's clock two seconds so that work posted with a delay runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second page adds 2 drugs, which makes 22 drugs plus header and footer. It is also
        // the last page.
        StubHttp.until(() -> list.getCount() == 22 + 2);
        assertEquals(22 + 2, list.getCount());
        // Clicking the footer after the last page loads nothing and changes its text to 已全部加载.
        footer(list).performClick(); // the last page: nothing more to load
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("已全部加载", footer(list).getText().toString());

        // The last child is the footer, so the last drug is the child before it.
        View last = list.getChildAt(list.getChildCount() - 2);
        assertTrue(texts(last).contains("长白制药"));
        last.performClick();
        MyWebViewActivity page = follow(MyWebViewActivity.class);
        assertEquals("板蓝根颗粒", ((TextView) page.findViewById(R.id.app_headview_title)).getText().toString());
        // The instructions page is loaded from the stub server's address with the drug's id, here
        // Y22.
        assertEquals(server.url() + "/j/weixin/search/instructions?id=Y22",
                shadowOf((WebView) page.findViewById(R.id.mywebview_content)).getLastLoadedUrl());
    }

    @Test
    public void theSearchScreenTipsWhileTypingKeepsTheHistoryWithTheHotWordsAndClearsIt() throws Exception {
        SerchActivity library = enter(R.id.tv_btn_test, SerchActivity.class);
        // The user id is read before searching; at the end it is the key for checking that the
        // server dropped that user's history.
        String user = SPUtil.get(library, "postUserId");
        library.findViewById(R.id.lin_layout_srech).performClick();
        SearchViewActivity search = follow(SearchViewActivity.class);
        ((EditText) search.findViewById(R.id.hand_text)).setText("布洛");
        ListView tips = search.findViewById(R.id.mLVi_01);
        StubHttp.until(() -> tips.getChildCount() > 0);
        assertEquals(List.of("布洛芬缓释胶囊"), texts(tips));
        tips.performItemClick(row(tips, "布洛芬缓释胶囊"), 0, 0);

        SerchDetileActivity drugs = follow(SerchDetileActivity.class);
        StubHttp.until(() -> ((ListView) drugs.findViewById(R.id.mLVi_01)).getAdapter() != null);
        // Going back to search from the drug list opens a new search screen, whose history now
        // holds the drug chosen through the tip.
        drugs.findViewById(R.id.hand_text).performClick();
        SearchViewActivity again = follow(SearchViewActivity.class);
        ListView history = again.findViewById(R.id.serchhistory_list);
        StubHttp.until(() -> history.getChildCount() > 0);
        assertEquals(List.of("布洛芬缓释胶囊"), texts(history));
        // The hot words are shown in the order the server gives them, next to the history.
        assertEquals(List.of("板蓝根颗粒", "布洛芬缓释胶囊", "感冒灵颗粒", "蒙脱石散"), texts(again.findViewById(R.id.horizon_listview)));

        again.findViewById(R.id.textview_clearhistory).performClick();
        StubHttp.until(() -> "搜索历史清空成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the history section is hidden on screen.
        assertEquals(View.GONE, again.findViewById(R.id.history_layout).getVisibility());
        JsonObject kept = server.data.getAsJsonObject("healthLookup").getAsJsonObject("history");
        // The server no longer keeps any history under this user's id.
        assertNull(kept.get(user));
    }

    /** Starts the scanner's camera preview as the surface would. */
    private static Camera preview(CaptureActivity scan) {
        // No real surface exists in the test, so the holder's callbacks are called by hand. The
        // activity's camera is then read from its camera field by reflection.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return ReflectionHelpers.getField(scan, "camera");
    }

    /** A preview frame (NV21) showing an EAN-13 barcode. */
    private static byte[] frame(Camera camera, String code) throws Exception {
        // The frame uses the preview size set on the camera, so the decoder reads a frame of the
        // size it expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The barcode is drawn at full frame size, so each frame pixel maps to one matrix cell.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.width, size.height);
        // An NV21 frame is a width×height luminance plane followed by half as many interleaved
        // chroma bytes; for example, 640×480 gives 307200 + 153600 = 460800 bytes. Only the
        // luminance plane is filled, and the chroma bytes stay 0.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Bars are black (0) and spaces white. (byte) 255 is -1 as a signed Java byte, but
                // it is read as 255 when the plane is treated as unsigned luminance.
                yuv[y * size.width + x] = (byte) (bars.get(x, y) ? 0 : 255);
            }
        }
        return yuv;
    }

    @Test
    public void aBarcodeOfNoDrugIsToldAndTheNextScanOpensItsDrugsInstructions() throws Exception {
        // Camera permission is granted before the scanner starts, so it can open the camera
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity scan = enter(R.id.tv_btn_community, CaptureActivity.class);
        Camera camera = preview(scan);
        shadowOf(camera).invokePreviewCallback(frame(camera, "6901234599992"));
        StubHttp.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有找到该条形码对应的药品", ShadowToast.getTextOfLatestToast());
        // A code with no drug only shows a toast. The scanner stays open, so the next frame on the
        // same camera is still decoded.
        assertFalse(scan.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame(camera, "6901234500264"));
        // peek leaves the started intent in the queue, so follow can still open it.
        StubHttp.until(() -> shadowOf(scan).peekNextStartedActivity() != null);
        MyWebViewActivity page = follow(MyWebViewActivity.class);
        assertEquals("药品说明书", ((TextView) page.findViewById(R.id.app_headview_title)).getText().toString());
        assertEquals(server.url() + "/j/weixin/search/instructions?id=Y26",
                shadowOf((WebView) page.findViewById(R.id.mywebview_content)).getLastLoadedUrl());
        // A found drug opens its instructions and closes the scanner.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void theLibrarysScanReturnsTheCodeWhichTheLibraryLooksUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SerchActivity library = enter(R.id.tv_btn_test, SerchActivity.class);
        // The library starts the scanner for a result. The request is peeked, not taken, so follow
        // can open the scanner and the same intent can be answered below.
        library.findViewById(R.id.app_headview_ok).performClick();
        Intent asked = shadowOf(library).peekNextStartedActivityForResult().intent;
        CaptureActivity scan = follow(CaptureActivity.class);
        Camera camera = preview(scan);
        shadowOf(camera).invokePreviewCallback(frame(camera, "6901234500011"));
        assertTrue(scan.isFinishing());
        Intent result = shadowOf(scan).getResultIntent();
        // The scanned code comes back inside a bundle extra named "bundle", under the key
        // "result".
        assertEquals("6901234500011", result.getBundleExtra("bundle").getString("result"));

        // Hands the scanner's result to the library as a successful reply to its request, which
        // makes the library look up the code and open drug Y01's instructions.
        shadowOf(library).receiveResult(asked, Activity.RESULT_OK, result);
        StubHttp.until(() -> shadowOf(library).peekNextStartedActivity() != null);
        MyWebViewActivity page = follow(MyWebViewActivity.class);
        assertEquals(server.url() + "/j/weixin/search/instructions?id=Y01",
                shadowOf((WebView) page.findViewById(R.id.mywebview_content)).getLastLoadedUrl());
    }
}
