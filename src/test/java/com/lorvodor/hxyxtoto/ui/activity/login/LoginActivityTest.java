/*
 * Exercises login, registration and password recovery under Robolectric against the stub server,
 * checking both the screens and the server state. The server's tokens map ties each issued token
 * to a mobile number, and Utils holds the app's saved token; looking that token up in the map
 * shows which account is logged in. Message codes are read straight from the server's captchas
 * object, keyed as purpose:mobile, so a test can type the right code and also one that is surely
 * wrong. setUp does not reseed, so a test that changes a user restores it itself.
 */
package com.lorvodor.hxyxtoto.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 13 and 14, login, register and the forgotten password, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;
    /**
     * The application context that Utils uses for the saved token and the saved login.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Toasts use a custom view, so the text is read from its toast_text child.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Throws if no code was issued for that purpose and mobile.
     */
    private String code(String purpose, String mobile) {
        return server.data.getAsJsonObject("captchas").getAsJsonObject(purpose + ":" + mobile).get("code").getAsString();
    }

    /**
     * Looks a user up by username in the users array; the register test expects null for a user
     * not yet created.
     */
    private JsonObject user(String name) {
        return StubServer.find(server.data.getAsJsonArray("users"), "username", name);
    }

    @Test
    public void myAsksForLoginAndThenShowsTheUser() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        index.findViewById(R.id.btn_my).performClick();
        // Opening My without a token starts LoginActivity.
        LoginActivity login = StubHttp.next(LoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.et_account, "13800000001");
        type(login.getWindow().getDecorView(), R.id.et_password, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        StubHttp.settle();

        assertTrue(login.isFinishing());
        // The token saved in the app maps to this account on the server.
        assertEquals("13800000001", server.tokens.get(Utils.getUserToken(app)));
        // The My screen shows the user after login without being rebuilt.
        assertEquals("张三", ((TextView) index.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void aWrongPasswordIsRefusedAndABadPhoneNumberIsNotSent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.et_account, "13800000001");
        type(login.getWindow().getDecorView(), R.id.et_password, "abc124");
        login.findViewById(R.id.btn_login).performClick();
        StubHttp.settle();
        assertEquals("用户名或密码错误", toast());
        // A refused login keeps no token, and the screen stays open.
        assertEquals("", Utils.getUserToken(app));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = StubHttp.next(RegisterActivity.class);
        type(register.getWindow().getDecorView(), R.id.et_phone_number, "12800000001");
        register.findViewById(R.id.btn_get_code).performClick();
        StubHttp.settle();
        // The number fails the app's phone check, and no captcha entry exists for it, so no code
        // request reached the server.
        assertEquals("请输入正确的手机号码", toast());
        assertFalse(server.data.getAsJsonObject("captchas").has("register:12800000001"));
    }

    @Test
    public void aStaleTokenSendsToLoginWhichLogsInAgainWithTheSavedAccount() throws Exception {
        // A token the server never issued, with the account and password saved for the automatic
        // login.
        Utils.saveAppInfo(app, "stale");
        Utils.saveLoginInfo(app, "13800000001", "abc123");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        index.findViewById(R.id.btn_my).performClick();
        StubHttp.settle();

        LoginActivity login = StubHttp.next(LoginActivity.class);
        // loginType "1" marks the automatic login the stale token triggered; the saved account is
        // used without any typing.
        assertEquals("1", login.getIntent().getStringExtra("loginType"));
        StubHttp.settle();
        assertEquals("13800000001", server.tokens.get(Utils.getUserToken(app)));
        assertEquals("张三", ((TextView) index.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void registerWithTheMessageCodeLogsInAndTheNewUserCanLogInAgain() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().findViewById(R.id.btn_register).performClick();
        RegisterActivity register = StubHttp.next(RegisterActivity.class);
        View form = register.getWindow().getDecorView();
        type(form, R.id.et_phone_number, "13900000009");
        register.findViewById(R.id.btn_get_code).performClick();
        StubHttp.settle();
        String kept = code("register", "13900000009");
        // Picks a code surely different from the issued one: 111111 when the server chose 000000,
        // otherwise 000000.
        type(form, R.id.et_message_code, kept.equals("000000") ? "111111" : "000000");
        type(form, R.id.et_password, "pass99");
        register.findViewById(R.id.btn_register).performClick();
        StubHttp.settle();
        assertEquals("验证码错误", toast());
        // A wrong code creates no user.
        assertNull(user("13900000009"));

        type(form, R.id.et_message_code, kept);
        register.findViewById(R.id.btn_register).performClick();
        StubHttp.settle();
        // After registering, the app starts LoginActivity from the application context. The intent
        // is therefore taken from the application's shadow and handed to the existing login screen
        // with newIntent, after which that screen logs in and finishes.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        StubHttp.settle();
        assertTrue(controller.get().isFinishing());
        assertEquals("13900000009", server.tokens.get(Utils.getUserToken(app)));

        // Clears the saved token so the next login has to obtain a new one.
        Utils.saveAppInfo(app, "");
        StubHttp.logIn("13900000009", "pass99");
        assertEquals("13900000009", server.tokens.get(Utils.getUserToken(app)));
    }

    @Test
    public void aForgottenPasswordIsSetThroughTheMessageCode() throws Exception {
        // The record is taken before the try so that finally can put back abc123, since setUp does
        // not reseed and other tests log in with this user.
        JsonObject wang = user("13800000005");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.btn_find_password).performClick();
            ForgotPasswordActivity forgot = StubHttp.next(ForgotPasswordActivity.class);
            type(forgot.getWindow().getDecorView(), R.id.et_phone_number, "13800000005");
            forgot.findViewById(R.id.btn_next_step).performClick();
            StubHttp.settle();
            VerifyMessageCodeActivity verify = StubHttp.next(VerifyMessageCodeActivity.class);
            // The verify screen is told which flow it serves.
            assertEquals(LoginActivity.ACTION_FORGOT_PASSWORD, verify.getIntent().getIntExtra("action_type", -1));
            // asked again within the minute: the server keeps the code it sent (150) and the app goes on to verify
            forgot.findViewById(R.id.btn_next_step).performClick();
            StubHttp.settle();
            assertEquals("验证码已发送，请稍后再试", toast());
            // The repeated step starts another verify screen, which is consumed here so later
            // next() calls see only what follows.
            StubHttp.next(VerifyMessageCodeActivity.class);

            View form = verify.getWindow().getDecorView();
            // The code the server issued under the forget purpose.
            type(form, R.id.et_message_code, code("forget", "13800000005"));
            verify.findViewById(R.id.btn_next_step).performClick();
            StubHttp.settle();
            assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_set_password).getVisibility());
            type(form, R.id.et_password, "newpass");
            type(form, R.id.et_password_confirm, "newpass");
            verify.findViewById(R.id.btn_set_password).performClick();
            StubHttp.settle();
            assertEquals("密码设置成功", toast());
            StubHttp.next(LoginActivity.class);

            StubHttp.logIn("13800000005", "abc123");
            // The old password no longer yields a token.
            assertEquals("", Utils.getUserToken(app));
            StubHttp.logIn("13800000005", "newpass");
            assertEquals("13800000005", server.tokens.get(Utils.getUserToken(app)));
        } finally {
            wang.addProperty("password", "abc123");
        }
    }
}
