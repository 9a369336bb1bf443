/*
 * Drives the message flow end to end in Robolectric: the home screen's user button opens
 * MessageActivity, its system row opens SystemMessageActivity, and a message row opens
 * MessageShowActivity, with each screen built from the intent the one before it started. After the
 * message is opened, the test reads the stub server's JSON store to confirm that M0001 is now
 * marked read. setUp reseeds the server and logs in before every test, so each run starts with one
 * unread system message and no unread personal ones.
 */
package com.lorvodor.hxyxtoto.ui.activity.message;

import static com.lorvodor.hxyxtoto.StubHttp.next;
import static com.lorvodor.hxyxtoto.StubHttp.row;
import static com.lorvodor.hxyxtoto.StubHttp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import stubserver.StubServer;

/** Job 21, messages: from the home's message button, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Kept so the test can read the server's JSON store after the UI has acted on it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        StubHttp.reseed();
        StubHttp.login("13800000001");
    }

    @Test
    public void readingAMessageLowersTheUnreadCount() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Each screen start or click is followed by settle() so the screen's loads are done before
        // its views are read.
        settle();
        index.findViewById(R.id.iv_user).performClick();
        MessageActivity messages = next(MessageActivity.class);
        settle();
        TextView system = messages.findViewById(R.id.tv_system_message);
        assertEquals(View.VISIBLE, system.getVisibility());
        assertEquals("1", system.getText().toString());
        // GONE here means this user has no unread personal messages in the seed.
        assertEquals(View.GONE, messages.findViewById(R.id.tv_personal_message).getVisibility());

        messages.findViewById(R.id.ll_layout_system).performClick();
        SystemMessageActivity list = next(SystemMessageActivity.class);
        settle();
        View unread = row(list.findViewById(R.id.rl_message_list), R.id.tv_message_content, "您的订单已发货");
        assertEquals(View.VISIBLE, unread.findViewById(R.id.tv_unread).getVisibility());
        unread.findViewById(R.id.rl_layout_message).performClick();
        MessageShowActivity show = next(MessageShowActivity.class);
        settle();
        assertEquals("M0001", ((TextView) show.findViewById(R.id.tv_message_name)).getText().toString());
        // This is read after MessageShowActivity has settled, so opening the message is all it
        // took to set the read flag on the server.
        assertTrue(StubServer.find(server.data.getAsJsonArray("messages"), "code", "M0001").get("read").getAsBoolean());
        // the message centre still open below counts again and drops the badge
        assertEquals(View.GONE, system.getVisibility());

        // A new SystemMessageActivity is built from the same intent because the list already on
        // screen was loaded before the read; the new one loads the list again.
        list = Robolectric.buildActivity(SystemMessageActivity.class, list.getIntent()).setup().get();
        settle();
        View read = row(list.findViewById(R.id.rl_message_list), R.id.tv_message_content, "您的订单已发货");
        // INVISIBLE rather than GONE: a read row hides its dot but keeps the dot's space.
        assertEquals(View.INVISIBLE, read.findViewById(R.id.tv_unread).getVisibility());
    }
}
