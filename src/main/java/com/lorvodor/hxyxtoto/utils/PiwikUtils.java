/*
 * Sends user-action events to a Piwik tracker. Each public method fixes a category and an action,
 * and passes the product code or the keywords as the event name. Every method funnels into
 * trackEvent, which logs the event in debug mode, takes the shared Tracker from the application,
 * stamps it with the current user's id and then sends the event.
 */
package com.lorvodor.hxyxtoto.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.ui.BaseApplication;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class PiwikUtils {
    public static abstract class Event {
        /**
         * 添加到购物车
         * @param code
         */
        public static void trackAddToCart(Context context, String code) {
            trackEvent(context, "Cart", "AddToCart", code);
        }

        /**
         * 从购物车中删除
         * @param code
         */
        public static void trackRemoveToCart(Context context, String code) {
            trackEvent(context, "Cart", "RemoveToCart", code);
        }

        /**
         * 查看商品详情
         * @param code 商品编号
         */
        public static void trackGotoProductDetail(Context context, String code) {
            trackEvent(context, "Product", "GotoProductDetail", code);
        }

        /**
         * 分享商品
         * @param code 商品编号
         * @param type 分享渠道
         */
        public static void trackSharedProduct(Context context, String code, String type) {
            // The name joins the code and the channel with a dash, so code "1001" shared via "sms"
            // is sent as "1001-sms".
            trackEvent(context, "Product", "SharedProduct", code + "-" + type);
        }

        /**
         * 查看商品评论
         * @param code
         */
        public static void trackReviewProduct(Context context, String code) {
            trackEvent(context, "Product", "ReviewProduct", code);
        }

        /**
         * 收藏商品
         * @param code
         */
        public static void trackCollectProduct(Context context, String code) {
            trackEvent(context, "Product", "CollectProduct", code);
        }

        /**
         * 输入关键字搜索
         * @param keywords
         */
        public static void trackSearchByKeywords(Context context, String keywords) {
            trackEvent(context, "Search", "Keywords", keywords);
        }

        /**
         * The context must be an Activity whose application is a BaseApplication, because both are
         * cast and a ClassCastException follows otherwise. The user id is set on the shared
         * tracker before every event, so a login or logout takes effect on the next event. A null
         * or empty uid is sent as "anonymous".
         */
        private static void trackEvent(Context context, String category, String action, String name) {
            Logger.d("PIWIK", "[" + category + " - " + action + " - " + name + "]");
            BaseApplication baseApplication = (BaseApplication) ((Activity) context).getApplication();
            Tracker tracker = baseApplication.getTracker();
            Customer customer = Utils.getUserInfo(context);
            tracker.setUserId(TextUtils.isEmpty(customer.uid) ? "anonymous" : customer.uid);
            TrackHelper.track().event(category, action).name(name).with(tracker);
        }
    }
}
