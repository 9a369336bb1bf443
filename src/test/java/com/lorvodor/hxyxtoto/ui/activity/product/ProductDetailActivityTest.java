/*
 * Drives the product detail screen and the screens it opens through Robolectric, comparing what
 * the views show with the stub server's JSON and checking that actions change that JSON. setUp
 * logs the fixed user in. Each test then either opens the home screen and clicks into a product,
 * or builds the detail screen straight from an intent carrying product_code. The helpers read
 * products, cart and user records directly from server.data, so cart checks compare before and
 * after counts rather than fixed numbers. StubHttp.settle() follows every click whose result the
 * next assertion reads, and the popup helpers take the application's latest popup window as the
 * one just opened.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.product.GroupProduct;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.login.LoginActivity;
import com.lorvodor.hxyxtoto.ui.activity.order.OrderConfirmGroupActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.store.StoreMapActivity;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.xiaoneng.uiapi.Ntalker;
import stubserver.StubServer;

/** Job 7, product detail: opened from the home; variants, cart, limits, flash buy, group buy, favourites and side paths. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    /**
     * Username whose record in the stub's "users" array the cart helpers look up; it must be the
     * same user setUp logs in, or cart() reads another user's cart.
     */
    private static final String USER = "13800000001";
    /**
     * Shared stub; its data object is live JSON that the tests both read as expected values and
     * mutate to set up a case.
     */
    private StubServer server;
    /**
     * Set only by startHome; it stays null in tests that open the detail screen directly.
     */
    private IndexActivity index;
    private RecyclerView home;

    /**
     * Every test starts logged in as USER; the logged-out test overwrites the saved app info
     * itself after this.
     */
    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        StubHttp.login(USER);
    }

    /**
     * The row positions the tests click in the home list (5, 6, 7 and 8) are indexes into the list
     * this stores; settle lets the home finish loading before any row is read.
     */
    private void startHome() throws InterruptedException {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        home = index.findViewById(R.id.rv_theme_index);
    }

    /** The screen the home started, opened with its intent. */
    private static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        // Settles after taking the started screen so its own requests are answered before its
        // views are compared with the data.
        T activity = StubHttp.next(screen);
        StubHttp.settle();
        return activity;
    }

    /** The first product of the home's slide row (variant product 1001001). */
    private ProductDetailActivity openSlideProduct() throws InterruptedException {
        // Row 5 of the home holds a nested list whose first card is expected to open product
        // 1001001, the product theDetailShows checks against.
        startHome();
        RecyclerView slide = StubHttp.itemView(home, 5).findViewById(R.id.rv_list);
        StubHttp.itemView(slide, 0).findViewById(R.id.layout_goods_round_item).performClick();
        return next(ProductDetailActivity.class);
    }

    /**
     * Skips the home and opens the detail screen with only the product_code extra, the same key
     * the ERP test reads back from the intent the home starts.
     */
    private ProductDetailActivity open(String code) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_code", code);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        StubHttp.settle();
        return detail;
    }

    /**
     * Returns the stub's product record; its name and prices are what the screen is expected to
     * show.
     */
    private JsonObject product(String code) {
        return StubServer.find(server.data.getAsJsonArray("products"), "code", code);
    }

    private JsonArray cart() {
        return StubServer.find(server.data.getAsJsonArray("users"), "username", USER).getAsJsonArray("cart");
    }

    /**
     * Gives 0 when the product has no cart entry, so "before + n" checks hold even for a product
     * never added; for example, no entry and then adding 2 gives 0 and then 2.
     */
    private int inCart(String code) {
        JsonObject entry = StubServer.find(cart(), "code", code);
        return entry == null ? 0 : entry.get("qty").getAsInt();
    }

    /**
     * Sums qty over every cart entry of the user, which is the number the cart badge must show;
     * entries with qty 3 and 2 give 5.
     */
    private int cartTotal() {
        int n = 0;
        for (JsonElement e : cart()) {
            n += e.getAsJsonObject().get("qty").getAsInt();
        }
        return n;
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or subclass such as a Button.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so it also finds views outside the activity's content layout.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The variant sheet opened from the quantity row, and its option chips by name. */
    private View variantSheet(ProductDetailActivity detail) throws InterruptedException {
        detail.findViewById(R.id.layout_quantity).performClick();
        StubHttp.settle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        return sheet.getContentView();
    }

    /**
     * Reads only the first variant row, in child order, so the test comparing these names with the
     * stub's options also checks their order.
     */
    private static List<TextView> options(View sheet) {
        RecyclerView rows = sheet.findViewById(R.id.product_variate_list);
        ViewGroup chips = StubHttp.itemView(rows, 0).findViewById(R.id.product_variant_values);
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            out.add((TextView) chips.getChildAt(i));
        }
        return out;
    }

    /**
     * Throws an AssertionError naming the option, so a missing chip fails with its name instead of
     * a null pointer further on.
     */
    private static TextView option(View sheet, String name) {
        for (TextView chip : options(sheet)) {
            if (chip.getText().toString().equals(name)) {
                return chip;
            }
        }
        throw new AssertionError("no option " + name);
    }

    @Test
    public void theDetailShowsTheDataAndTheChosenVariantAndQuantityGoToTheCart() throws Exception {
        // Enters from the home slide row, so this also checks that the card opens product 1001001.
        ProductDetailActivity detail = openSlideProduct();
        JsonObject p = product("1001001");
        assertEquals(p.get("name").getAsString(), text(detail, R.id.tv_name));
        assertEquals(Utils.priceFormat(p.get("saleprice").getAsString()), text(detail, R.id.tv_current_price));
        assertEquals(Utils.priceFormat(p.get("price").getAsString()), text(detail, R.id.tv_base_price));
        // The first review in the stub's list for the product is the one expected in the review
        // preview.
        JsonObject review = server.data.getAsJsonObject("reviews").getAsJsonArray("1001001").get(0).getAsJsonObject();
        assertEquals(review.get("comment").getAsString(), text(detail, R.id.tv_review_content));
        // The badge must equal the sum over the user's whole cart, not only this product.
        assertEquals(String.valueOf(cartTotal()), text(detail, R.id.tv_cart_number));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_similar).getVisibility());

        View sheet = variantSheet(detail);
        List<String> names = new ArrayList<>();
        // Expected chip names come from the stub's "ganmaoling" variant group, in the stub's
        // order.
        for (JsonElement o : server.data.getAsJsonObject("variants").getAsJsonObject("ganmaoling").getAsJsonArray("options")) {
            names.add(o.getAsJsonObject().get("name").getAsString());
        }
        List<String> shown = new ArrayList<>();
        for (TextView chip : options(sheet)) {
            shown.add(chip.getText().toString());
        }
        assertEquals(names, shown);

        // Picking this chip switches the sheet to product 1001010, so the unit price is read from
        // that product's record and the stock shown is 40.
        option(sheet, "10g*18袋").performClick();
        JsonObject big = product("1001010");
        assertEquals(Utils.priceFormat(big.get("saleprice").getAsString()), text(sheet, R.id.product_unit_price));
        assertEquals("库存：40", text(sheet, R.id.product_inventory));
        // One press of ib_add takes the quantity to 2, and the detail's quantity row must follow
        // the sheet as "2件".
        sheet.findViewById(R.id.ib_add).performClick();
        assertEquals("2", text(sheet, R.id.et_quantity));
        assertEquals("2件", text(detail, R.id.tv_quantity));

        // Read before adding so the check holds whatever the stub's cart starts with; adding the 2
        // chosen units must give before + 2.
        int before = inCart("1001010");
        sheet.findViewById(R.id.btn_add_to_cart).performClick();
        StubHttp.settle();
        assertEquals("添加商品成功", StubHttp.toast());
        assertEquals(before + 2, inCart("1001010"));
        assertEquals(String.valueOf(cartTotal()), text(detail, R.id.tv_cart_number));
    }

    @Test
    public void aVariantWithoutStockInTheAreaAndAQuantityOverTheLimitAreHeldBack() throws Exception {
        // The area is saved before the screen opens, so the detail screen and its stock checks use
        // this area from the start.
        Utils.saveCurrentAddress(RuntimeEnvironment.getApplication(), "530102001", "云南省昆明市五华区华山街道");
        ProductDetailActivity detail = open("1001001");
        assertEquals("有货", text(detail, R.id.tv_delivery_status));
        View sheet = variantSheet(detail);
        View add = sheet.findViewById(R.id.btn_add_to_cart);

        // In this area the 6-bag variant shows stock 0 and the add button is disabled.
        option(sheet, "10g*6袋").performClick();
        StubHttp.settle();
        assertEquals("库存：0", text(sheet, R.id.product_inventory));
        assertFalse(add.isEnabled());

        // Choosing the 9-bag variant re-enables the button, so the enabled state follows the
        // selected variant rather than staying off once disabled.
        option(sheet, "10g*9袋").performClick();
        StubHttp.settle();
        assertTrue(add.isEnabled());

        ((EditText) sheet.findViewById(R.id.et_quantity)).setText("99");
        assertEquals("该商品最大限购10件！", StubHttp.toast());
        assertEquals("10", text(sheet, R.id.et_quantity));
        assertEquals("10件", text(detail, R.id.tv_quantity));
    }

    /** Picks a delivery area level by level in the region sheet of the delivery row. */
    private static void chooseArea(ProductDetailActivity detail, boolean fromProvince, String... names) throws InterruptedException {
        detail.findViewById(R.id.layout_delivery_address).performClick();
        StubHttp.settle();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (fromProvince) {
            sheet.findViewById(R.id.btn_province).performClick();
            StubHttp.settle();
        }
        RecyclerView regions = sheet.findViewById(R.id.rv_region);
        for (String name : names) {
            int i = 0;
            while (!text(StubHttp.itemView(regions, i), R.id.tv_name).equals(name)) {
                i++;
            }
            StubHttp.itemView(regions, i).findViewById(R.id.tv_name).performClick();
            StubHttp.settle();
        }
    }

    @Test
    public void anErpProductNeedsADeliveryAreaAndShowsItsStockThere() throws Exception {
        startHome();
        // Row 8's left image is expected to open product 1001004, which the next assertion checks
        // through the intent extra.
        StubHttp.itemView(home, 8).findViewById(R.id.iv_left).performClick();
        ProductDetailActivity detail = next(ProductDetailActivity.class);
        assertEquals("1001004", detail.getIntent().getStringExtra("product_code"));
        // Without a chosen area, adding is refused with a toast, which is read without settling.
        detail.findViewById(R.id.btn_add_to_cart).performClick();
        assertEquals("请选择配送地址", StubHttp.toast());

        // The first area, picked level by level, must be shown joined into one line, and its stock
        // status is anything but "有货".
        chooseArea(detail, false, "云南省", "大理白族自治州", "大理市", "下关镇");
        assertEquals("云南省大理白族自治州大理市下关镇", text(detail, R.id.tv_delivery_content));
        assertFalse("有货".equals(text(detail, R.id.tv_delivery_status)));

        // Picking a Kunming street from the province level turns the status to "有货", and then
        // adding puts exactly one unit in the cart.
        chooseArea(detail, true, "云南省", "昆明市", "五华区", "华山街道");
        assertEquals("有货", text(detail, R.id.tv_delivery_status));
        int before = inCart("1001004");
        detail.findViewById(R.id.btn_add_to_cart).performClick();
        StubHttp.settle();
        assertEquals(before + 1, inCart("1001004"));
    }

    @Test
    public void flashBuyAndGroupProductsOpenTheirScreensWithTheDataValues() throws Exception {
        startHome();
        // The second clickable view in home row 7 is expected to open the flash-buy screen for
        // product 1001006.
        StubHttp.clickables(StubHttp.itemView(home, 7)).get(1).performClick();
        ProductDetailFlashBuyActivity flash = next(ProductDetailFlashBuyActivity.class);
        JsonObject sale = server.data.getAsJsonObject("flashBuy").getAsJsonObject("1001006");
        assertEquals(product("1001006").get("name").getAsString(), text(flash, R.id.tv_name));
        // The current price comes from the flash-buy record and the base price from the product
        // record, so the two prices are read from different places.
        assertEquals(Utils.priceFormat(sale.get("price").getAsString()), text(flash, R.id.tv_current_price));
        assertEquals(Utils.priceFormat(product("1001006").get("price").getAsString()), text(flash, R.id.tv_base_price));
        int left = sale.get("quantity").getAsInt();
        assertEquals("仅剩" + left + "件", text(flash, R.id.tv_remaining_quantity));
        assertEquals("距结束", text(flash, R.id.tv_limit_time));

        // The user's "bought@" key is removed from the sale record before buying; the buy must
        // then add one unit to the cart and lower the sale's quantity by one, so 5 left becomes 4.
        sale.remove("bought@" + USER);
        int before = inCart("1001006");
        flash.findViewById(R.id.btn_add_to_cart).performClick();
        StubHttp.settle();
        assertEquals(before + 1, inCart("1001006"));
        assertEquals(left - 1, sale.get("quantity").getAsInt());

        // Home row 6's main picture is expected to open the group-buy screen for product 1001007.
        StubHttp.itemView(home, 6).findViewById(R.id.iv_main_product_pic).performClick();
        ProductDetailGroupActivity group = next(ProductDetailGroupActivity.class);
        JsonObject deal = server.data.getAsJsonObject("groupBuy").getAsJsonObject("1001007");
        assertEquals(product("1001007").get("name").getAsString(), text(group, R.id.tv_name));
        assertEquals(deal.get("shopName").getAsString(), text(group, R.id.tv_merchant_name));
        JsonObject terms = deal.getAsJsonObject("tuanGou");
        // The validity line joins the first ten characters of the start and end strings with " 至
        // ".
        assertEquals(terms.get("periodOfValidityStart").getAsString().substring(0, 10) + " 至 "
                + terms.get("periodOfValidityEnd").getAsString().substring(0, 10), text(group, R.id.tv_consumption_time_value));
        JsonObject shop = deal.getAsJsonArray("shops").get(0).getAsJsonObject();
        assertEquals(shop.get("shopName").getAsString(), text(group, R.id.tv_shop_item));
        group.findViewById(R.id.tv_merchant_address).performClick();
        // Only the first shop's latitude and longitude, as strings, must go with the map intent.
        Intent map = shadowOf(group).getNextStartedActivity();
        assertEquals(StoreMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(shop.get("latitude").getAsString(), map.getStringExtra("latitude"));
        assertEquals(shop.get("longitude").getAsString(), map.getStringExtra("longitude"));

        group.findViewById(R.id.btn_add_to_cart).performClick();
        // The buy button starts the group order screen with the product serialized as JSON in
        // "productGroup"; parsing it back with Utils.fromJson checks that the code survives.
        Intent buy = shadowOf(group).getNextStartedActivity();
        assertEquals(OrderConfirmGroupActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1001007", Utils.fromJson(buy.getStringExtra("productGroup"), GroupProduct.class).code);

        group.findViewById(R.id.btn_description).performClick();
        // Robolectric only records started intents, so the description screen is built by hand
        // from the intent the group screen started.
        ProductDetailGroupDescriptionActivity description = Robolectric.buildActivity(
                ProductDetailGroupDescriptionActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        description.findViewById(R.id.rl_product_parameter).performClick();
        // Idling the main looper lets work posted by the parameter click run before the merchant
        // name is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("商家名称：" + deal.getAsJsonObject("merchant").get("merchantName").getAsString(),
                text(description, R.id.tv_merchant_name));
    }

    @Test
    public void aFavouriteIsSetAndTakenOff() throws Exception {
        JsonObject user = StubServer.find(server.data.getAsJsonArray("users"), "username", USER);
        // With favorites removed, the first click must add, and the stub then holds a favorites
        // array whose first entry is this code.
        user.remove("favorites");
        ProductDetailActivity detail = open("1001003");
        detail.findViewById(R.id.btn_favorite).performClick();
        StubHttp.settle();
        assertEquals("收藏成功", StubHttp.toast());
        assertEquals("1001003", user.getAsJsonArray("favorites").get(0).getAsString());

        // A fresh detail screen reads the favourite state again, so its click must remove it,
        // leaving the array in place but empty.
        ProductDetailActivity again = open("1001003");
        again.findViewById(R.id.btn_favorite).performClick();
        StubHttp.settle();
        assertEquals("取消成功", StubHttp.toast());
        assertEquals(0, user.getAsJsonArray("favorites").size());
    }

    @Test
    public void loggedOutTheCartAndTheFavouriteAskForLogin() throws Exception {
        // With the saved app info overwritten, both the cart and the favourite buttons must start
        // LoginActivity instead of their usual action.
        Utils.saveAppInfo(RuntimeEnvironment.getApplication(), "");
        ProductDetailActivity detail = open("1001003");
        detail.findViewById(R.id.btn_add_to_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.btn_favorite).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parametersDescriptionShareChatReviewsAndAPrescriptionDrugGoWhereTheCodeSends() throws Exception {
        ProductDetailActivity detail = open("1001001");
        JsonObject p = product("1001001");
        detail.findViewById(R.id.btn_share).performClick();
        // ShareAction.last holds the last share built, so clicking share is enough to check its
        // text and that the link ends with the product code.
        assertEquals(p.get("name").getAsString(), ShareAction.last.text);
        assertTrue(ShareAction.last.targetUrl.endsWith("code=1001001"));

        // The service button opens a popup; its online row must open chat with the product name as
        // the start page title.
        detail.findViewById(R.id.btn_service).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_service_online).performClick();
        assertEquals(p.get("name").getAsString(), Ntalker.getBaseInstance().chatParams.startPageTitle);

        JsonObject parameter = server.data.getAsJsonObject("productInfo").getAsJsonObject("1001001").getAsJsonObject("parameter");
        // The parameter panel shows the barcode from the stub's productInfo record once the main
        // looper has run the work posted by the click.
        detail.findViewById(R.id.rl_product_parameter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(parameter.get("erpBasicUnitBarCode").getAsString(), text(detail, R.id.tv_product_code));
        detail.findViewById(R.id.btn_description).performClick();
        // The description screen is built from the intent the detail screen started, and its own
        // parameter panel must show the generic name from the same record.
        ProductDetailDescriptionActivity description = Robolectric.buildActivity(
                ProductDetailDescriptionActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        description.findViewById(R.id.rl_product_parameter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(parameter.get("erpGeneralName").getAsString(), text(description, R.id.tv_product_used));

        // The reviews screen gets the product code as "productCode" and must list every stub
        // review for the product, not only the one shown on the detail screen.
        detail.findViewById(R.id.btn_show_more_review).performClick();
        Intent reviews = shadowOf(detail).getNextStartedActivity();
        assertEquals("1001001", reviews.getStringExtra("productCode"));
        ShowCommentsActivity comments = Robolectric.buildActivity(ShowCommentsActivity.class, reviews).setup().get();
        StubHttp.settle();
        assertEquals(server.data.getAsJsonObject("reviews").getAsJsonArray("1001001").size(),
                ((RecyclerView) comments.findViewById(R.id.rl_review_list)).getAdapter().getItemCount());

        // Product 1001012 is a prescription drug: its add button reads "需求登记" and opens the
        // prescription form with the code and name instead of adding to the cart.
        ProductDetailActivity drug = open("1001012");
        assertEquals("需求登记", text(drug, R.id.btn_add_to_cart));
        drug.findViewById(R.id.btn_add_to_cart).performClick();
        Intent need = shadowOf(drug).getNextStartedActivity();
        assertEquals(ProductPrescriptionActivity.class.getName(), need.getComponent().getClassName());
        assertEquals("1001012", need.getStringExtra("productCode"));
        assertEquals(product("1001012").get("name").getAsString(), need.getStringExtra("productName"));
    }
}
