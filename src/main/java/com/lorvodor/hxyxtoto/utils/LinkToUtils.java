/*
 * Turns user taps, banner and theme entries, service tiles and push payloads into Activity
 * launches, and wraps the cart-add calls in a loading dialog and a cart-count broadcast. Each
 * linkTo overload reads an integer or string link type from its model item and picks a target
 * screen. The item's url or link field then becomes a product code, a search key or a promotion
 * id. Bottom-tab navigation reopens IndexActivity with FLAG_ACTIVITY_CLEAR_TOP and then sends a
 * named broadcast; the order-list helpers run that step first so their screen lands on top.
 * Product detail screens all take the same four extras, and each detail launch also fires a Piwik
 * tracking event.
 */
package com.lorvodor.hxyxtoto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.push.PushItem;
import com.lorvodor.hxyxtoto.model.entry.share.ShareDataEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.product.NormalProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.model.response.php.category.Category;
import com.lorvodor.hxyxtoto.model.response.php.theme.SXStore.ThemeItem;
import com.lorvodor.hxyxtoto.model.response.php.theme.promotion.PromotionItem;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItem;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItemArticle;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItemDoctor;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItemUniversal;
import com.lorvodor.hxyxtoto.model.response.php.theme.store.StoreItem;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.customer.FeedbackActivity;
import com.lorvodor.hxyxtoto.ui.activity.integral.IntegralActivity;
import com.lorvodor.hxyxtoto.ui.activity.integral.IntegralProductDetailActivity;
import com.lorvodor.hxyxtoto.ui.activity.integral.IntegralProductListActivity;
import com.lorvodor.hxyxtoto.ui.activity.member.MemberCenterActivity;
import com.lorvodor.hxyxtoto.ui.activity.order.MyOrderActivity;
import com.lorvodor.hxyxtoto.ui.activity.order.OrderListGroupActivity;
import com.lorvodor.hxyxtoto.ui.activity.order.OrderListMallActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.DevelopActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.PromotionActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.WebViewActivity;
import com.lorvodor.hxyxtoto.ui.activity.presale.PreSaleMainActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailFlashBuyActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailGroupActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductListActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.RequirementRegistrationActivity;
import com.lorvodor.hxyxtoto.ui.activity.search.CategoryActivity;
import com.lorvodor.hxyxtoto.ui.activity.service.ArticleDetailActivity;
import com.lorvodor.hxyxtoto.ui.activity.service.ArticleListActivity;
import com.lorvodor.hxyxtoto.ui.activity.service.DoctorDetailActivity;
import com.lorvodor.hxyxtoto.ui.activity.service.DoctorListActivity;
import com.lorvodor.hxyxtoto.ui.activity.service.ServiceMoreActivity;
import com.lorvodor.hxyxtoto.ui.activity.store.StoreDetailActivity;
import com.lorvodor.hxyxtoto.ui.activity.store.StoreInfoActivity;
import com.lorvodor.hxyxtoto.ui.activity.store.StoreListActivity;
import com.lorvodor.hxyxtoto.ui.activity.voucher.GetVoucherActivity;
import com.lorvodor.hxyxtoto.widget.MorePopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.obvevia.utils.GoodsSearchProvider;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种链接跳转工具
 * <p>
 */
public class LinkToUtils {

    /**
     * Base address for the partner web login used by goYESPrescription, which appends the app id
     * directly after the trailing "appId=" and then the remaining query parameters.
     */
    private static final String WX_TEST_URL = "https://partner-test.example/wechatAuth/createCookieFromPartner?appId=";

    /**
     * Picks a detail screen from the product's flags and passes image host 1000, where the
     * item-driven linkTo paths pass 1001. Presale is checked before tuangou. A product with both
     * flags set therefore opens ProductDetailActivity, the same screen as the final else branch.
     * Only isTuanGou without isPresale reaches the group screen.
     */
    public static void goToProductDetail(Context context, ProductBase product) {
        if (product.isPresale) {
            goToNormalProductDetail(context, product.code, product.name, product.getProductIcon(), 1000);
        } else if (product.isTuanGou) {
            goToGroupProductDetail(context, product.code, product.name, product.getProductIcon(), 1000);
        } else {
            goToNormalProductDetail(context, product.code, product.name, product.getProductIcon(), 1000);
        }
    }

    /**
     * Opens the standard product detail screen with the four extras product_code, product_name,
     * image_url and image_host. The flash-buy, group and integral variants below fill the same
     * keys, so a receiving Activity can read any caller's Intent the same way. productName and
     * imageUrl may be null here, as the linkTo and push paths pass null for one or the other.
     */
    public static void goToNormalProductDetail(Context context, String productCode, String productName, String imageUrl, int imageHost) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("product_code", productCode);
        intent.putExtra("product_name", productName);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("image_host", imageHost);
        context.startActivity(intent);

