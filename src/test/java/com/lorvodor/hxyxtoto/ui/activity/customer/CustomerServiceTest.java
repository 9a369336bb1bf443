/*
 * Drives the service tab of IndexActivity under Robolectric against the stub server. It covers the
 * service phone number, the hand-off to online chat, and the feedback (opinion) list with its add,
 * picture and delete flows. Before every test, setUp reseeds the server data, logs in a fixed
 * account, builds the index screen and switches to the service tab, so each test starts with the
 * single seeded, already answered opinion. Robolectric does not start activities by itself here:
 * the test takes the next started intent from the shadow and builds that screen itself, and
 * results between screens are passed back with receiveResult. Every click that reaches the server
 * is followed by settle() before the screen or the server data is read.
 */
package com.lorvodor.hxyxtoto.ui.activity.customer;

import static com.lorvodor.hxyxtoto.StubHttp.laidOut;
import static com.lorvodor.hxyxtoto.StubHttp.row;
import static com.lorvodor.hxyxtoto.StubHttp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.xiaoneng.uiapi.Ntalker;
import stubserver.StubServer;

/** Job 22, customer service: the service tab (OnlineFragment), its chat and the feedback list, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * Shared stub server; tests read its data object directly to check what the app sent and what
     * it kept.
     */
    private StubServer server;
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        // Reseeded before each test so the opinion counts asserted below start from the same data,
        // whichever test ran before.
        StubHttp.reseed();
        StubHttp.login("13800000001");
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        // Every test clicks views that belong to the service tab, such as tv_feedback and
        // tv_customer_service_tel, so the tab must be selected here.
        index.findViewById(R.id.btn_service).performClick();
        settle();
    }

    /** The feedback list, opened from the service tab; its controller lets the test come back to it. */
    private ActivityController<OpinionListActivity> opinions() throws InterruptedException {
        // Returns the controller, not the activity, so a test can pause and resume the list to
        // make it load again after a feedback is sent.
        index.findViewById(R.id.tv_feedback).performClick();
        Intent open = shadowOf(index).getNextStartedActivity();
        ActivityController<OpinionListActivity> list = Robolectric.buildActivity(OpinionListActivity.class, open).setup();
        settle();
        return list;
    }

    /**
     * Takes the next intent the source activity started and checks that it targets the expected
     * class. It then builds and sets up that screen from the same intent, so the extras reach it.
     * If nothing was started the intent is null and getComponent throws.
     */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the size of the server's opinions array as a string so it can be compared with
     * string literals; the seed holds one opinion.
     */
    private static String opinionCount(StubServer server) {
        return server.data.getAsJsonArray("opinions").size() + "";
    }

    @Test
    public void theServicePhoneDialsTheNumberTheStartKeptFromTheServer() throws Exception {
        // a fresh start fetched the number (getServiceTel, stored as service400Tell); settings were never opened
        index.findViewById(R.id.tv_customer_service_tel).performClick();
        // ACTION_DIAL only opens the dialer with the number filled in.
        Intent dial = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0000", dial.getDataString());
        // the My tile's service page dials the same number
        index.findViewById(R.id.btn_my).performClick();
        settle();
        // The My list row is found by its title text, so renaming that tile breaks this lookup.
        row(index.findViewById(R.id.rv_my), R.id.tv_name, "客服热线").findViewById(R.id.layout).performClick();
        CustomerServiceActivity service = started(index, CustomerServiceActivity.class);
        service.findViewById(R.id.tv_customer_service_tel).performClick();
        assertEquals("tel:400-800-0000", shadowOf(service).getNextStartedActivity().getDataString());
        // the settings screen shows it
        index.findViewById(R.id.btn_setting).performClick();
        SettingActivity settings = started(index, SettingActivity.class);
        // Settings shows the bare number, while both dial intents carry it with the tel: scheme.
        assertEquals("400-800-0000", ((TextView) settings.findViewById(R.id.tv_service_tel)).getText().toString());
    }

    @Test
    public void theChatOpensTheServiceWithTheUser() throws Exception {
        index.findViewById(R.id.tv_customer_service_online).performClick();
        // The chat click is checked through the singleton's fields: the logged-in account becomes
        // the chat user id, and the group name comes from the configuration.
        assertEquals("13800000001", Ntalker.getBaseInstance().userId);
        assertEquals("示例药房客服", Ntalker.getBaseInstance().groupName);
    }

    @Test
    public void aFeedbackWithAPictureIsListedAndCanBeDeleted() throws Exception {
        ActivityController<OpinionListActivity> list = opinions();
        RecyclerView rows = laidOut(list.get().findViewById(R.id.rv_opinion_list));
        // At first only the seeded opinion is listed.
        assertEquals(1, rows.getAdapter().getItemCount());
        // a feedback already answered cannot be deleted
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_delete).getVisibility());

        list.get().findViewById(R.id.tv_add).performClick();
        FeedbackActivity feedback = started(list.get(), FeedbackActivity.class);
        feedback.findViewById(R.id.tv_product_type).performClick();
        Intent chooseIntent = shadowOf(feedback).getNextStartedActivity();
        ChooseTypeActivity choose = Robolectric.buildActivity(ChooseTypeActivity.class, chooseIntent).setup().get();
        choose.findViewById(R.id.tv_type_product).performClick();
        // The chooser's result intent is delivered by hand, the way the feedback screen would
        // receive it after startActivityForResult.
        shadowOf(feedback).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("送货很快");
        feedback.findViewById(R.id.tv_choose_image).performClick();
        // Completes the picture step, so exactly one thumbnail is added to ll_images_content.
        StubHttp.cropPhoto(feedback);
        assertEquals(1, ((LinearLayout) feedback.findViewById(R.id.ll_images_content)).getChildCount());
        feedback.findViewById(R.id.btn_commit).performClick();
        settle();
        // A successful commit closes the form.
        assertTrue(feedback.isFinishing());

        // Pausing and resuming the list makes it load again, so the new opinion appears without
        // reopening the screen.
        list.pause().resume();
        settle();
        // The row is matched by its text with the "意见：" prefix that the row shows before the
        // content.
        View mine = row(rows, R.id.tv_opinion_content, "意见：送货很快");
        LinearLayout pictures = mine.findViewById(R.id.ll_layout_images);
        assertEquals(1, pictures.getChildCount());
        pictures.getChildAt(0).findViewById(R.id.iv_icon).performClick();
        LoadImageActivity picture = started(list.get(), LoadImageActivity.class);
        assertEquals("http://images.shop.example/cms/Uploads/opinion/1.jpg", picture.getIntent().getStringExtra("url"));
        // Index 1 is the new opinion, after the seeded one at 0. The server keeps the relative
        // image path, while the list resolves it against the image host, as the url extra above
        // shows.
        JsonObject kept = server.data.getAsJsonArray("opinions").get(1).getAsJsonObject();
        // Type "2" is what choosing tv_type_product sends.
        assertEquals("2", kept.get("type").getAsString());
        assertEquals("./Uploads/opinion/1.jpg", kept.get("imgsrc").getAsString());

        mine.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // laidOut runs again because the adapter's rows changed after the reload.
        assertEquals(1, laidOut(rows).getAdapter().getItemCount());
        // Both the screen and the server are back to the single seeded opinion.
        assertEquals("1", opinionCount(server));
    }

    @Test
    public void aFeedbackWithoutTextCannotBeSent() throws Exception {
        ActivityController<OpinionListActivity> list = opinions();
        list.get().findViewById(R.id.tv_add).performClick();
        FeedbackActivity feedback = started(list.get(), FeedbackActivity.class);
        View commit = feedback.findViewById(R.id.btn_commit);
        // With neither a type nor any text, the commit button starts disabled.
        assertFalse(commit.isEnabled());
        feedback.findViewById(R.id.tv_product_type).performClick();
        Intent chooseIntent = shadowOf(feedback).getNextStartedActivity();
        ChooseTypeActivity choose = Robolectric.buildActivity(ChooseTypeActivity.class, chooseIntent).setup().get();
        choose.findViewById(R.id.tv_type_service).performClick();
        shadowOf(feedback).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // a type alone leaves the button off; text turns it on and clearing the text off again
        assertFalse(commit.isEnabled());
        EditText text = feedback.findViewById(R.id.et_feedback_content);
        text.setText("x");
        assertTrue(commit.isEnabled());
        text.setText("");
        assertFalse(commit.isEnabled());
        // Nothing was sent: the server still holds only the seeded opinion.
        assertEquals("1", opinionCount(server));
    }
}
