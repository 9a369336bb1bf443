/*
 * Loads images into an ImageView through Glide, either from a local resource or from the network.
 * The loadImg overloads only fill in defaults, namely the default image as placeholder and no
 * scale mode, and pass on to loadImgFromNet or loadImgFromRes. For network images, a type constant
 * selects a URL prefix that is joined to the given path. Paths ending in .gif load as animated
 * GIFs with the source cached; all others load as bitmaps with full disk caching. The
 * compression-parameter helpers build a width-by-quality suffix from screen density and the view's
 * share of the screen width.
 */
package com.lorvodor.hxyxtoto.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.utils.Logger;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * Glide 加载 图片
 *
 */
public class ImageLoad {
    private static final String TAG = "Network Image";

    //请求图片的 前缀
    private static final String IMAGE_URL_HEAD = "http://pt.mall.example/cms";
    private static final String IMAGE_URL_PHP = "http://pt.mall.example/cms/pic.php?img=Uploads/";
    private static final String IMAGE_URL_PHP_SERVICE = "http://pt.mall.example/service/pic.php?img=Uploads/";
    private static final String IMAGE_URL_HYBRIS = "";
    private static final String IMAGE_URL_CAROUSEL = "https://www.shop.example/_ui/desktop/common/images/integralMall/jifenshopindex/silder/";
    //图片请求的 种类
    public static final int TYPE_PHP = 1001;
    public static final int TYPE_PHP_SERVICE = 1002;
    public static final int TYPE_PHP_HEAD = 1003;
    public static final int TYPE_HYBRIS = 1000;
    public static final int TYPE_HYBRIS_CAROUSEL = 1004;

    /** 缩放模式 */
    public enum ScaleType {
        CENTER_CROP,
        FIT_CENTER
    }

    /*-----------------------------------------加载 本地 资源图片 --------------------------*/
    /** <br> 功能简述: 加载图片 不指定缩放样式
     */
    public static void loadImg(Context context, ImageView imageView, int redId) {
        // A null scale mode means neither fitCenter nor centerCrop is applied here.
        loadImgFromRes(context, imageView, redId, null);
    }

    /**
     * <br> 功能简述: 本地加载图片
     *
     */
    public static void loadImg(Context context, ImageView imageView, int resId, ScaleType type) {
        loadImgFromRes(context, imageView, resId, type);
    }

    /*-----------------------------------------加载 网络图片 --------------------------*/
    /** <br> 功能简述: 加载图片 不指定缩放样式
     */
    public static void loadImg(Context context, int type, ImageView imageView, String url) {
        // The default image is the placeholder; the GIF path also uses it as the error image, the
        // bitmap path does not.
        loadImgFromNet(context, type, imageView, url, R.mipmap.ic_default_image, null);
    }

    /**
     * <br> 功能简述: 加载图片
     */
    public static void loadImg(Context context, int type, ImageView imageView, String url, ScaleType scaleType) {
        loadImgFromNet(context, type, imageView, url, R.mipmap.ic_default_image, scaleType);
    }

    /**
     * <br> 功能简述: 加载图片
     */
    public static void loadImg(Context context, int type, ImageView imageView, String url, int defaultImg) {
        loadImgFromNet(context, type, imageView, url, defaultImg, null);
    }

    /**
     * <br> 功能简述: 加载图片
     *
     */
    public static void loadImg(Context context, int type, ImageView imageView, String url, int defaultImg, ScaleType scaleType) {
        loadImgFromNet(context, type, imageView, url, defaultImg, scaleType);
    }

