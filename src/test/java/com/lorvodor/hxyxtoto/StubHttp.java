/*
 * Test support around an in-process StubServer. server() starts it once and redirects the app to
 * it: the Volley queue through the hxyxtoto.server setting, Glide loads through a loader that
 * rewrites each host, and all other outbound connections through a default ProxySelector, with
 * AMap's HTTPS calls tunnelled to the same server. Every queued request, tunnel and picture load
 * raises the shared open counter and lowers it when done, so settle can run the main looper until
 * nothing is pending. The remaining helpers log in, reset data, lay screens out, find rows and
 * clickable views, pick a cropped photo and feed GPS fixes. Call server() first, locationOn before
 * a screen starts, and settle after each action.
 */
package com.lorvodor.hxyxtoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.amap.api.location.APSService;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.net.HttpUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.ui.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import stubserver.StubServer;

/**
 * Runs stubs/server in-process for the tests and the start: points the app's request queue (setting
 * hxyxtoto.server), Glide's picture loads and AMap's web service (setting hxyxtoto.amap) at it, and waits for what
 * the app asked.
 */
public final class StubHttp {
    private static StubServer server;
    /** host:port of this sandbox's AMap proxy (amapProxy), the value of the setting hxyxtoto.amap. */
    private static String amap;
    /**
     * Count of work still in flight: Volley requests between queued and finished, open proxy
     * tunnels, and running picture loads. It is atomic because tunnel and loader threads change it
     * alongside the main thread.
     */
    private static final AtomicInteger open = new AtomicInteger();

