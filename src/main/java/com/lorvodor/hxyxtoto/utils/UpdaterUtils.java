/*
 * Downloads an APK in the background, shows its progress in an ongoing notification, and opens the
 * installer when the download is complete and its signatures match the installed app's.
 * startDownloadApp runs DownloadAppAsyncTask. onPreExecute posts the notification, and
 * doInBackground streams the file to UriUtils.getAPKFile and records whether the byte count
 * matched. onPostExecute then removes the notification, checks that same file and calls
 * installApk.
 */
package com.lorvodor.hxyxtoto.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorvodor.hxyxtoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdaterUtils {
    private Context context;
    private String url;

    public UpdaterUtils(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Creates a new task on every call, because an AsyncTask can be executed only once.
     */
    public void startDownloadApp() {
        DownloadAppAsyncTask downloadAppTask = new DownloadAppAsyncTask();
        downloadAppTask.execute(this.url);
    }

    /**
     * The read-permission flag lets the installer open the content URI that getAPKUri returns from
     * Android N onward. Any failure, such as no activity handling the intent, is only printed.
     */
    private void installApk() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(UriUtils.getAPKUri(context), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the archive parses, has at least one signature, and its signature
     * array equals the installed package's element by element in the same order. Any exception
     * yields false.
     */
    private boolean hasMatchingSignature(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private class DownloadAppAsyncTask extends AsyncTask<String, Integer, byte[]> {

        /**
         * Written in doInBackground and read in onPostExecute; it stays false if the download
         * throws.
         */
        boolean completed = false;

        NotificationManager mNotificationManager;
        NotificationCompat.Builder mBuilder;
        /**
         * One id is used to post, update and cancel, so every update replaces the same
         * notification.
         */
        int notifyID = 1;
        String channelId = "my_channel_01";
        String channelName ="一心堂";

        @Override
        protected void onPreExecute() {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);         //获取系统Notification服务
            mBuilder = new NotificationCompat.Builder(context, channelId);   //新建NotificationCompat.Builder对象
            mBuilder.setSmallIcon(R.mipmap.ic_notification_download)
                    .setContentTitle("正在下载...0%")
                    .setProgress(100, 0, false)                                 //设置任务进度显示条
                    .setOngoing(true);
            // From Android O a notification must belong to a channel, so a low-importance channel
            // is created, which posts without sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = null;
                mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(mChannel);
                mBuilder.setChannelId(channelId);
            }
            Notification notification = mBuilder.build();
            mNotificationManager.notify(notifyID, notification);
        }

        @Override
        protected byte[] doInBackground(String... params) {
            File  apkFile;
            FileOutputStream downloadedFileStream = null;
            InputStream sourceStream = null;
            HttpURLConnection urlConnection = null;
            try {
                apkFile=UriUtils.getAPKFile();

                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection)url.openConnection();
                sourceStream = urlConnection.getInputStream();
                downloadedFileStream = new FileOutputStream(apkFile);

                // getContentLength returns -1 when the length is unknown, which turns off the
                // percentage updates below.
                int totalBytes = urlConnection.getContentLength();


                byte[] bts = new byte[1024 * 4];
                long readBytes = 0;
                int p = 0;
                for (; ;) {
                    int cnt = sourceStream.read(bts);
                    if (cnt == -1)
                        break;
                    else if (isCancelled()) {
                        sourceStream.close();
                        // cancelled: skip the 100% notification
                        return null;
                    }
                    readBytes += cnt;
                    p++;
                    // Posts progress only every 100 reads. With full 4096-byte reads, that is
                    // every 409,600 bytes, so a 10,000,000-byte file first shows
                    // 409,600*100/10,000,000 = 4%. Because readBytes is a long, the product cannot
                    // overflow.
                    if (totalBytes > 0 && p == 100) {
                        int progress = (int) (readBytes * 100 / totalBytes);
                        mBuilder.setProgress(100, progress, false);  //update progress bar
                        mBuilder.setContentTitle(String.format("正在下载...%1$s%%",progress));
                        mNotificationManager.notify(notifyID, mBuilder.build());
                        p = 0;//重新读取100次重置变量
                    }
                    downloadedFileStream.write(bts, 0, cnt);
                }
                downloadedFileStream.flush();
                // An unknown length treats any finished stream as complete. Otherwise a stream
                // that ends early leaves completed false, and the install is blocked.
                completed = totalBytes <= 0 || readBytes == totalBytes;
                mBuilder.setProgress(100, 100, false);
                mBuilder.setContentTitle("正在下载...100%");
                mNotificationManager.notify(notifyID, mBuilder.build());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes both streams and disconnects on success and on failure; errors while
                // closing are ignored.
                try {
                    if (downloadedFileStream != null) {
                        downloadedFileStream.close();
                    }
                    if (sourceStream != null) {
                        sourceStream.close();
                    }
                } catch (IOException ignored) {

                }
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            // The return value is unused; the result travels through the completed field instead.
            return null;
        }

        @Override
        protected void onPostExecute(byte[] res) {
            // Removes the notification whatever the outcome. The install runs only for a complete
            // download that passes the signature check.
            mNotificationManager.cancel(notifyID);
            if (completed && hasMatchingSignature(UriUtils.getAPKFile())) {
                installApk();
            }
        }
    }
}
