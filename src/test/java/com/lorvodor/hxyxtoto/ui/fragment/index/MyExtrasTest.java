/*
 * Tests the invitation code and employee commission tiles of the My tab against the stub server.
 * tile logs a user in, opens IndexActivity on the My tab and clicks the tile whose label matches.
 * It then checks which activity the intent starts and builds that activity from the same intent.
 * The invitation tests look at the toast, at whether the screen finishes, and at the boundTo field
 * of the code's record in server data.
 */
package com.lorvodor.hxyxtoto.ui.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.employee.EmployeeCommisionActivity;
import com.lorvodor.hxyxtoto.ui.activity.invitation.InvitationCodeActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 29: the My tab's invitation code and employee commission tiles, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MyExtrasTest {
    /**
     * The server is used only to read the invitation code records after a binding.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
    }

    /** Logs the user in, opens the My tab and clicks the tile of that name; returns the screen it opened. */
    private static <T extends Activity> T tile(String username, String name, Class<T> screen) throws Exception {
        StubHttp.login(username);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        index.findViewById(R.id.btn_my).performClick();
        StubHttp.settle();
        // The list is laid out so that every position has a bound view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not bound.
        RecyclerView tiles = StubHttp.laidOut((RecyclerView) index.findViewById(R.id.rv_my));
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) tile.findViewById(R.id.tv_name)).getText().toString())) {
                // The click goes to the tile's inner R.id.layout view, not to the row's root view.
                tile.findViewById(R.id.layout).performClick();
                Intent next = shadowOf(index).getNextStartedActivity();
                assertEquals(screen.getName(), next.getComponent().getClassName());
                // Building from the recorded intent, not just the class, gives the new activity
                // the extras the app put in the intent.
                T activity = Robolectric.buildActivity(screen, next).setup().get();
                StubHttp.settle();
                return activity;
            }
        }
        // Reaching this line means that no tile label matched name exactly.
        throw new AssertionError("no tile " + name);
    }


    private static void enter(InvitationCodeActivity screen, String code) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_invitation_code)).setText(code);
        screen.findViewById(R.id.btn_confirm).performClick();
        StubHttp.settle();
    }

    @Test
    public void anInvitationCodeBindsOnceAndIsRefusedTheSecondTime() throws Exception {
        InvitationCodeActivity first = tile("13800000006", "邀请码", InvitationCodeActivity.class);
        // Confirm starts disabled while the code field is empty.
        assertFalse(first.findViewById(R.id.btn_confirm).isEnabled());
        enter(first, "YXT6666");
        assertEquals("成功邀请", StubHttp.toast());
        // Only a successful binding finishes the screen; each refusal below leaves it open.
        assertTrue(first.isFinishing());
        assertEquals("13800000006", StubServer.find(server.data.getAsJsonArray("invitationCodes"), "code", "YXT6666").get("boundTo").getAsString());

        // A second user tries the code bound a moment ago, so this refusal depends on the binding
        // above.
        InvitationCodeActivity second = tile("13800000001", "邀请码", InvitationCodeActivity.class);
        enter(second, "YXT6666");
        assertEquals("邀请码已被使用", StubHttp.toast());
        assertFalse(second.isFinishing());
    }

    @Test
    public void aCodeThatDoesNotExistIsRefused() throws Exception {
        InvitationCodeActivity screen = tile("13800000001", "邀请码", InvitationCodeActivity.class);
        enter(screen, "NOSUCH1");
        assertEquals("邀请码不存在", StubHttp.toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmployeeSeesTheirCommission() throws Exception {
        EmployeeCommisionActivity screen = tile("13800000006", "佣金查询", EmployeeCommisionActivity.class);
        assertEquals("13800000006", ((TextView) screen.findViewById(R.id.tv_employee_code)).getText().toString());
        // Amounts are shown with the currency sign and two decimals.
        assertEquals("￥1206.00", ((TextView) screen.findViewById(R.id.tv_last_month)).getText().toString());
        assertEquals("￥328.50", ((TextView) screen.findViewById(R.id.tv_this_month)).getText().toString());
    }
}