        // Tracking runs after startActivity has only queued the launch, so the event is recorded
        // whether or not the detail screen later loads its data.
        PiwikUtils.Event.trackGotoProductDetail(context, productCode);
    }

    /**
     * Same extras and tracking as goToNormalProductDetail; only the target is the flash-buy detail
     * Activity.
     */
    public static void goToFlashBuyProductDetail(Context context, String productCode, String productName, String imageUrl, int imageHost) {
        Intent intent = new Intent(context, ProductDetailFlashBuyActivity.class);
        intent.putExtra("product_code", productCode);
        intent.putExtra("product_name", productName);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("image_host", imageHost);
        context.startActivity(intent);

        PiwikUtils.Event.trackGotoProductDetail(context, productCode);
    }

    /**
     * Same extras and tracking as goToNormalProductDetail; only the target is the group-buy detail
     * Activity.
     */
    public static void goToGroupProductDetail(Context context, String productCode, String productName, String imageUrl, int imageHost) {
        Intent intent = new Intent(context, ProductDetailGroupActivity.class);
        intent.putExtra("product_code", productCode);
        intent.putExtra("product_name", productName);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("image_host", imageHost);
        context.startActivity(intent);

        PiwikUtils.Event.trackGotoProductDetail(context, productCode);
    }

    /**
     * Points-product detail. It records the same goto-product-detail event as ordinary products,
     * so tracking cannot tell the two apart.
     */
    public static void goToIntegralProductDetail(Context context, String productCode, String productName, String imageUrl, int imageHost) {
        Intent intent = new Intent(context, IntegralProductDetailActivity.class);
        intent.putExtra("product_code", productCode);
        intent.putExtra("product_name", productName);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("image_host", imageHost);
        context.startActivity(intent);

        PiwikUtils.Event.trackGotoProductDetail(context, productCode);
    }

    /**
     * goToMy runs first so IndexActivity is cleared to the top and switched to the My tab.
     * MyOrderActivity is then started above it, and Back returns to that tab. Reversing the order
     * would let the CLEAR_TOP launch finish the order screen that was just opened.
     */
    public static void goMyOrder(Context context) {
        LinkToUtils.goToMy(context);
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * Mall order list filtered by the "type" extra: 2 when isCompleted is true, otherwise 1. Like
     * goMyOrder, it first returns to the My tab so the list stacks above it.
     */
    public static void goToOrderList(Context context, boolean isCompleted) {
        LinkToUtils.goToMy(context);
        Intent intent = new Intent(context, OrderListMallActivity.class);
        if (isCompleted) {
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("type", 1);
        }
        context.startActivity(intent);
    }

    /**
     * Overload without a flag that passes type 5 to the same mall order list, after the same
     * return to the My tab.
     */
    public static void goToOrderList(Context context) {
        LinkToUtils.goToMy(context);
        Intent intent = new Intent(context, OrderListMallActivity.class);
        intent.putExtra("type", 5);
        context.startActivity(intent);
    }

    /**
     * Group-buy order list using the same 2 and 1 type values as the mall list, also opened on top
     * of the My tab.
     */
    public static void goToOrderGroupList(Context context ,boolean isCompleted) {
        LinkToUtils.goToMy(context);
        Intent intent = new Intent(context, OrderListGroupActivity.class);
        if (isCompleted) {
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("type", 1);
        }
        context.startActivity(intent);
    }

    /**
     * The id is passed as the "doctor_id" extra without any empty check; linkTo(ServiceItem)
     * reaches this for themeType 3.
     */
    public static void goToDoctorDetail(Context context, String id) {
        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.putExtra("doctor_id", id);
        context.startActivity(intent);
    }

    /**
     * Dispatch on getLinkType(). 1 opens a product detail chosen by getProductType(): 0 normal, 1
     * flash buy, 2 group, any other value does nothing. 2 opens the product list with search_type
     * 1, 3 with search_type 0, and 4 opens a promotion. For each of these, link is the code or
     * key, and an empty or null link launches nothing. 5 opens CategoryActivity whatever link
     * holds. A null item or any other link type does nothing. For example, linkType 1 with
     * productType 2 opens the group detail with a null product name.
     */
    public static void linkTo(Context context, PromotionItem promotionItem) {
        if (promotionItem != null) {
            int linkType = promotionItem.getLinkType();
            if (linkType == 1) {
                if (!TextUtils.isEmpty(promotionItem.link)) {
                    int productType = promotionItem.getProductType();
                    if (productType == 0) {
                        // No name is available on a promotion item, so null is passed; the image
                        // comes from imgsrc with image host 1001.
                        goToNormalProductDetail(context, promotionItem.link, null, promotionItem.imgsrc, 1001);
                    } else if (productType == 1) {
                        goToFlashBuyProductDetail(context, promotionItem.link, null, promotionItem.imgsrc, 1001);
                    } else if (productType == 2) {
                        goToGroupProductDetail(context, promotionItem.link, null, promotionItem.imgsrc, 1001);
                    }
                }
            } else if (linkType == 2) {
                if (!TextUtils.isEmpty(promotionItem.link)) {
                    Intent intent = new Intent(context, ProductListActivity.class);
                    intent.putExtra("search_type", 1);
                    intent.putExtra("search_key", promotionItem.link);
                    context.startActivity(intent);
                }
            } else if (linkType == 3) {
                if (!TextUtils.isEmpty(promotionItem.link)) {
                    Intent intent = new Intent(context, ProductListActivity.class);
                    intent.putExtra("search_type", 0);
                    intent.putExtra("search_key", promotionItem.link);
                    context.startActivity(intent);
                }
            } else if (linkType == 4) {
                if (!TextUtils.isEmpty(promotionItem.link)) {
                    Intent intent = new Intent(context, PromotionActivity.class);
                    intent.putExtra("promotion_id", promotionItem.link);
                    context.startActivity(intent);
                }
            } else if (linkType == 5) {
                Intent intent = new Intent(context, CategoryActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same link-type and product-type mapping as the PromotionItem overload. Here url carries the
     * code or key, and cname and img supply the title and image.
     */
    public static void linkTo(Context context, Category category) {
        if (category != null) {
            int linkType = category.getLinkType();
            if (linkType == 1) {
                if (!TextUtils.isEmpty(category.url)) {
                    int productType = category.getProductType();
                    if (productType == 0) {
                        goToNormalProductDetail(context, category.url, category.cname, category.img, 1001);
                    } else if (productType == 1) {
                        goToFlashBuyProductDetail(context, category.url, category.cname, category.img, 1001);
                    } else if (productType == 2) {
                        goToGroupProductDetail(context, category.url, category.cname, category.img, 1001);
                    }
                }
            } else if (linkType == 2) {
                if (!TextUtils.isEmpty(category.url)) {
                    Intent intent = new Intent(context, ProductListActivity.class);
                    intent.putExtra("search_type", 1);
                    intent.putExtra("search_key", category.url);
                    context.startActivity(intent);
                }
            } else if (linkType == 3) {
                if (!TextUtils.isEmpty(category.url)) {
                    Intent intent = new Intent(context, ProductListActivity.class);
                    intent.putExtra("search_type", 0);
                    intent.putExtra("search_key", category.url);
                    context.startActivity(intent);
                }
            } else if (linkType == 4) {
                if (!TextUtils.isEmpty(category.url)) {
                    Intent intent = new Intent(context, PromotionActivity.class);
                    intent.putExtra("promotion_id", category.url);
                    context.startActivity(intent);
                }
            } else if (linkType == 5) {
                Intent intent = new Intent(context, CategoryActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same mapping as the Category overload. The two product-list branches also pass the store
     * item's name as "search_content" alongside the key.
     */
    public static void linkTo(Context context, StoreItem storeItem) {
        if (storeItem != null) {
            int linkType = storeItem.getLinkType();
            if (linkType == 1) {
                if (!TextUtils.isEmpty(storeItem.url)) {
                    int productType = storeItem.getProductType();
                    if (productType == 0) {
                        goToNormalProductDetail(context, storeItem.url, storeItem.name, storeItem.img, 1001);
                    } else if (productType == 1) {
                        goToFlashBuyProductDetail(context, storeItem.url, storeItem.name, storeItem.img, 1001);
                    } else if (productType == 2) {
                        goToGroupProductDetail(context, storeItem.url, storeItem.name, storeItem.img, 1001);
                    }
                }
            } else if (linkType == 2) {
                if (!TextUtils.isEmpty(storeItem.url)) {
                    Intent intent = new Intent(context, ProductListActivity.class);
                    intent.putExtra("search_type", 1);
                    intent.putExtra("search_key", storeItem.url);
                    intent.putExtra("search_content", storeItem.name);
                    context.startActivity(intent);
                }
            } else if (linkType == 3) {
                if (!TextUtils.isEmpty(storeItem.url)) {
                    Intent intent = new Intent(context, ProductListActivity.class);
                    intent.putExtra("search_type", 0);
                    intent.putExtra("search_key", storeItem.url);
                    intent.putExtra("search_content", storeItem.name);
                    context.startActivity(intent);
                }
            } else if (linkType == 4) {
                if (!TextUtils.isEmpty(storeItem.url)) {
                    Intent intent = new Intent(context, PromotionActivity.class);
                    intent.putExtra("promotion_id", storeItem.url);
                    context.startActivity(intent);
                }
            } else if (linkType == 5) {
                Intent intent = new Intent(context, CategoryActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Theme entries use their own numbering, unlike the other overloads. For product type 1 the
     * group detail opens and for 2 flash buy, the reverse of the other overloads. Case 3 opens a
     * promotion and case 4 a search_type 0 list. Cases 6 to 8 add a web page, requirement
     * registration and the voucher screen. Any other link type does nothing.
     */
    public static void linkTo(Context context, ThemeItem themeItem) {
        if (themeItem != null) {
            switch (themeItem.getLinkType()) {
                case 1:
                    if (!TextUtils.isEmpty(themeItem.url)) {
                        int productType = themeItem.getProductType();
                        if (productType == 0) {
                            goToNormalProductDetail(context, themeItem.url, themeItem.productname, themeItem.image, 1001);
                        } else if (productType == 1) {
                            goToGroupProductDetail(context, themeItem.url, themeItem.productname, themeItem.image, 1001);
                        } else if (productType == 2) {
                            goToFlashBuyProductDetail(context, themeItem.url, themeItem.productname, themeItem.image, 1001);
                        }
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(themeItem.url)) {
                        Intent intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("search_type", 1);
                        intent.putExtra("search_key", themeItem.url);
                        intent.putExtra("search_content", themeItem.productname);
                        context.startActivity(intent);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(themeItem.url)) {
                        Intent intent = new Intent(context, PromotionActivity.class);
                        intent.putExtra("promotion_id", themeItem.url);
                        context.startActivity(intent);
                    }
                    break;
                case 4:
                    if (!TextUtils.isEmpty(themeItem.url)) {
                        Intent intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("search_type", 0);
                        intent.putExtra("search_key", themeItem.url);
                        intent.putExtra("search_content", themeItem.productname);
                        context.startActivity(intent);
                    }
                    break;
                case 5:
                    Intent intent = new Intent(context, CategoryActivity.class);
                    context.startActivity(intent);
                    break;
                case 6:
                    // WebViewActivity gets an empty title rather than null. The url itself is not
                    // checked here, so an empty url is still handed to the web view.
                    String name = (themeItem.productname == null) ? "" : themeItem.productname;
                    context.startActivity(WebViewActivity.newIntent(context, themeItem.url, name));
                    break;
                case 7:
                    Intent requirementIntent = new Intent(context, RequirementRegistrationActivity.class);
                    context.startActivity(requirementIntent);
                    break;
                case 8:
                    // Without login the method returns and nothing opens; whatever Utils.isLogin
                    // does for a logged-out user is the only feedback.
                    if (!Utils.isLogin(context)) {
                        return;
                    }
                    Intent voucherIntent = new Intent(context, GetVoucherActivity.class);
                    context.startActivity(voucherIntent);
                    break;
            }
        }
    }

    /**
     * themeType decides both the target and which ServiceItem subclass the item must be. 0–2 are
     * cast to ServiceItemUniversal, 3 to ServiceItemDoctor and 4–7 to ServiceItemArticle. An item
     * whose runtime class does not match its themeType throws ClassCastException. Types 8–11 open
     * fixed list screens, and any other themeType does nothing.
     */
    public static void linkTo(Context context, ServiceItem serviceItem) {
        if (serviceItem  != null) {
            if (serviceItem.themeType == 0
                    || serviceItem.themeType == 1
                    || serviceItem.themeType == 2) {
                ServiceItemUniversal serviceItemUniversal = (ServiceItemUniversal) serviceItem;
                // urltype is a string compared with literal.equals(...), so a null urltype matches
                // no branch and falls through to the final else, which opens DevelopActivity.
                // Branch 1 passes url to the detail screen without an empty check, unlike the list
                // and promotion branches below.
                if ("1".equals(serviceItemUniversal.urltype)) {
                    goToNormalProductDetail(context, serviceItemUniversal.url, serviceItemUniversal.productname, serviceItemUniversal.image, 1001);
                } else if ("2".equals(serviceItemUniversal.urltype)
                        || "4".equals(serviceItemUniversal.urltype)) {
                    if (!TextUtils.isEmpty(serviceItemUniversal.url)) {
                        Intent intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("search_type", 0);
                        intent.putExtra("search_key", serviceItemUniversal.url);
                        intent.putExtra("search_content", serviceItemUniversal.productname);
                        context.startActivity(intent);
                    }
                } else if ("3".equals(serviceItemUniversal.urltype)
                        || "9".equals(serviceItemUniversal.urltype)) {
                    if (!TextUtils.isEmpty(serviceItemUniversal.url)) {
                        Intent intent = new Intent(context, PromotionActivity.class);
                        intent.putExtra("promotion_id", serviceItemUniversal.url);
                        context.startActivity(intent);
                    }
                } else if("5".equals(serviceItemUniversal.urltype)) {
                    context.startActivity(new Intent(context, CategoryActivity.class));
                } else if("7".equals(serviceItemUniversal.urltype)) {
                    String name = (serviceItemUniversal.productname == null) ? "" : serviceItemUniversal.productname;
                    context.startActivity(WebViewActivity.newIntent(context, serviceItemUniversal.url, name));
                } else if("8".equals(serviceItemUniversal.urltype)) {
                    context.startActivity(new Intent(context, RequirementRegistrationActivity.class));
                } else if("10".equals(serviceItemUniversal.urltype)) {
                    // As in the theme path, voucher entry requires login and otherwise returns
                    // without launching.
                    if (!Utils.isLogin(context)) {
                        return;
                    }
                    Intent voucherIntent = new Intent(context, GetVoucherActivity.class);
                    context.startActivity(voucherIntent);
                } else if ("11".equals(serviceItemUniversal.urltype)) {
                    context.startActivity(new Intent(context, StoreInfoActivity.class));
                } else if ("12".equals(serviceItemUniversal.urltype)) {
                    Intent intent = new Intent(context, StoreListActivity.class);
                    intent.putExtra("search", "medicineforuser");
                    context.startActivity(intent);
                } else if ("13".equals(serviceItemUniversal.urltype)) {
                    Intent intent = new Intent(context, StoreListActivity.class);
                    intent.putExtra("search", "bloodtime");
                    context.startActivity(intent);
                } else if ("14".equals(serviceItemUniversal.urltype)) {
                    Intent intent = new Intent(context, StoreListActivity.class);
                    intent.putExtra("search", "glucosetime");
                    context.startActivity(intent);
                } else if ("15".equals(serviceItemUniversal.urltype)) {
                    Intent intent = new Intent(context, StoreListActivity.class);
                    intent.putExtra("search", "smash");
                    context.startActivity(intent);
                } else if ("16".equals(serviceItemUniversal.urltype)) {
                    Intent intent = new Intent(context, StoreListActivity.class);
                    intent.putExtra("search", "tisane");
                    context.startActivity(intent);
                } else if ("17".equals(serviceItemUniversal.urltype)) {
                    // Codes 17 to 19 hand over to GoodsSearchProvider's self-test flow. They
                    // differ only in the mode constant, and each passes the value returned by
                    // Utils.setOnlyMark(context).
                    GoodsSearchProvider.getInstance().goSelfTest(context, Utils.setOnlyMark(context), GoodsSearchProvider.GuideMedicine);
                } else if ("18".equals(serviceItemUniversal.urltype)) {
                    GoodsSearchProvider.getInstance().goSelfTest(context, Utils.setOnlyMark(context), GoodsSearchProvider.DiseaseMedicine);
                }else if ("19".equals(serviceItemUniversal.urltype)) {
                    GoodsSearchProvider.getInstance().goSelfTest(context, Utils.setOnlyMark(context), GoodsSearchProvider.SelfMedicine);
                }else if ("20".equals(serviceItemUniversal.urltype)) {
                    context.startActivity(new Intent(context, ServiceMoreActivity.class));
                }else if ("21".equals(serviceItemUniversal.urltype)) {
                    goYESPrescription(context);
                } else {
                    context.startActivity(new Intent(context, DevelopActivity.class));
                }
            } else if (serviceItem.themeType == 3) {
                goToDoctorDetail(context, ((ServiceItemDoctor)serviceItem).id);

            } else if (serviceItem.themeType == 4
                    || serviceItem.themeType == 5
                    || serviceItem.themeType == 6
                    || serviceItem.themeType == 7) {
                ServiceItemArticle id = (ServiceItemArticle) serviceItem;
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                // An article with an empty or null id shows a toast saying the article is no
                // longer valid instead of opening an empty detail screen.
                if(TextUtils.isEmpty(id.id)) {
                    ToastUtils.show(context, "文章已失效");
                } else {
                    intent.putExtra("article_code", id.id);
                    context.startActivity(intent);
                }

            } else if (serviceItem.themeType == 8) {
                context.startActivity(new Intent(context, StoreInfoActivity.class));
            } else if (serviceItem.themeType == 9) {
                context.startActivity(new Intent(context, DoctorListActivity.class));
            } else if (serviceItem.themeType == 10) {
                Intent intent = new Intent(context, ArticleListActivity.class);
                // themeType 10 opens the article list with category id 2, and 11 below uses 3;
                // both are fixed values.
                intent.putExtra("cateId", 2);
                context.startActivity(intent);
            } else if (serviceItem.themeType == 11) {
                Intent intent = new Intent(context, ArticleListActivity.class);
                intent.putExtra("cateId", 3);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Convenience overload that adds a quantity of 1.
     */
    public static void addProductToCart(Context context, String cartCode, final String productCode) {
        addProductToCart(context, cartCode, productCode, 1);
    }

    /**
     * With no network, the method returns before any dialog is created or any request is sent.
     * Otherwise the loading dialog is shown and then dismissed in both the success and failure
     * callbacks. On success the "update_cart_number" broadcast lets listeners refresh the cart
     * count, and the add is tracked. context is final because the anonymous callback captures it.
     */
    public static void addProductToCart(final Context context, String cartCode, final String productCode, int quantity) {
        if (!Utils.isNetworkConnected(context)) return;
        final Dialog loadingDialog = LoadDialogUtil.createLoadingDialog(context);
        loadingDialog.show();
        HttpLoad.CartModule.addToCart(context, cartCode, productCode, quantity, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase response) {
                loadingDialog.dismiss();
                ToastUtils.show(context, "添加商品成功");
                context.sendBroadcast(new Intent("update_cart_number"));

                PiwikUtils.Event.trackAddToCart(context, productCode);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                loadingDialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Quantity-1 overload of the flash-buy cart add below (note the differing capitalisation of
     * the two method names).
     */
    public static void addFlashBuyProductToCart(Context context, String cartCode, final String productCode, String activityCode) {
        addFLashBuyProductToCart(context, cartCode, productCode, activityCode, 1);
    }

    /**
     * Same dialog, broadcast and tracking flow as addProductToCart, sending activityCode to the
     * flash-buy cart endpoint.
     */
    public static void addFLashBuyProductToCart(final Context context, String cartCode, final String productCode, String activityCode, int quantity) {
        if (!Utils.isNetworkConnected(context)) return;
        final Dialog loadingDialog = LoadDialogUtil.createLoadingDialog(context);
        loadingDialog.show();
        HttpLoad.CartModule.addFlashBuyToCart(context, cartCode, productCode, activityCode, quantity, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase response) {
                loadingDialog.dismiss();
                ToastUtils.show(context, "添加商品成功");
                context.sendBroadcast(new Intent("update_cart_number"));

                PiwikUtils.Event.trackAddToCart(context, productCode);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                loadingDialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Quantity-1 overload of the presale full-payment cart add.
     */
    public static void addFullPaymentProductToCart(Context context, String cartCode, String productCode, String activityCode) {
        addFullPaymentProductToCart(context, cartCode, productCode, activityCode, 1);
    }

    /**
     * Same dialog and broadcast flow as addProductToCart, but success fires no add-to-cart
     * tracking event. The HttpLoad call takes quantity before activityCode, the reverse of this
     * method's parameter order.
     */
    public static void addFullPaymentProductToCart(final Context context, String cartCode, String productCode, String activityCode, int quantity) {
        if (!Utils.isNetworkConnected(context)) return;
        final Dialog loadingDialog = LoadDialogUtil.createLoadingDialog(context);
        loadingDialog.show();
        HttpLoad.Presale.addFullPaymentProductToCart(context, cartCode, productCode, quantity, activityCode, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase response) {
                loadingDialog.dismiss();
                ToastUtils.show(context, "添加商品成功");
                context.sendBroadcast(new Intent("update_cart_number"));

            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                loadingDialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Quantity-1 overload of the presale sign-up cart add.
     */
    public static void addSignUpProductToCart(Context context, String cartCode, String productCode, String activityCode) {
        addSignUpProductToCart(context, cartCode, productCode, activityCode, 1);
    }

    /**
     * Mirrors the full-payment variant, calling the sign-up endpoint with the same argument order
     * and also firing no tracking event.
     */
    public static void addSignUpProductToCart(final Context context, String cartCode, String productCode, String activityCode, int quantity) {
        if (!Utils.isNetworkConnected(context)) return;
        final Dialog loadingDialog = LoadDialogUtil.createLoadingDialog(context);
        loadingDialog.show();
        HttpLoad.Presale.addSignUpProductToCart(context, cartCode, productCode, quantity, activityCode, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase response) {
                loadingDialog.dismiss();
                ToastUtils.show(context, "添加商品成功");
                context.sendBroadcast(new Intent("update_cart_number"));

            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                loadingDialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }


    /**
     * The tab is chosen by the "goto_discover" broadcast, not by an Intent extra; CLEAR_TOP only
     * brings an existing IndexActivity forward and finishes the screens above it. The three tab
     * methods below work the same way with their own broadcast actions.
     */
    public static void goToDiscover(Context context) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.sendBroadcast(new Intent("goto_discover"));
    }

    public static void goToCart(Context context) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.sendBroadcast(new Intent("goto_cart"));
    }

    public static void goToStore(Context context) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.sendBroadcast(new Intent("goto_store"));
    }

    public static void goToMy(Context context) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.sendBroadcast(new Intent("goto_my"));
    }

    /**
     * Unlike the other tab helpers, this brings IntegralActivity forward rather than IndexActivity
     * before sending "goto_home".
     */
    public static void goToHome(Context context) {
        Intent intent = new Intent(context, IntegralActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.sendBroadcast(new Intent("goto_home"));
    }

    /**
     * CLEAR_TOP finishes any screens above an existing MemberCenterActivity instead of stacking a
     * second copy.
     */
    public static void goToMemberCenter(Context context) {
        Intent intent = new Intent(context, MemberCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same CLEAR_TOP handling for the feedback screen.
     */
    public static void goToAddOpinion(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * context must be a BaseActivity, because the window dimming casts it; any other Context
     * throws ClassCastException.
     */
    public static void showMorePopup(final Context context, View target) {
        MorePopupWindow morePopupWindow = new MorePopupWindow(context);
        // The x offset is 44dp in pixels minus a third of the screen width, which moves the popup
        // left of the anchor. For example, at density 3 on a 1080px-wide screen: 132 − 360 =
        // −228px.
        morePopupWindow.showAsDropDown(target, Utils.dp2pxInteger(context, 44) - (Utils.getScreenWidth(context) / 3), 0);
        // The activity window is dimmed to 60% while the popup is open, and the dismiss listener
        // restores full opacity.
        Utils.changeWindowAlpha((BaseActivity) context, 0.6f);
        morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha((BaseActivity) context, 1f);
            }
        });
    }

    /**
     * searchType and searchCode are passed straight through as the "search_type" and "search_code"
     * extras.
     */
    public static void goIntegralProductList(Context context, int searchType, String searchCode) {
        Intent intent = new Intent(context, IntegralProductListActivity.class);
        intent.putExtra("search_type", searchType);
        intent.putExtra("search_code", searchCode);
        context.startActivity(intent);
    }

    /**
     * distance is passed as a preformatted string alongside the store code.
     */
    public static void goStoreInfo(Context context, String code, String distance) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("distance", distance);
        context.startActivity(intent);
    }

    /**
     * type is forwarded unchanged as the "type" extra of the presale screen.
     */
    public static void goPresaleMAin(Context context, int type) {
        Intent intent = new Intent(context, PreSaleMainActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Opens the same DevelopActivity screen used for unhandled service link codes.
     */
    public static void geWorking(Context context) {
        context.startActivity(new Intent(context, DevelopActivity.class));
    }

    /**
     * context must be an Activity, because ShareAction is built from a cast;
     * productShareData.imageUrl must be non-null, because isEmpty() is called on it. An empty
     * imageUrl falls back to the bundled share_img drawable.
     */
    public static void shareProduct(final Context context, final String productCode, ShareDataEntry productShareData) {

        UMImage umImage;
        if (productShareData.imageUrl.isEmpty()) {
            umImage = new UMImage(context, R.drawable.share_img);
        } else {
            umImage = new UMImage(context, productShareData.imageUrl);
        }
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // On success the platform name is logged, shown in a toast and recorded with the
                // product code; errors and cancels only show a toast.
                Log.d("PLATFORM", platform.toString());
                ToastUtils.show(context, "分享成功");
                PiwikUtils.Event.trackSharedProduct(context, productCode, platform.toString());
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.show(context, "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.show(context, "取消分享");
            }
        };

        // The share panel is limited to QQ and WeChat, and text, target URL, title and image all
        // come from productShareData.
        new ShareAction((Activity) context)
                .withText(productShareData.text)
                .withTargetUrl(productShareData.url)
                .withTitle(productShareData.title)
                .withMedia(umImage)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Keyword-style search: same keys as the linkTo list branches with search_type 0.
     */
    public static void goToSearchKey(Context context, String searchKey) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("search_key", searchKey);
        intent.putExtra("search_type", 0);
        context.startActivity(intent);
    }

    /**
     * Same as goToSearchKey but with search_type 1.
     */
    public static void goToSearchGategory(Context context, String searchKey) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("search_key", searchKey);
        intent.putExtra("search_type", 1);
        context.startActivity(intent);
    }

    /**
     * Push payloads use their own numbering. Types 1–3 open normal, group and flash-buy details
     * with the fixed title "推荐商品" and no image. 4 and 5 open product lists with search_type 1 and
     * 0. 6 opens a promotion, 7 categories and 8 a web page. Types 1–6 skip an empty or null url,
     * while 7 and 8 do not check it. Any other type does nothing.
     */
    public static void linkTo(Context context, PushItem pushItem) {
        if (pushItem != null) {
            switch (pushItem.type) {
                case 1:
                    if (!TextUtils.isEmpty(pushItem.url)) {
                        goToNormalProductDetail(context, pushItem.url, "推荐商品", null, 1001);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(pushItem.url)) {
                        goToGroupProductDetail(context, pushItem.url, "推荐商品", null, 1001);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(pushItem.url)) {
                        goToFlashBuyProductDetail(context, pushItem.url, "推荐商品", null, 1001);
                    }
                    break;

                case 4:
                    if (!TextUtils.isEmpty(pushItem.url)) {
                        Intent intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("search_type", 1);
                        intent.putExtra("search_key", pushItem.url);
                        intent.putExtra("search_content", "推荐商品");
                        context.startActivity(intent);
                    }
                    break;
                case 5:
                    if (!TextUtils.isEmpty(pushItem.url)) {
                        Intent intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("search_type", 0);
                        intent.putExtra("search_key", pushItem.url);
                        // Type 5 shows the url itself as the search_content label, where type 4
                        // uses the fixed title.
                        intent.putExtra("search_content", pushItem.url);
                        context.startActivity(intent);
                    }
                    break;
                case 6:
                    if (!TextUtils.isEmpty(pushItem.url)) {
                        Intent intent = new Intent(context, PromotionActivity.class);
                        intent.putExtra("promotion_id", pushItem.url);
                        context.startActivity(intent);
                    }
                    break;

                case 7:
                    Intent intent = new Intent(context, CategoryActivity.class);
                    context.startActivity(intent);
                    break;
                case 8:
                    // The web page gets a fixed title, and url is passed without an empty check.
                    context.startActivity(WebViewActivity.newIntent(context, pushItem.url,"一心为你"));
                    break;
            }
        }
    }

    public static void goPromotion(Context context, String code) {
        Intent intent = new Intent(context, PromotionActivity.class);
        intent.putExtra("promotion_id", code);
        context.startActivity(intent);
    }

    /**
     * Builds a signed request for the partner prescription web page and opens it in the in-app web
     * view. The JSON payload carries a target route, the user's phone number (or uid when the
     * phone is empty or null) and firstName. Utils.getUserInfo must return a non-null Customer, as
     * its fields are read directly.
     */
    public static void goYESPrescription(Context context) {
        JSONObject json = new JSONObject();
        Customer customer = Utils.getUserInfo(context);
        try {
            json.put("targetUrl", "../partner/app.html#/drugsSearch");
            // phoneNumber wins whenever it is non-null and non-empty; otherwise uid is sent as
            // "mobile".
            if (customer.phoneNumber!=null&&!customer.phoneNumber.equals("")) {
                json.put("mobile", Utils.getUserInfo(context).phoneNumber);
            } else {
                json.put("mobile", Utils.getUserInfo(context).uid);
            }
            json.put("name", Utils.getUserInfo(context).firstName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Encrypt encrypt = new Encrypt();
        String appKey = "YOUR_APP_ID";
        String appSecret = "YOUR_APP_SECRET";
        // Millisecond epoch time as a string. The same value goes into the signature and the
        // "timestamp" query parameter, so it is read once.
        String timestamp = System.currentTimeMillis() + "";
        // SHA-512 over six parts joined by "@$@": key, secret, payload JSON, timestamp, secret,
        // key. json.toString() is called after all puts, so the signed text and the data parameter
        // below carry the same serialisation.
        String signature = encrypt.SHA512(appKey + "@$@" + appSecret + "@$@" + json.toString() + "@$@" + timestamp + "@$@" + appSecret + "@$@" + appKey);
        // Query parameters appended in order: app id, "siganature" (spelled as the code sends it),
        // timestamp, URL-encoded payload and appSecret.
        String targetUrl = WX_TEST_URL + appKey + "&siganature=" + signature + "&timestamp=" + timestamp + "&data=" + URLEncoder.encode(json.toString()) + "&appSecret=" + appSecret;
        context.startActivity(WebViewActivity.newIntent(context, targetUrl, "处方需求登记"));
    }

    /**
     * Logs the current user into Ntalker with uid and firstName, then opens a chat whose
     * start-page title and URL describe the product being viewed. When product is null, a fixed
     * title and site URL are used instead.
     */
    public static void xnService(Context mContext, NormalProduct product,String type) {
        Ntalker.getBaseInstance().login(Utils.getUserInfo(mContext).uid, Utils.getUserInfo(mContext).firstName, 0);
        ChatParamsBody mPageChatParams = new ChatParamsBody();
        String url="";
        if (product!=null){
            mPageChatParams.startPageTitle = product.name;//页面会话标题，自定义内容(请传入标题，如 "商品A-商品关于问题")
            // The page URL is chosen by type: "ta" gives the ta template and "normal" the shop
            // template. Any other type, or null, falls back to the group template only when
            // isTuanGou is set; otherwise url stays an empty string. The product code is
            // substituted with %1$s.
            if ((type!=null)&&(type.equals("ta"))) {
                 url =String.format("http://m.pharmacy.example/temps/shop/product-ta/product-ta.html?code=%1$s", product.code);
            } else if ((type!=null)&&(type.equals("normal"))) {
                url  =String.format("http://m.pharmacy.example/temps/shop/shop/product.html?code=%1$s", product.code);
            }else if (product.isTuanGou) {
                url =String.format("http://m.pharmacy.example/temps/shop/product-tuan/product-tuan.html?code=%1$s", product.code);

            }
            mPageChatParams.startPageUrl = url;
        }else {
            mPageChatParams.startPageTitle = "无";//页面会话标题，自定义内容(请传入标题，如 "商品A-商品关于问题")
            mPageChatParams.startPageUrl = "https://www.pharmacy.example";
        }
        // startChat runs after the login call above, using the configured setting id and a fixed
        // service display name together with the page params built here.
        Ntalker.getBaseInstance().startChat(mContext,"YOUR_NTALKER_SETTING_ID","示例药房客服",mPageChatParams);

    }

}
