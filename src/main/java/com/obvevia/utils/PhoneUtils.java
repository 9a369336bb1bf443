/*
 * Device helpers: available and total memory as readable size strings, a check for an installed
 * package, launching another app's activity, reading the device ID and a screen-size tablet test.
 * A lazily created singleton keeps the Context from the first getInstance call, and later calls
 * ignore their argument. Methods that take their own Context use it instead of the stored one.
 */
package com.obvevia.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 检测手机上的Apk是否存在工具类
 */
public class PhoneUtils {

    private Context context;
    /**
     * Created once; the Context given on the first getInstance call is the one used for the rest
     * of the process.
     */
    private static PhoneUtils instance;

    // 构造方法
    public PhoneUtils(Context context) {
        this.context = context;
    }

    // 获取实例对象
    public static PhoneUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneUtils(context);
        }
        return instance;
    }

    // 获得可用的内存
    public String getAvailMemory() {
        // MemoryInfo.availMem is in bytes, and formatFileSize turns it into a short string in the
        // device's locale.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        String availMem = Formatter.formatFileSize(context, mi.availMem);
        return availMem;
    }

    // 获得总内存
    public String getTotalMemory() {
        // If reading the file fails, this stays 0 and the method returns the formatted form of
        // zero.
        long mTotal = 0L;
        String path = "/proc/meminfo";
        String content = null;
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader(path);
            br = new BufferedReader(fr, 8192);
            // Only the first line is read, which is expected to look like "MemTotal: 3882420 kB".
            // Splitting on whitespace gives the value at index 1, and 3882420 * 1024 gives
            // 3975598080 bytes.
            content = br.readLine();
            String[] arrayOfString = content.split("\\s+");
            for (String num : arrayOfString) {
                // Each token is logged with the whole first line as its tag.
                Log.i(content, num + "\t");
            }
            // 获得系统总内存，单位是KB
            mTotal = Integer.valueOf(arrayOfString[1]) * 1024L;
            br.close();
        } catch (IOException e) {
        }
        // 把字节数转成可读的大小
        return Formatter.formatFileSize(context, mTotal);
    }

    // 判断指定包名的应用程序是否存在,返回true为已经安装,false为未安装
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false without asking the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // This flag also finds packages that were uninstalled but kept their data; a missing
            // package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 启动指定包名的程序的activity
    public void startApp(Context context, String packagename, String className)
            throws Exception {
        ComponentName componentName = new ComponentName(packagename, className);
        Intent intent_download = new Intent();
        // NEW_TASK lets the launch work from a non-Activity context; failures such as an unknown
        // component go to the caller.
        intent_download.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent_download.setComponent(componentName);
        context.startActivity(intent_download);
    }

    // 获取手机的唯一id
    public String getPhoneDeviceID() {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Requires Permission:
            // READ_PHONE_STATE
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    // 判断是平板还是手机
    public boolean isPad(Context context){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getWidth();
        display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dpi give inches on each side, and the diagonal follows from
        // Pythagoras. For example, 1080 x 2340 px at 440 dpi gives 2.45 and 5.32 inches, about a
        // 5.86 inch diagonal, so the result is phone.
        double screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        if(screenInches>=6.0) {
            return true;//平板
        }else {
            return false;//手机
        }
    }
}
