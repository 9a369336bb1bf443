/*
 * Keeps strings as UTF-8 files in the app's cache directory, one file per key: saveCacheString
 * writes the file that getCacheString later reads whole. Neither method throws. An I/O failure is
 * printed, so a failed save tells the caller nothing and a failed read returns null.
 */
package com.obvevia.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 接口返回的字符串按key缓存在应用的缓存目录
 */
public class CacheUtils {

	public static void saveCacheString(String key, String value, Context context) {
		FileOutputStream out = null;
		try {
			// Opening the stream truncates any file already saved under the key, so the latest
			// save replaces it.
			out = new FileOutputStream(new File(context.getCacheDir(), key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing runs in finally, so the file handle is released even when the write
				// failed.
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns null when nothing was saved under the key.
	 */
	public static String getCacheString(String key, Context context) {
		File file = new File(context.getCacheDir(), key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the file length at open time. The loop repeats because one
			// read may return fewer bytes, and it stops early if the stream ends, so only the
			// bytes actually read become the string.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) break;
				read += n;
			}
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}
}