    /**
     * The server, started once per sandbox. The setting is the JVM's, shared by the sandboxes, so each call points
     * it at this sandbox's server again (the health module's ApiClient reads it on every request).
     */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            // The AMap proxy gets the server's port from its URL, so every tunnel ends at this
            // same server.
            server = StubServer.startOnFreePort();
            amap = amapProxy(URI.create(server.url()).getPort());
            keepLocal();
            System.setProperty("hxyxtoto.server", server.url());
            Context app = RuntimeEnvironment.getApplication();
            // The listener is added only on the first call, so each request is counted once: up
            // when queued, down when finished.
            HttpUtils.getInstance(app).getRequestQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.decrementAndGet();
            });
            // Registering a GlideUrl-to-InputStream loader routes Glide's URL loads through
            // picture, which sends them to the server.
            Glide.get(app).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
                @Override
                public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                    // Width and height are ignored; every load is rewritten the same way.
                    return (url, width, height) -> picture(url);
                }

                @Override
                public void teardown() {
                }
            });
        }
        System.setProperty("hxyxtoto.server", server.url());
        System.setProperty("hxyxtoto.amap", amap);
        return server;
    }

    /**
     * Connections to any host but this machine are refused (the AMap packages reach for their own hosts), but for
     * AMap's web service (restapi.amap.com), reached through the proxy the setting hxyxtoto.amap names (host:port).
     */
    private static void keepLocal() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only restapi.amap.com goes to the address in hxyxtoto.amap. That setting is read
                // on each call, so the selector follows whichever sandbox called server() last.
                // Every other host goes to port 9 on this machine.
                String[] proxy = ("restapi.amap.com".equals(uri.getHost()) ? System.getProperty("hxyxtoto.amap") : "127.0.0.1:9").split(":");
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy[0], Integer.parseInt(proxy[1]))));
            }

            // Nothing is retried or recorded here; the connecting code gets its own exception.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /**
     * AMap's web service as its packages call it, HTTPS through the system's proxy: a proxy on this machine that
     * opens each tunnel with the certificate the JVM trusts (javax.net.ssl.trustStore, set in pom.xml:
     * stubs/server/data/amap.p12) and hands the calls inside to the server. Returns its host:port.
     */
    private static String amapProxy(int serverPort) throws IOException {
        try {
            // The trust store file also holds the key this proxy serves, with the same password
            // for the store and the key.
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
            SSLContext tls = SSLContext.getInstance("TLS");
            // Only key managers are given. Passing null for the trust managers and the random
            // source leaves the defaults.
            tls.init(keys.getKeyManagers(), null, null);
            // Port 0 picks a free port and 50 is the backlog. Binding to loopback keeps the proxy
            // off other interfaces.
            ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = proxy.accept();
                        // The count rises on accept, before the tunnel thread starts, so settle
                        // never sees zero between the connection and its tunnel. tunnel's finally
                        // brings it back down.
                        open.incrementAndGet();
                        new Thread(() -> tunnel(client, tls, serverPort)).start();
                    } catch (IOException e) {
                        // A failing accept ends the loop and the thread with it.
                        return;
                    }
                }
            });
            // As a daemon, the accept thread does not keep the JVM running after the tests.
            accept.setDaemon(true);
            accept.start();
            return "127.0.0.1:" + proxy.getLocalPort();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** One tunnel: its CONNECT is granted, TLS opened on it, and the calls inside passed to the server and back. */
    private static void tunnel(Socket client, SSLContext tls, int serverPort) {
        // The CONNECT target is never read, so every tunnel leads to the stub server.
        // try-with-resources closes both sockets when the tunnel ends.
        try (Socket in = client; Socket to = new Socket("127.0.0.1", serverPort)) {
            InputStream head = in.getInputStream();
            for (int ends = 0; ends < 4; ) {
                int b = head.read();
                // A client that closes before finishing its header gets no reply; the finally
                // still lowers the count.
                if (b < 0) {
                    return;
                }
                // ends counts how much of CR LF CR LF has been matched. A mismatch restarts the
                // count at 1 on CR, else at 0. For CR LF CR CR LF CR LF the count goes 1, 2, 3, 1,
                // 2, 3, 4.
                ends = b == "\r\n\r\n".charAt(ends) ? ends + 1 : b == '\r' ? 1 : 0;
            }
            // The reply must come before the handshake, because the client starts TLS only once
            // the tunnel is granted.
            in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // TLS is layered over the already connected socket with autoClose true, so closing
            // secure also closes the client socket.
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(in, null, in.getPort(), true);
            // Server mode makes this side present the key and wait for the client's hello.
            secure.setUseClientMode(false);
            new Thread(() -> {
                // the server closes after its answer (AMap's calls ask it to), and so the tunnel ends
                try (Socket s = secure) {
                    to.getInputStream().transferTo(s.getOutputStream());
                } catch (IOException e) {
                    // the caller hung up
                }
            }).start();
            // The current thread carries requests to the server while the other thread carries
            // answers back. This returns when the client stops sending.
            secure.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the tunnel ended
        } finally {
            open.decrementAndGet();
        }
    }

    private static DataFetcher<InputStream> picture(GlideUrl url) {
        // Replaces the scheme and authority with the server's URL and keeps the path, query and
        // fragment: an https address with any host and path /a/b.jpg?x=1 becomes server.url()
        // followed by /a/b.jpg?x=1. A URL without a scheme is left unchanged.
        String to = url.toStringUrl().replaceFirst("^[a-zA-Z]+://[^/?#]+", server.url());
        HttpUrlFetcher fetcher = new HttpUrlFetcher(new GlideUrl(to));
        return new DataFetcher<InputStream>() {
            public InputStream loadData(Priority priority) throws Exception {
                // The count rises before the fetch starts and falls in cleanup, so settle keeps
                // waiting while Glide holds an open stream.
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

    /**
     * Logs a seed user in as the app does after its login call: a token issued by the server, saved
     * with the user's info.
     */
    public static void login(String username) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the seed user from the served data by username. Its nickname is required; its
        // groups are optional.
        JsonObject user = StubServer.find(server().data.getAsJsonArray("users"), "username", username);
        // The token is issued by the running server and stored first; the Customer built below is
        // stored after it.
        Utils.saveAppInfo(app, server().issueToken(username));
        Customer customer = new Customer();
        // The username fills both uid and phone number, and the nickname also fills the first
        // name.
        customer.uid = username;
        customer.phoneNumber = username;
        customer.nickname = user.get("nickname").getAsString();
        customer.firstName = customer.nickname;
        // The group list is always set, and stays empty for a user without groups.
        customer.principalGroupUids = new ArrayList<>();
        if (user.has("groups")) {
            user.getAsJsonArray("groups").forEach(g -> customer.principalGroupUids.add(g.getAsString()));
        }
        Utils.saveUserInfo(app, customer);
    }

    /** Puts the server's data back as the seed files have it, undoing what earlier tests changed. */
    public static void reseed() throws IOException {
        // A new StubServer is built only for its data. Each of its top-level keys replaces the
        // live value whole; keys absent from the seed stay as they are.
        JsonObject fresh = new StubServer().data;
        for (String key : fresh.keySet()) {
            server().data.add(key, fresh.get(key));
        }
    }

    /** The text of the app's latest toast (ToastUtils shows it in its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. Otherwise the text is read from the toast's
        // own view by R.id.toast_text.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Measures and lays a screen out on a phone-sized window, so lists bind their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exactly 1080 x 1920 px whatever the configuration's screen size, then laid out at the
        // origin.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** FileProvider keeps its roots across tests, but each test has its own external storage. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static map reached by reflection. Clearing it drops the roots kept
        // from earlier tests.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Picks a picture for a crop screen whose picture popup is open, as a user does: album, a
     * picture, the crop result written where the screen asked for it.
     */
    public static void cropPhoto(Activity screen) throws Exception {
        forgetFileProviderRoots();
        // The crop screen's picture popup must be the latest popup window. Clicking its album
        // button starts the album pick.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_open_album).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        // The album answers with a media content URI, after which the screen starts its crop
        // intent.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // The crop intent's output URI names the file. An 8 x 8 PNG is written under its last path
        // segment in the app's external files/image directory, as a crop activity would write it.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.lorvodor.hxyxtoto/files/image");
        try (OutputStream out = new FileOutputStream(new File(dir, cropped.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data, only RESULT_OK. settle then waits for any requests the
        // result starts, and layout binds the screen's views again.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        settle();
        layout(screen);
    }

    /** Loops the main looper until every request and picture load has been answered and delivered. */
    public static void settle() throws InterruptedException {
        // The loop ends only after 30 rounds in a row with nothing open, about 300 ms of quiet at
        // 10 ms a round, or after 20 s. Any round with something open resets quiet to 0. A timeout
        // does not fail, so callers assert what they expect.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 30 && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            quiet = open.get() == 0 ? quiet + 1 : 0;
            Thread.sleep(10);
        }
        // One last idle runs whatever the final round posted.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Loops the main looper until the condition holds (the health module's ApiClient answers arrive from worker
     * threads through a Handler), at most 20 s.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before each round. On timeout this returns quietly, and the
        // caller's assertions report the failure.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Logs in through the login screen, as a user does, and waits for the answer. */
    public static void logIn(String account, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // This does not call server(), so call it first so the login request reaches the stub
        // server.
        login.findViewById(R.id.btn_login).performClick();
        settle();
    }

    /** The screen the app started last, which must be of that class, started from its intent. */
    public static <T extends Activity> T next(Class<T> screen) {
        // This takes the next started activity off the application's queue, so each call consumes
        // one start. The screen is built from that intent so its extras arrive.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays a list out on a tall test screen: lists get no layout pass here, so no rows, until this. */
    public static RecyclerView laidOut(RecyclerView list) {
        // Exactly 480 x 2000 px, laid out at the origin.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The row of a laid-out list whose view textId shows text. */
    public static View row(RecyclerView list, int textId, String text) {
        laidOut(list);
        // Only rows bound in that layout are searched, so a row beyond the 2000 px height is not
        // found. Each row must contain a TextView with textId.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The item view at a position of a list, scrolled to and laid out. */
    public static View itemView(RecyclerView list, int position) {
        // Re-measuring at the list's current size runs the layout that binds the scrolled-to
        // position, so the list must already have a size, for example from laidOut.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The views under a view that react to a click, in layout order. */
    public static List<View> clickables(View view) {
        List<View> out = new ArrayList<>();
        // Only click listeners count, not long-click or touch listeners. A parent comes before its
        // children.
        if (view.hasOnClickListeners()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(clickables(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The device side of location for the served AMap client: location allowed and the client's own
     * service (APSService) bound as the system binds a declared service. Call before the screen starts.
     */
    public static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine and coarse location, then creates APSService and registers the binder from
        // its onBind as the answer to bindService for that component.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent bind = new Intent(app, APSService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APSService.class),
                Robolectric.buildService(APSService.class, bind).create().get().onBind(bind));
    }

    /** The GPS reports a fix at lat/lng while a screen listens (the clock moves on), then what it asked is answered. */
    public static void gpsFix(double lat, double lng) throws InterruptedException {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        long end = System.currentTimeMillis() + 20000;
        boolean asked = false;
        while (System.currentTimeMillis() < end) {
            // The loop ends once a GPS listener has appeared and then gone away, or after 20 s if
            // none ever appears.
            boolean listening = !shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty();
            if (asked && !listening) {
                break;
            }
            asked |= listening;
            if (listening) {
                // Each round with a listener gets a fresh fix with accuracy 5 m, stamped with the
                // current wall time and SystemClock's elapsed time, so its age is zero when sent.
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(lat);
                fix.setLongitude(lng);
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(gps).simulateLocation(fix);
            }
            // the location threads handle what they were given before the clock moves on
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                while (looper != getMainLooper() && !shadowOf(looper).isIdle() && System.currentTimeMillis() < end) {
                    Thread.sleep(5);
                }
            }
            // Each round moves the main looper's clock 500 ms and runs the tasks due by then, so
            // timed location requests see time pass.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // settle then waits for the requests the fix led to.
        settle();
    }
}
