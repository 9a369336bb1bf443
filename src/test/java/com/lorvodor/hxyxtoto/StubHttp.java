package com.lorvodor.hxyxtoto;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.net.HttpUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Runs stubs/server in-process for the tests and the start: points the app's request queue (setting
 * hxyxtoto.server) and Glide's picture loads at it, and waits for what the app asked.
 */
public final class StubHttp {
    private static StubServer server;
    private static final AtomicInteger open = new AtomicInteger();

    /** The server, started once per sandbox. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.startOnFreePort();
            System.setProperty("hxyxtoto.server", server.url());
            Context app = RuntimeEnvironment.getApplication();
            HttpUtils.getInstance(app).getRequestQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.decrementAndGet();
            });
            Glide.get(app).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
                @Override
                public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                    return (url, width, height) -> picture(url);
                }

                @Override
                public void teardown() {
                }
            });
        }
        return server;
    }

    private static DataFetcher<InputStream> picture(GlideUrl url) {
        String to = url.toStringUrl().replaceFirst("^[a-zA-Z]+://[^/?#]+", server.url());
        HttpUrlFetcher fetcher = new HttpUrlFetcher(new GlideUrl(to));
        return new DataFetcher<InputStream>() {
            public InputStream loadData(Priority priority) throws Exception {
                open.incrementAndGet();
                return fetcher.loadData(priority);
            }

            public void cleanup() {
                fetcher.cleanup();
                open.decrementAndGet();
            }

            public String getId() {
                return fetcher.getId();
            }

            public void cancel() {
                fetcher.cancel();
            }
        };
    }

    /** Logs a seed user in as the login does: a token the server issued, and the user's info (uid is the user name). */
    public static void logIn(String username) throws IOException {
        JsonObject user = StubServer.find(server().data.getAsJsonArray("users"), "username", username);
        Customer customer = new Customer();
        customer.uid = username;
        customer.phoneNumber = username;
        customer.nickname = user.get("nickname").getAsString();
        customer.firstName = customer.nickname;
        customer.principalGroupUids = new ArrayList<>();
        if (user.has("groups")) {
            for (JsonElement g : user.getAsJsonArray("groups")) {
                customer.principalGroupUids.add(g.getAsString());
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        Utils.saveAppInfo(app, server.issueToken(username));
        Utils.saveUserInfo(app, customer);
    }

    /** Loops the main looper until every request and picture load has been answered and delivered. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            quiet = open.get() == 0 ? quiet + 1 : 0;
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }
}
