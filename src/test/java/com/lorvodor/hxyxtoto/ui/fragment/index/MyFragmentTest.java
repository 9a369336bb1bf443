/*
 * Tests profile edits and settings reached from the My tab: nickname, sex, password, head picture,
 * service phone and certificate pictures. my logs a user in, opens IndexActivity and switches to
 * My. The tests then follow started activities with StubHttp.next and compare screen text with the
 * live user records in server data. Tests that change a user's stored fields put the seeded values
 * back in finally, so a failure partway through does not change what later tests read.
 */
package com.lorvodor.hxyxtoto.ui.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.OnePicActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.SettingActivity;
import com.lorvodor.hxyxtoto.ui.activity.user.ResetNickNameActivity;
import com.lorvodor.hxyxtoto.ui.activity.user.ResetPassActivity;
import com.lorvodor.hxyxtoto.ui.activity.user.ResetSexActivity;
import com.lorvodor.hxyxtoto.ui.activity.user.UserInfoActivity;
import com.lorvodor.hxyxtoto.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/** Jobs 14, 15 and 31 from My: the nickname, the password, the head picture and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private StubServer server;
    /**
     * The application context is used to clear the saved app info and to read the saved token and
     * user info.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
    }

    private IndexActivity my(String user) throws InterruptedException {
        // The test users are logged in with password abc123, which the password test relies on
        // when it changes and restores it.
        StubHttp.logIn(user, "abc123");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        index.findViewById(R.id.btn_my).performClick();
        StubHttp.settle();
        return index;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // This reads the app's custom toast layout, and it fails if no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private JsonObject user(String name) {
        // This returns the live record from the users array, so addProperty on it changes the
        // server data directly.
        return StubServer.find(server.data.getAsJsonArray("users"), "username", name);
    }

    @Test
    public void aNewNicknameIsShownOnMyAndANewSexOnTheUserInfo() throws Exception {
        try {
            IndexActivity index = my("13800000001");
            assertEquals("张三", text(index, R.id.tv_user_name));
            index.findViewById(R.id.btn_account_manager).performClick();
            UserInfoActivity info = StubHttp.next(UserInfoActivity.class);
            assertEquals("1990-03-05", text(info, R.id.tv_user_birth));
            info.findViewById(R.id.layout_nick_name).performClick();
            ResetNickNameActivity nick = StubHttp.next(ResetNickNameActivity.class);
            assertEquals("张三", ((EditText) nick.findViewById(R.id.et_nick_name)).getText().toString());
            ((EditText) nick.findViewById(R.id.et_nick_name)).setText("张三丰");
            nick.findViewById(R.id.tv_confirm_name).performClick();
            StubHttp.settle();

            // Saving finishes the nickname screen. Both the still-open UserInfoActivity and the My
            // tab then show the new name, without the test rebuilding either one.
            assertTrue(nick.isFinishing());
            assertEquals("张三丰", text(info, R.id.tv_user_nick_name));
            assertEquals("张三丰", text(index, R.id.tv_user_name));

            info.findViewById(R.id.layout_sex).performClick();
            ResetSexActivity sex = StubHttp.next(ResetSexActivity.class);
            // The seeded sex selects the male option when the screen opens.
            assertTrue(((RadioButton) sex.findViewById(R.id.rb_sex_male)).isChecked());
            sex.findViewById(R.id.rb_sex_secret).performClick();
            sex.findViewById(R.id.btn_confirm).performClick();
            StubHttp.settle();
            assertEquals("保密", text(info, R.id.tv_user_sex));
        } finally {
            // The nickname and sex are restored whatever the outcome, because both were changed on
            // the server.
            user("13800000001").addProperty("nickname", "张三");
            user("13800000001").addProperty("sex", "男");
        }
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOne() throws Exception {
        try {
            IndexActivity index = my("13800000005");
            // no nickname: My shows the first name
            assertEquals("王五", text(index, R.id.tv_user_name));
            // The account security tile is found by its label in rv_my, and its inner layout
            // receives the click.
            StubHttp.row(index.findViewById(R.id.rv_my), R.id.tv_name, "账号安全").findViewById(R.id.layout).performClick();
            ResetPassActivity reset = StubHttp.next(ResetPassActivity.class);
            ((EditText) reset.findViewById(R.id.et_old_pass)).setText("abc124");
            ((EditText) reset.findViewById(R.id.et_new_password)).setText("secret1");
            ((EditText) reset.findViewById(R.id.et_new_password_confirm)).setText("secret1");
            reset.findViewById(R.id.btn_confirm).performClick();
            StubHttp.settle();
            // A wrong old password is refused, and the stored password is left as it was.
            assertEquals("原密码错误", toast());
            assertEquals("abc123", user("13800000005").get("password").getAsString());

            ((EditText) reset.findViewById(R.id.et_old_pass)).setText("abc123");
            reset.findViewById(R.id.btn_confirm).performClick();
            StubHttp.settle();
            assertEquals("修改密码成功！", toast());
            assertTrue(reset.isFinishing());
            // Clearing the saved app info drops the old token. The logIn that follows must succeed
            // with the new password, and server.tokens must map its token back to this user.
            Utils.saveAppInfo(app, "");
            StubHttp.logIn("13800000005", "secret1");
            assertEquals("13800000005", server.tokens.get(Utils.getUserToken(app)));
        } finally {
            // The password goes back to abc123 so that my() can still log this user in during
            // other tests.
            user("13800000005").addProperty("password", "abc123");
        }
    }

    @Test
    public void aCroppedPictureBecomesTheHeadPicture() throws Exception {
        StubHttp.forgetFileProviderRoots();
        IndexActivity index = my("13800000006");
        index.findViewById(R.id.btn_account_manager).performClick();
        UserInfoActivity info = StubHttp.next(UserInfoActivity.class);
        info.findViewById(R.id.layout_head).performClick();
        StubHttp.cropPhoto(info);

        String head = user("13800000006").get("headImg").getAsString();
        // Only the prefix is checked, since the part after the user name varies. head is passed as
        // the message so a failure shows the real value.
        assertTrue(head, head.startsWith("/pic.php?img=Uploads/head/13800000006-"));
        // The locally saved user info must hold the same path that the server stored.
        assertEquals(head, Utils.getUserInfo(app).headImg);
    }

    @Test
    public void settingsShowTheServicePhoneAndTheCertificates() throws Exception {
        IndexActivity index = my("13800000001");
        index.findViewById(R.id.btn_setting).performClick();
        SettingActivity setting = StubHttp.next(SettingActivity.class);
        StubHttp.settle();
        assertEquals("400-800-0000", text(setting, R.id.tv_service_tel));
        LinearLayout certificates = setting.findViewById(R.id.ll_credentials);
        // The certificate container holds 2 children, and child 1 is the certificate whose picture
        // is opened next.
        assertEquals(2, certificates.getChildCount());
        assertEquals("互联网药品信息服务资格证书", ((TextView) certificates.getChildAt(1)).getText().toString());
        certificates.getChildAt(1).performClick();
        Intent pictures = shadowOf(setting).getNextStartedActivity();
        assertEquals(OnePicActivity.class.getName(), pictures.getComponent().getClassName());
        // The extra is read as a Serializable list with an unknown element type, so the next check
        // compares only toString.
        ArrayList<?> images = (ArrayList<?>) pictures.getSerializableExtra("images");
        assertEquals(2, images.size());
        assertTrue(images.get(1).toString().endsWith("/cms/pic.php?img=cert/icp-2.png"));
    }
}
