/*
 * Robolectric tests of MainActivity and UpdateVersionService against the stub server. The first
 * checks that the screen's WebView loads the shop address, and that the version check runs 5000 ms
 * after creation and opens an update dialog when the served version is newer. The second checks
 * that checkUpdate throws IOException when no network is active.
 */
package com.example.hxyxtoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.StubHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

/** The web shell: the mobile shop page, then the shop's version check 5 s later, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTheShopPageAndOffersTheNewerVersionFiveSecondsLater() throws Exception {
        StubServer server = StubHttp.server();
        // The served version is raised one above its seed value, so the check finds a newer one.
        // The finally puts the seed value back, because the server and its data stay in place for
        // later tests in the same sandbox.
        JsonObject version = server.data.getAsJsonObject("version");
        JsonElement current = version.get("version");
        version.addProperty("version", current.getAsInt() + 1);
        try {
            // This is read before the activity is built, so main-looper time spent in setup counts
            // toward the 5 s.
            long created = SystemClock.uptimeMillis();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("https://m.shop.example", shadowOf(page).getLastLoadedUrl());

            // 4999 ms on: the check has not run and is the next task, due at 5 s
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(created + 4999 - SystemClock.uptimeMillis()));
            assertEquals(created + 5000, shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis());
            assertNull(ShadowDialog.getLatestDialog());

            // One more millisecond reaches creation plus 5000 and runs the check. settle then
            // waits for its request and delivers the answer that opens the dialog.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
            StubHttp.settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("检测到新版本，是否进行更新？",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        } finally {
            version.add("version", current);
        }
    }

    @Test
    public void withoutANetworkTheCheckFailsWithIOException() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, ConnectivityManager reports no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try {
            new UpdateVersionService(app).checkUpdate();
            fail("no IOException");
        } catch (IOException expected) {
        }
    }
}
