/*
 * Drives the whole update path from IndexActivity's start against the stub server and
 * Robolectric's shadows. setUp raises the server's version to 2 and gives the installed app its
 * signature. Each test then sets the downloaded archive's signature, agrees in the update dialog,
 * answers the storage permission, and uses afterDownload to wait for the download's notification
 * to go before reading what was started. An install intent is expected only when the download's
 * key matches the installed one, and the downloaded bytes are compared with the server's resource
 * file.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.lorvodor.hxyxtoto.StubHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * Job 30, the update check from the start: a newer version on stubs/server, the dialog, the storage
 * permission, the download of the server's file and the install intent. Robolectric cannot read an
 * APK's signing, so each test tells the package manager how the installed app and the download are signed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Signature of the installed app in every test; a download matches only when it is given this
     * same value.
     */
    private static final Signature SHOP_KEY = new Signature("3082010a0282010100c0ffee");
    private StubServer server;
    private Application app;
    private File apk;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        // A version of 2 on the server is what makes IndexActivity offer an update at start;
        // tearDown puts back 1.
        server.data.getAsJsonObject("version").addProperty("version", 2);
        app = RuntimeEnvironment.getApplication();
        // Gives the installed package SHOP_KEY as its only signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{SHOP_KEY};
        // Where the download is expected to land under external storage; the install URI ends in
        // the same app/hxyxtoto.apk path.
        apk = new File(Environment.getExternalStorageDirectory(), "Android/data/com.lorvodor.hxyxtoto/files/app/hxyxtoto.apk");
        StubHttp.forgetFileProviderRoots();
    }

    @After
    public void tearDown() throws Exception {
        server.data.getAsJsonObject("version").addProperty("version", 1);
        StubHttp.forgetFileProviderRoots(); // later tests have other external storage
    }

    private void downloadIsSignedWith(Signature key) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{key};
        // Robolectric returns this PackageInfo when the app asks for the archive info of the file
        // at the apk path, so the download appears signed with key.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    /** Starts the app, agrees to update and answers the storage permission it asks for. */
    private IndexActivity agreeToUpdate(boolean grant) throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the click, which makes the
        // storage-permission request.
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(index).getLastRequestedPermission();
        assertEquals(IndexActivity.REQUEST_DOWNLOAD, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Clears everything started so far, so afterDownload's getNextStartedActivity sees only
        // what follows the permission answer.
        shadowOf(index).clearNextStartedActivities();
        if (grant) {
            // The permission is granted in the shadow before the result call, so a later
            // permission check by the app agrees with the granted result.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        index.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return index;
    }

    /** Waits until the download's progress notification is gone (the download ended). */
    private Intent afterDownload(IndexActivity index) throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size()); // the download's progress
        // Polls every 20 ms for up to 20 seconds, idling the main looper each time so the
        // download's posted updates run; the assertion after the loop fails if the notification
        // outlives the deadline.
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        } while (shadowOf(notifications).size() > 0 && System.currentTimeMillis() < end);
        assertEquals(0, shadowOf(notifications).size());
        return shadowOf(index).getNextStartedActivity();
    }

    private static byte[] serverFile() throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("/download/hxyxtoto.apk")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        downloadIsSignedWith(SHOP_KEY);
        Intent install = afterDownload(agreeToUpdate(true));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.lorvodor.hxyxtoto.fileprovider/app/hxyxtoto.apk", install.getData().toString());
        // Masking with the flag checks that read permission on the URI is granted while allowing
        // other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertArrayEquals(serverFile(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aPackageSignedByAnotherKeyIsNotInstalled() throws Exception {
        // Any signature other than SHOP_KEY makes the download a mismatch; the file is still fully
        // written, but no install intent starts.
        downloadIsSignedWith(new Signature("3082010a0282010100badbad"));
        assertNull(afterDownload(agreeToUpdate(true)));
        assertArrayEquals(serverFile(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void withoutStoragePermissionNothingIsDownloaded() throws Exception {
        IndexActivity index = agreeToUpdate(false);
        assertEquals("更新应用需要存储空间权限，请允许或者在应用访问授权中打开", StubHttp.toast());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(apk.exists());
    }
}