    /**
     * <br> 功能简述: 网络加载图片
     */
    private static void loadImgFromNet(Context context, int type, ImageView imageView, String url, int defaultImg, ScaleType scaleType) {
        StringBuilder imgUrl = new StringBuilder();
        // An unknown type is logged and returns before Glide is touched, so for example type 999
        // loads nothing into the view.
        if (type == TYPE_PHP) {
            imgUrl.append(IMAGE_URL_PHP);
        } else if (type == TYPE_HYBRIS) {
            imgUrl.append(IMAGE_URL_HYBRIS);
        } else if (type == TYPE_PHP_HEAD) {
            imgUrl.append(IMAGE_URL_HEAD);
        } else if (type == TYPE_PHP_SERVICE) {
            imgUrl.append(IMAGE_URL_PHP_SERVICE);
        } else if (type == TYPE_HYBRIS_CAROUSEL){
            imgUrl.append(IMAGE_URL_CAROUSEL);
        } else {
            Logger.d(TAG + " URL", "无法识别该类型图片");
            return;
        }

        // url is appended as given; a null url appends the text "null", because
        // StringBuilder.append does that for a null String.
        imgUrl.append(url);

        String str = imgUrl.toString();

        // The test runs on the full URL and is case-sensitive, so ".GIF" or a query string after
        // ".gif" sends the image down the bitmap path.
        if (str.endsWith(".gif")) {
            // DiskCacheStrategy.SOURCE caches the downloaded data rather than transformed frames.
            GifRequestBuilder<String> builder = Glide.with(context).load(str).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().placeholder(defaultImg).error(defaultImg);

            if (scaleType == ScaleType.FIT_CENTER) {
                builder.fitCenter();
            } else if (scaleType == ScaleType.CENTER_CROP) {
                builder.centerCrop();
            }

            builder.into(imageView);
        } else {
            // The log shows "NULL" for a null url, although the load still uses the built string.
            Logger.d(TAG + " URL", url == null ? "NULL" : imgUrl.toString());

            // DiskCacheStrategy.ALL caches both the source and the transformed bitmap; no error
            // image is set, unlike on the GIF path.
            BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(imgUrl.toString()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(defaultImg);

            if (scaleType == ScaleType.FIT_CENTER) {
                builder.fitCenter();
            } else if (scaleType == ScaleType.CENTER_CROP) {
                builder.centerCrop();
            }

            builder.into(imageView);
        }
    }

    /**
     * <br> 功能简述: 本地 加载图片
     */
    private static void loadImgFromRes(Context context, ImageView imageView, int resId, ScaleType scaleType) {
        // Resource images are not disk-cached and get no placeholder.
        BitmapRequestBuilder<Integer, Bitmap> builder = Glide.with(context).load(resId).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate();
        if (scaleType == ScaleType.FIT_CENTER) {
            builder.fitCenter();
        } else if (scaleType == ScaleType.CENTER_CROP) {
            builder.centerCrop();
        }

        builder.into(imageView);
    }

    /**
     * <br> 功能简述: 获取 图片请求的压缩参数
     */
    private static String getImgCompressParameter(Context context, int type, String url, ImageView imageView) {
        // The scale is the view's layout width over the screen width; for example, 540 in a 1080
        // screen gives 0.5. MATCH_PARENT (-1) or WRAP_CONTENT (-2) gives a negative scale, which
        // the helpers treat as full width with quality 90.
        return getImgCompressParameter(context, type, url, imageView.getLayoutParams().width / (float)Utils.getScreenWidth(context));
    }

    /**
     * <br> 功能简述: 获取 图片请求的压缩参数
     */
    private static String getImgCompressParameter(Context context, int type, String url, float scale) {
        //压缩参数形式为 !宽x质量.后缀
        if (type == TYPE_PHP_HEAD ||
                type == TYPE_HYBRIS_CAROUSEL) {
            // An empty string means "no parameter". It is returned for these two types, for a null
            // url, for a .png, and for the two url-prefix rules below.
            return "";
        }

        if (url == null) {
            return "";
        }

        if (url.endsWith(".png")) {
            return "";
        }

        if (type == TYPE_HYBRIS && !url.startsWith("http://image.shop.example")) {
            return "";
        }

        if (type == TYPE_HYBRIS && url.startsWith("http://image.shop.example") && url.contains("productReview")) {
            return "";
        }


        // The result has the form !{width}x{quality}.{extension}. For example, density 480, scale
        // 0.5 and url a/b.jpg give width 1440*0.5=720 and quality 70, producing !720x70.jpg.
        StringBuilder param = new StringBuilder();
        int width = getImgWidth(context, scale);
        int height = getImgQuantity(scale);
        param.append("!");
        param.append(width);
        param.append("x");
        param.append(height);

        // The split is on every dot and only the last piece is used. A url with no dot gets no
        // extension, and x.y/pic yields "y/pic".
        String[] suffix = url.split("\\.");
        if (suffix.length > 1) {
            param.append(".");
            param.append(suffix[suffix.length - 1]);
        }

        return param.toString();
    }

    private static int getImgWidth(Context context, float scale) {
        int densityDpi = Utils.getScreenDensity(context);

        int width = 0;

        // Base widths by density: below 160 dpi gives 320, up to 239 gives 480, up to 319 gives
        // 640, up to 479 gives 960, otherwise 1440; the last branch covers the rest, so width
        // never stays 0.
        if (densityDpi < 160) {
            width = 320;
        } else if (densityDpi >= 160 && densityDpi < 240) {
            width = 480;
        } else if (densityDpi >= 240 && densityDpi < 320) {
            width = 640;
        } else if (densityDpi >= 320 && densityDpi < 480) {
            width = 960;
        } else if (densityDpi >= 480) {
            width = 1440;
        }

        if (scale > 0 && scale <= 1) {
            // Compound assignment narrows back to int by truncation, so 960 * 0.33 = 316.8 becomes
            // 316; a scale outside (0, 1] leaves the base width.
            width *= scale;
        }

        return width;
    }

    private static int getImgQuantity(float scale) {
        int quantity = 90;
        // Views at most 90% of the screen width get quality 70; wider or unknown scales (≤ 0 or >
        // 0.9) keep 90.
        if (scale > 0 && scale <= 0.9) {
            quantity = 70;
        }

        return quantity;
    }
}
