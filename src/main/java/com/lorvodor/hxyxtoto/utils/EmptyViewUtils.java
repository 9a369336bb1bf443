/*
 * Builds and places the placeholder a screen shows when its list has nothing in it. setEmptyView
 * inflates the shared empty layout once, fills its icon, text and button from a type code, and
 * adds it to the parent of the given view using that view's layout params. Callers keep the
 * returned view and pass it back, so later calls only detach and re-add it. removeEmptyView takes
 * it off that parent again. Both need the given view to sit in a ViewGroup parent.
 */
package com.lorvodor.hxyxtoto.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.product.RequirementRegistrationActivity;

/**
 * Each type constant, 0 to 17, has its own branch in setEmptyView choosing icon, message and
 * button action; any other value gets a blank TextView.
 */
public class EmptyViewUtils {
    //购物车空白
    public final static int TYPE_CART_EMPTY = 0;
    //收藏空白
    public final static int TYPE_FAVORITE_EMPTY = 1;
    //订单空白
    public final static int TYPE_ORDER_EMPTY = 2;
    //搜索结果空白
    public final static int TYPE_PRODUCT_LIST_EMPTY = 3;
    //优惠券空白
    public final static int TYPE_VOUCHER_EMPTY = 4;
    //地址空白
    public final static int TYPE_ADDRESS_EMPTY = 5;
    //积分商品为空
    public final static int TYPE_INTEGRAL_PRODUCT_EMPTY = 6;
    //积分兑换记录为空
    public final static int TYPE_INTEGRAL_EXCHANGE_EMPTY = 7;
    //会员积分明细为空
    public final static int TYPE_MEMBER_INTEGRAL_EMPTY = 8;
    //店面为空
    public final static int TYPE_SERVICE_STORE_EMPTY = 9;
    //物流为空
    public final static int TYPE_ORDER_LOGISTICAL_EMPTY = 10;
    //意见为空
    public final static int TYPE_OPINION_EMPTY = 11;
    //评论为空
    public final static int TYPE_COMMENT_EMPTY = 12;
    //消息界面中在线优惠券为空
    public final static int TYPE_MESSAGE_ONLINE_VOUCHER_EMPTY = 13;
    //发现界面中免费产品为空
    public final static int TYPE_SERVICE_FREE_PRODUCT_lIST_EMPTY = 14;
    //我的免费产品界面中，免费产品为空
    public final static int TYPE_SERVICE_MY_FREE_PRODUCT_EMPTY = 15;
    //收藏夹为空
    public final static int TYPE_COLLECTION_EMPTY=16;
    //消息为空
    public final static int TYPE_MESSAGE_EMPTY=17;
    /**
     * 为view设置空白页面
     *
     * @param view           设置空白页面
     * @param container      已有的空白页面，为空时新建
     * @param type
     * @return 返回 这个空白页面
     */
    public static View setEmptyView(View view, View container, int type) {

        // Taken from the target view and captured by the click listeners below, so each button
        // starts its screen from that view's context.
        final Context context = view.getContext();
        // type is read only when container is null; when an existing container is passed, type is
        // ignored and that same view is just moved, so the old view can't be given a new type this
        // way.
        if (container == null) {
            // With a non-null root, View.inflate attaches the layout to that new LinearLayout and
            // returns the LinearLayout, so container is the wrapper and the finds below search
            // inside it.
            container = View.inflate(context, R.layout.layout_empty, new LinearLayout(context));
            container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView icon = (ImageView) container.findViewById(R.id.iv_empty_icon);
            TextView content = (TextView) container.findViewById(R.id.tv_empty_content);
            Button handler = (Button) container.findViewById(R.id.btn_handler);
            // Cart, favorite, order, voucher and comment types all send the user to the store;
            // they differ only in image and text.
            if (type == TYPE_CART_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_cart_bg);
                content.setText(R.string.shopping_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToStore(context);
                    }
                });
            } else if (type == TYPE_FAVORITE_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_favorite_bg);
                content.setText(R.string.favorite_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToStore(context);
                    }
                });
            } else if (type == TYPE_ORDER_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_order_bg);
                content.setText(R.string.order_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToStore(context);
                    }
                });
            } else if (type == TYPE_PRODUCT_LIST_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_search_bg);
                content.setText(R.string.search_empty);
                handler.setText(R.string.shopping_need);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search result type is the only branch that opens
                        // RequirementRegistrationActivity, started from the view's context.
                        Intent intent = new Intent(context,RequirementRegistrationActivity.class);
                        context.startActivity(intent);
                    }

                });
            } else if (type == TYPE_VOUCHER_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_voucher_bg);
                content.setText(R.string.voucher_empty);
                handler.setText(R.string.shopping_go);

                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToStore(context);
                    }
                });
            } else if (type == TYPE_ADDRESS_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_address_bg);
                content.setText(R.string.address_empty);
                // The address type has no action, so its button is hidden instead of given a
                // listener.
                handler.setVisibility(View.GONE);
            } else if (type == TYPE_INTEGRAL_PRODUCT_EMPTY) {
                // Integral product reuses the search image and text, but its button goes home, as
                // do the exchange and member integral types.
                icon.setImageResource(R.mipmap.ic_empty_search_bg);
                content.setText(R.string.search_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToHome(context);
                    }
                });
            } else if (type == TYPE_INTEGRAL_EXCHANGE_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_exchange_bg);
                content.setText(R.string.exchange_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToHome(context);
                    }
                });
            } else if (type == TYPE_MEMBER_INTEGRAL_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_integral_bg);
                content.setText(R.string.integral_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToHome(context);
                    }
                });
            } else if (type == TYPE_SERVICE_STORE_EMPTY) {
                // Service store also reuses the search look, but its button goes to discover.
                icon.setImageResource(R.mipmap.ic_empty_search_bg);
                content.setText(R.string.search_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToDiscover(context);
                    }
                });
            } else if (type == TYPE_ORDER_LOGISTICAL_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_search_bg);
                content.setText(R.string.logistical_empty);
                handler.setText(R.string.connection_service);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone number is read from shared preferences under "service400Tell"
                        // when the button is clicked, not when the view is built, so a value saved
                        // later is still used.
                        String tell= SharedPreUtils.getString(context,"service400Tell");
                        Utils.callPhone(context,tell);
                    }
                });
            } else if (type == TYPE_OPINION_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_search_bg);
                content.setText(R.string.opinion_idea);
                handler.setText(R.string.opinion_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The opinion type leads to adding an opinion rather than to a store or
                        // home screen.
                        LinkToUtils.goToAddOpinion(context);
                    }
                });
            } else if (type == TYPE_COMMENT_EMPTY) {
                icon.setImageResource(R.mipmap.ic_empty_search_bg);
                content.setText(R.string.review_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToStore(context);
                    }
                });
            }else if(type==TYPE_MESSAGE_ONLINE_VOUCHER_EMPTY){
                // Same image and text as the voucher type, but the button opens discover instead
                // of the store; the free product, my free product, collection and message types
                // also go to discover.
                icon.setImageResource(R.mipmap.ic_empty_voucher_bg);
                content.setText(R.string.voucher_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToDiscover(context);
                    }
                });
            }else if(type==TYPE_SERVICE_FREE_PRODUCT_lIST_EMPTY){
                icon.setImageResource(R.mipmap.ic_empty_search_bg);
                content.setText(R.string.free_product_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToDiscover(context);
                    }
                });
            }else if(type==TYPE_SERVICE_MY_FREE_PRODUCT_EMPTY){
                icon.setImageResource(R.mipmap.ic_empty_order_bg);
                content.setText(R.string.my_free_product_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToDiscover(context);
                    }
                });
            }else if(type==TYPE_COLLECTION_EMPTY){
                icon.setImageResource(R.mipmap.ic_empty_favorite_bg);
                content.setText(R.string.collection_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToDiscover(context);
                    }
                });
            }else if(type==TYPE_MESSAGE_EMPTY){
                icon.setImageResource(R.mipmap.ic_empty_search_bg);
                content.setText(R.string.message_empty);
                handler.setText(R.string.shopping_go);
                handler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToDiscover(context);
                    }
                });
            }
            else {
                // Unknown type: the filled wrapper is dropped and an empty TextView with no text
                // is placed instead, so the screen shows blank space.
                container = new TextView(context);
            }
        } else {
            ((ViewGroup) view.getParent()).removeView(container);
        }
        ((ViewGroup) view.getParent()).addView(container, view.getLayoutParams());
        // Callers must keep this and pass it as container next time and as emptyView to
        // removeEmptyView. A reused container is detached before being re-added, because a view
        // can have only one parent and adding it while still attached throws
        // IllegalStateException.
        return container;
    }


    /**
     * The fragments call this before each load, so the list area is not covered while new data
     * comes in.
     */
    public static void removeEmptyView(View view, View emptyView) {
        // A null emptyView means none was ever shown, so there is nothing to do; removing a view
        // that is not a child of that parent does nothing.
        if (emptyView != null) {
            ((ViewGroup) view.getParent()).removeView(emptyView);
        }
    }
}
