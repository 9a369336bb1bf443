package com.lorvodor.hxyxtoto;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.RequestQueue;
import com.lorvodor.hxyxtoto.net.HttpUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** Runs stubs/server in-process for the tests and the start, and waits for the app's requests. */
public final class StubHttp {
    private static StubServer server;
    private static final AtomicInteger open = new AtomicInteger();

    /** The server (started once per sandbox); the app's request queue is pointed at it. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.startOnFreePort();
            System.setProperty("hxyxtoto.server", server.url());
            HttpUtils.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                    .addRequestEventListener((request, event) -> {
                        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.incrementAndGet();
                        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.decrementAndGet();
                    });
        }
        return server;
    }

    /** Loops the main looper until every queued request has been answered and delivered. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(getMainLooper()).idle();
            if (open.get() == 0) break;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(getMainLooper()).idle();
    }
}
