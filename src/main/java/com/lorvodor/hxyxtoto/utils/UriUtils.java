/*
 * Builds files and URIs under fixed external-storage directories for a camera photo, a cropped
 * image and a downloaded APK. Each directory is created on demand. getUri returns a FileProvider
 * content URI from Android N onward and a plain file URI before that.
 */
package com.lorvodor.hxyxtoto.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtils {
    private static final String FILE_PATH_PHOTO = "Android/data/com.lorvodor.hxyxtoto/files/image";
    /**
     * The photo and crop files share one directory; the crop file name changes on each call.
     */
    private static final String FILE_PATH_CROP = "Android/data/com.lorvodor.hxyxtoto/files/image";
    private static final String FILE_PATH_APK = "Android/data/com.lorvodor.hxyxtoto/files/app";

    private static final String FILE_NAME_APK = "hxyxtoto.apk";
    private static final String FILE_NAME_PHOTO = "file_photo.jpg";
    public static final String FILE_NAME_CROP = "file_crop.jpg";

    public static Uri getPhotoUri(Context context) {
        File sdCard = Environment.getExternalStorageDirectory();
        return getUri(context, sdCard, FILE_PATH_PHOTO, FILE_NAME_PHOTO);
    }

    public static Uri getCropUri(Context context) {
        File sdCard = Environment.getExternalStorageDirectory();
        // Prefixes a random number below 10000 to the name, giving names such as
        // "5123.4567file_crop.jpg", so successive crops usually get different files.
        return getUri(context, sdCard, FILE_PATH_CROP, Math.random() * 10000 + FILE_NAME_CROP);
    }

    /**
     * Points at the same file as getAPKFile, so the installer opens exactly what the download
     * wrote.
     */
    static Uri getAPKUri(Context context) {

        File sdCard = Environment.getExternalStorageDirectory();
        return getUri(context, sdCard, FILE_PATH_APK, FILE_NAME_APK);
    }

    static File getAPKFile() {
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard, FILE_PATH_APK);
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, FILE_NAME_APK);
    }

    private static Uri getUri(Context context, File sdCard, String path, String fileName) {
        File dir = new File(sdCard, path);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        // From Android N, exposing a file URI to another app throws, so a content URI is used
        // instead. getUriForFile requires both this authority and the file's directory to be
        // configured for the provider.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.lorvodor.hxyxtoto.fileprovider", file)
                : Uri.fromFile(file);
    }
}
