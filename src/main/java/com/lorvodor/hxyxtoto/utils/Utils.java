/*
 * Collects the app's shared helpers. Most methods are save/get pairs over SharedPreUtils: a save
 * writes each field of a model under its own key, and the matching get builds a fresh model from
 * those keys, so a field never saved comes back as "" rather than null. The access token stored by
 * saveAppInfo is what isLogin checks, so login state is simply whether that key is non-empty. The
 * remaining methods are stateless conversions: screen metrics, price text, input checks, JSON,
 * date comparison and coordinate conversion.
 */
package com.lorvodor.hxyxtoto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorvodor.hxyxtoto.model.entry.adress.CurrentAddress;
import com.lorvodor.hxyxtoto.model.entry.adress.DefaultAddress;
import com.lorvodor.hxyxtoto.model.entry.my.Login;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Region;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.ui.activity.login.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Session, stored settings, screen and formatting helpers. Stored values live in SharedPreUtils'
 * file under the SharedPre keys; a value never saved reads as "".
 */
public class Utils {
    /**
     * Key for the generated device mark, kept in the same preferences file.
     */
    private static final String KEY_ONLY_MARK = "only_mark";

    /**
     * Eleven digits where the first is 1 and the second is 3 to 9. For example, 13000000000
     * matches and 12000000000 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 18 位（末位可为 X）或 15 位老身份证号
    private static final Pattern ID_CARD = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$"
                    + "|^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    // 纳税人识别号：15、17、18 或 20 位数字和大写字母
    private static final Pattern TAX_PAYER = Pattern.compile("^([0-9A-Z]{15}|[0-9A-Z]{17,18}|[0-9A-Z]{20})$");

    // ---------- 登录、用户 ----------

    /**
     * Callers return when this is false: a user who is not logged in is sent to the login screen.
     */
    public static boolean isLogin(Context context) {
        // Any non-empty stored token counts as logged in; its validity is not checked here.
        if (!TextUtils.isEmpty(getUserToken(context))) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public static String getUserToken(Context context) {
        return SharedPreUtils.getString(context, SharedPre.APP.ACCESS_TOKEN);
    }

    public static void saveAppInfo(Context context, String accessToken) {
        SharedPreUtils.putString(context, SharedPre.APP.ACCESS_TOKEN, accessToken);
    }

    public static void saveUserInfo(Context context, Customer customer) {
        SharedPreUtils.putString(context, SharedPre.User.UID, customer.uid);
        SharedPreUtils.putString(context, SharedPre.User.NAME, customer.firstName);
        SharedPreUtils.putString(context, SharedPre.User.NICKNAME, customer.nickname);
        SharedPreUtils.putString(context, SharedPre.User.MOBILE, customer.phoneNumber);
        SharedPreUtils.putString(context, SharedPre.User.ICON, customer.headImg);
        SharedPreUtils.putString(context, SharedPre.User.SEX, customer.userSex);
        SharedPreUtils.putString(context, SharedPre.User.BIRTH, customer.birthday);
        // The group list is stored as JSON text because this store holds only strings; getUserInfo
        // parses it back.
        SharedPreUtils.putString(context, SharedPre.User.PRINCIPAL_GROUP_UIDS, toJsonString(customer.principalGroupUids));
    }

    public static Customer getUserInfo(Context context) {
        Customer customer = new Customer();
        customer.uid = SharedPreUtils.getString(context, SharedPre.User.UID);
        customer.firstName = SharedPreUtils.getString(context, SharedPre.User.NAME);
        customer.nickname = SharedPreUtils.getString(context, SharedPre.User.NICKNAME);
        customer.phoneNumber = SharedPreUtils.getString(context, SharedPre.User.MOBILE);
        customer.headImg = SharedPreUtils.getString(context, SharedPre.User.ICON);
        customer.userSex = SharedPreUtils.getString(context, SharedPre.User.SEX);
        customer.birthday = SharedPreUtils.getString(context, SharedPre.User.BIRTH);
        // When nothing was saved the stored text is "", which Gson reads as null. So
        // principalGroupUids can be null, unlike the other fields.
        customer.principalGroupUids = new Gson().fromJson(SharedPreUtils.getString(context, SharedPre.User.PRINCIPAL_GROUP_UIDS),
                new TypeToken<List<String>>() {
                }.getType());
        return customer;
    }

    public static void saveLoginInfo(Context context, String account, String password) {
        SharedPreUtils.putString(context, SharedPre.Login.ACCOUNT, account);
        SharedPreUtils.putString(context, SharedPre.Login.PASSWORD, password);
    }

    public static Login getLoginInfo(Context context) {
        Login login = new Login();
        login.account = SharedPreUtils.getString(context, SharedPre.Login.ACCOUNT);
        login.password = SharedPreUtils.getString(context, SharedPre.Login.PASSWORD);
        return login;
    }

    /**
     * 设备唯一标识（仅字母和数字），首次生成后保存，之后每次返回同一个
     */
    public static String setOnlyMark(Context context) {
        String mark = SharedPreUtils.getString(context, KEY_ONLY_MARK);
        if (TextUtils.isEmpty(mark)) {
            // A random UUID without dashes gives 32 hex characters. It is saved on the first call,
            // so later calls return the same value until the app data is cleared.
            mark = UUID.randomUUID().toString().replace("-", "");
            SharedPreUtils.putString(context, KEY_ONLY_MARK, mark);
        }
        return mark;
    }

    // ---------- 地址、缓存 ----------

    public static void saveDefaultAddress(Context context, Address address) {
        // Region fields may be null. regionName and the street-code check pass those nulls
        // through, which removes the key, so getDefaultAddress reads those fields as "".
        SharedPreUtils.putString(context, SharedPre.DefaultAddress.PK, address.pk);
        SharedPreUtils.putString(context, SharedPre.DefaultAddress.REGION, regionName(address.region));
        SharedPreUtils.putString(context, SharedPre.DefaultAddress.CITY, regionName(address.city));
        SharedPreUtils.putString(context, SharedPre.DefaultAddress.DISTRICT, regionName(address.cityDistrict));
        SharedPreUtils.putString(context, SharedPre.DefaultAddress.STREET, regionName(address.streetData));
        SharedPreUtils.putString(context, SharedPre.DefaultAddress.STREETCODE,
                address.streetData == null ? null : address.streetData.code);
        SharedPreUtils.putString(context, SharedPre.DefaultAddress.LINE, address.line1);
        SharedPreUtils.putString(context, SharedPre.DefaultAddress.NAME, address.firstName);
        SharedPreUtils.putString(context, SharedPre.DefaultAddress.MOBILE, address.cellphone);
    }

    private static String regionName(Region region) {
        return region == null ? null : region.name;
    }

    /**
     * Returns the flat string form of the saved address; every field is "" if no address was
     * saved.
     */
    public static DefaultAddress getDefaultAddress(Context context) {
        DefaultAddress address = new DefaultAddress();
        address.pk = SharedPreUtils.getString(context, SharedPre.DefaultAddress.PK);
        address.region = SharedPreUtils.getString(context, SharedPre.DefaultAddress.REGION);
        address.city = SharedPreUtils.getString(context, SharedPre.DefaultAddress.CITY);
        address.cityDistrict = SharedPreUtils.getString(context, SharedPre.DefaultAddress.DISTRICT);
        address.streetData = SharedPreUtils.getString(context, SharedPre.DefaultAddress.STREET);
        address.streetCode = SharedPreUtils.getString(context, SharedPre.DefaultAddress.STREETCODE);
        address.line1 = SharedPreUtils.getString(context, SharedPre.DefaultAddress.LINE);
        address.firstName = SharedPreUtils.getString(context, SharedPre.DefaultAddress.NAME);
        address.cellphone = SharedPreUtils.getString(context, SharedPre.DefaultAddress.MOBILE);
        return address;
    }

    /**
     * Overwrites the single current-location selection, so only the latest code and name are kept.
     */
    public static void saveCurrentAddress(Context context, String code, String name) {
        SharedPreUtils.putString(context, SharedPre.CurrentAddress.CODE, code);
        SharedPreUtils.putString(context, SharedPre.CurrentAddress.NAME, name);
    }

    public static CurrentAddress getCurrentAddress(Context context) {
        CurrentAddress address = new CurrentAddress();
        address.code = SharedPreUtils.getString(context, SharedPre.CurrentAddress.CODE);
        address.name = SharedPreUtils.getString(context, SharedPre.CurrentAddress.NAME);
        return address;
    }

    /**
     * Stores the JSON text as given; getSXThemeStore returns it unparsed, or "" before the first
     * save.
     */
    public static void saveSXThemeStore(Context context, String json) {
        SharedPreUtils.putString(context, SharedPre.APP.SX_THEME_STORE, json);
    }

    public static String getSXThemeStore(Context context) {
        return SharedPreUtils.getString(context, SharedPre.APP.SX_THEME_STORE);
    }

    /**
     * Same caching pattern as the theme store, under its own key.
     */
    public static void saveServiceHome(Context context, String json) {
        SharedPreUtils.putString(context, SharedPre.APP.THEME_SERVICE, json);
    }

    public static String getServiceHome(Context context) {
        return SharedPreUtils.getString(context, SharedPre.APP.THEME_SERVICE);
    }

    // ---------- 设备、屏幕 ----------

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 基准密度（160dpi），getScreenDensity 除以它得到缩放倍数
     */
    public static float faq(Context context) {
        // context is unused. For example, a 480dpi screen gives 480 / 160 = 3.
        return DisplayMetrics.DENSITY_DEFAULT;
    }

    public static int dp2pxInteger(Context context, float dp) {
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel. For
        // example, 3dp at density 1.5 is 4.5, plus 0.5 is 5.0, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dp2pxFloat(Context context, int dp) {
        // Unrounded: 3dp at density 1.5 returns 4.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 弹窗时调暗（或恢复）整个窗口
     */
    public static void changeWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // The edited alpha reaches the window only through setAttributes. Pass 1f to restore full
        // opacity.
        activity.getWindow().setAttributes(params);
    }

    /**
     * 打开拨号界面，由用户确认拨出
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed. The number goes
        // into the tel: Uri without escaping.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static PackageInfo getAppInfo(Context context) {
        try {
            // Flags of 0 request only the basic package info, such as version name and code. The
            // result is null when the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // ---------- 格式、校验 ----------

    public static String priceFormat(Price price) {
        // A missing price gives ""; otherwise the price's value text goes through the String
        // overload.
        return price == null ? "" : priceFormat(price.value);
    }

    /**
     * Accepts a plain amount ("12.5") or a server display text ("¥1,234.50"); text without a number
     * is returned as it is.
     */
    public static String priceFormat(String price) {
        if (price == null) return "";
        try {
            // Every character other than digits, dot and minus is removed: "¥1,234.50" becomes
            // "1234.50", which parses as 1234.5 and is shown as "￥1234.50". If nothing numeric
            // remains, the empty string fails to parse and the original text is returned.
            return priceFormat(Float.parseFloat(price.replaceAll("[^0-9.\\-]", "")));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** 12.5f → "￥12.50" */
    public static String priceFormat(float price) {
        // Rounds to two decimals with no thousands separator; a negative value gives "￥-3.00".
        return String.format(Locale.CHINA, "￥%.2f", price);
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isIdentifyCode(String code) {
        // The 18-character form needs a non-zero first digit, a year beginning 18, 19 or 20, a
        // month of 01–12, a day of 01–31 and a final digit or X. The 15-digit form has a two-digit
        // year. Only the shape is matched.
        return code != null && ID_CARD.matcher(code).matches();
    }

    public static boolean isTaxPayerNO(String code) {
        // Only digits and upper-case letters are accepted, at lengths 15, 17, 18 or 20; lengths 16
        // and 19 fail.
        return code != null && TAX_PAYER.matcher(code).matches();
    }

    /**
     * Compares a "yyyy-MM-dd" day ("2000-3-7" too) with today: 1 after today, 0 today, -1 before
     * today or not a date.
     */
    public static int compareDate(String day) {
        // Parsing reuses the birthday rule, so any text after the day is ignored.
        Date date = DateUtils.dateFormServiceBirthday(day);
        if (date == null) return -1;
        // Both dates are written as eight-digit yyyyMMdd text. For four-digit years this text
        // sorts in date order, and it drops the time of day, so any moment today compares equal. A
        // day before today gives a negative compareTo and so -1.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        int result = format.format(date).compareTo(format.format(new Date()));
        return result > 0 ? 1 : (result == 0 ? 0 : -1);
    }

    /**
     * 从选中列表中去掉一项
     */
    public static List<String> delList(List<String> list, String item) {
        // Changes the given list in place and returns the same object. Only the first equal entry
        // is removed, and an absent item leaves the list unchanged. The list must be modifiable.
        list.remove(item);
        return list;
    }

    public static String encodeString(String text) {
        if (text == null) return "";
        try {
            // Form-style encoding: spaces become "+" and non-ASCII characters become UTF-8 percent
            // escapes.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * null when json is null or not valid for the class
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJsonString(Object object) {
        // A null object becomes the text "null".
        return new Gson().toJson(object);
    }

    public static Bitmap create2DCode(Context context, String text) {
        // Delegates to a new QrCodeUtils on each call; context is not used.
        return new QrCodeUtils().createQRImage(text);
    }

    /**
     * 百度坐标（BD-09）转高德/国测局坐标（GCJ-02）
     */
    public static LatLng bd09_To_Gcj02(double bdLat, double bdLng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        // The shifted point is treated in polar form: z is its distance from the origin and theta
        // its angle, each adjusted by a small periodic correction.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // Converting back, sin gives latitude and cos gives longitude, matching LatLng's
        // (latitude, longitude) order; x was built from longitude and y from latitude.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
