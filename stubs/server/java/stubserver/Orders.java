/*
 * Keeps the cart, checkout, orders and review images as in-memory JSON, so every answer is built
 * fresh from the stored state. The checkout and its per-store totals are rebuilt on each call from
 * the chosen codes and the applied vouchers. A checkout step must come first: the address, voucher
 * and place-order calls fail while the user has no "checkout". Placing an order stores sub-orders,
 * marks their vouchers used and drops the ordered lines from the cart.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands for the shop API's cart, checkout, order, payment, logistics and review calls
 * (HttpLoad.CartModule, OrderModule, PaymentModule, HealthRoad, Presription.getPrescriptionInfo,
 * AddressModule.queryStoreAddress, VoucherModule.getUsedVouchers and the cart's similar products):
 * each user's cart, a checkout made from its chosen entries (address, delivery, vouchers by their
 * rules), orders made from checkouts with their states, and reviews. Data: orders.json, and the
 * users' addresses and vouchers in seed.json.
 */
class Orders {
	private static final String APP = "/yxtws/v2/lorvodor/app/";
	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final String GROUP_STORE_EMPLOYEE = "yxtstoreemployeecustomergroup";

	interface UserAnswer {
		Object answer(JsonObject user);
	}

	static void register(StubServer s) {
		s.merge("/orders.json");
		on(s, "cart/addToCart", (c, u) -> addToCart(s, c, u));
		on(s, "cart/getCarts", (c, u) -> cart(s, c, u));
		on(s, "cart/entry/*", (c, u) -> updateQty(s, c, u));
		on(s, "cart/batchDelete", (c, u) -> batchDelete(s, c, u));
		on(s, "cart/checkoutstep1", (c, u) -> settle(s, c, u, false));
		on(s, "cart/updateCartEntryForQuick", (c, u) -> settle(s, c, u, true));
		on(s, "cart/checkoutstep2", (c, u) -> setAddress(s, c, u));
		on(s, "cart/applyVoucher", (c, u) -> applyVoucher(s, c, u));
		on(s, "cart/releaseVoucher", (c, u) -> releaseVoucher(s, c, u));
		on(s, "cart/placeorder", (c, u) -> placeOrder(s, c, u));
		on(s, "cart/quickPlaceOrder", (c, u) -> quickPlaceOrder(s, c, u));
		on(s, "/tuangou/createOrder", (c, u) -> groupOrder(s, c, u));
		on(s, "cart/healthyWayVerify", (c, u) -> healthRoadCode(u));
		on(s, "cart/healthyWayBindPhoneNumber", (c, u) -> healthRoadBind(c, u));
		on(s, "cart/getInvoiceInfo", (c, u) -> invoice(s, c, u));
		on(s, "order/getOrders", (c, u) -> list(s, c, u, "mall", "quick"));
		on(s, "order/getPrescrOrders", (c, u) -> list(s, c, u, "prescription"));
		on(s, "order/getTuanGouOrders", (c, u) -> list(s, c, u, "group"));
		on(s, "order/detail/*", (c, u) -> detail(s, c, u, c.rest, null));
		on(s, "order/tuangouDetail/*", (c, u) -> detail(s, c, u, c.rest, "group"));
		on(s, "order/cancelOrder/*", (c, u) -> cancel(s, c, u));
		on(s, "logisticsInfo/GetLogisticsInfo", (c, u) -> logistics(s, c, u));
		on(s, "order/reviewImages/*", (c, u) -> reviewImage(s, c, u));
		on(s, "order/removeReviewImage/*", (c, u) -> removeReviewImage(s, c, u));
		on(s, "order/postOrderReview", (c, u) -> review(s, c, u));
		on(s, "webChat/native", (c, u) -> pay(s, c, u, c.param("out_trade_no"), "wechat"));
		on(s, "ali/native/*", (c, u) -> pay(s, c, u, c.rest, "ali"));
		s.on("/yxtws/v2/lorvodor/third/jbtpay/payUrl", c -> logged(s, c, u -> pay(s, c, u, c.param("orderCode"), "jbt")));
		s.on(APP + "cart/getYxtStoreInfo", c -> store(s, c));
		s.on("/yxtws/v1/lorvodor/pres/queryPresInfos", c -> prescription(s, c));
		s.on("/yxtws/v2/lorvodor/recommendation/cart", c -> similar(s, c));
	}

	interface CallAnswer {
		Object answer(StubServer.Call call, JsonObject user);
	}

	/** A logged-in call of the app API (APP + path). */
	private static void on(StubServer s, String path, CallAnswer a) {
		s.on(APP + path, c -> logged(s, c, u -> a.answer(c, u)));
	}

	private static Object logged(StubServer s, StubServer.Call call, UserAnswer a) {
		JsonObject user = s.user(call);
		return user == null ? StubServer.loginFirst() : a.answer(user);
	}

	private static JsonObject fail(String msg) {
		return StubServer.answer(400, msg, null);
	}

	// ---- cart ----

	static Object addToCart(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject p = product(s, c.param("code"));
		int qty = number(c.param("qty"));
		if (p == null) {
			return fail("商品不存在");
		}
		if (isGroup(p)) {
			return fail("团购商品不能加入购物车");
		}
		if (qty < 1) {
			return fail("数量有误");
		}
		JsonObject entry = StubServer.find(u.getAsJsonArray("cart"), "code", p.get("code").getAsString());
		if (entry == null) {
			entry = new JsonObject();
			entry.addProperty("code", p.get("code").getAsString());
			entry.addProperty("qty", 0);
			u.getAsJsonArray("cart").add(entry);
		}
		entry.addProperty("qty", entry.get("qty").getAsInt() + qty);
		return StubServer.ok(null);
	}

	static Object cart(StubServer s, StubServer.Call c, JsonObject u) {
		Map<String, JsonArray> stores = new LinkedHashMap<>();
		JsonArray cart = u.getAsJsonArray("cart");
		for (int i = 0; i < cart.size(); i++) {
			JsonObject e = cart.get(i).getAsJsonObject();
			JsonObject p = product(s, e.get("code").getAsString());
			int qty = e.get("qty").getAsInt();
			JsonObject entry = new JsonObject();
			entry.addProperty("entryNumber", i);
			entry.add("basePrice", price(cents(p.get("price"))));
			entry.add("totalPrice", price(cents(p.get("saleprice")) * qty));
			entry.add("product", productJson(c, p));
			entry.addProperty("quantity", qty);
			stores.computeIfAbsent(store(p), k -> new JsonArray()).add(entry);
		}
		JsonArray carts = new JsonArray();
		for (Map.Entry<String, JsonArray> e : stores.entrySet()) {
			JsonObject one = storeInfo(e.getKey());
			one.add("entries", e.getValue());
			carts.add(one);
		}
		JsonObject data = new JsonObject();
		data.add("cartDataWsDTO", carts);
		return StubServer.ok(data);
	}

	static Object updateQty(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject entry = StubServer.find(u.getAsJsonArray("cart"), "code", c.rest);
		int qty = number(c.param("qty"));
		if (entry == null) {
			return fail("购物车中没有该商品");
		}
		if (qty < 1 || qty > 9999) {
			return fail("数量有误");
		}
		entry.addProperty("qty", qty);
		return cart(s, c, u);
	}

	static Object batchDelete(StubServer s, StubServer.Call c, JsonObject u) {
		removeFromCart(u, Arrays.asList(String.valueOf(c.param("productCodes")).split("_")));
		return cart(s, c, u);
	}

	private static void removeFromCart(JsonObject u, List<String> codes) {
		JsonArray kept = new JsonArray();
		for (JsonElement e : u.getAsJsonArray("cart")) {
			if (!codes.contains(e.getAsJsonObject().get("code").getAsString())) {
				kept.add(e);
			}
		}
		u.add("cart", kept);
	}

	// ---- checkout ----

	/** One sub-cart of a checkout: the chosen entries of one store with its voucher and delivery. */
	static class Sub {
		String store;
		final List<JsonObject> entries = new ArrayList<>();
		long products;
		long discount;
		JsonObject voucher;
		JsonObject delivery = new JsonObject();
		long deliveryCost;

		long total() {
			return products - discount + deliveryCost;
		}
	}

	static Object settle(StubServer s, StubServer.Call c, JsonObject u, boolean quick) {
		List<String> unchosen = Arrays.asList(String.valueOf(c.param("unchoosedCode")).split(","));
		JsonArray codes = new JsonArray();
		for (JsonElement e : u.getAsJsonArray("cart")) {
			String code = e.getAsJsonObject().get("code").getAsString();
			if (!unchosen.contains(code)) {
				codes.add(code);
			}
		}
		if (codes.size() == 0) {
			return fail("请选择要结算的商品");
		}
		JsonObject checkout = new JsonObject();
		checkout.add("codes", codes);
		checkout.addProperty("quick", quick);
		checkout.add("vouchers", new JsonObject());
		u.add("checkout", checkout);
		return StubServer.ok(checkoutView(s, c, u));
	}

	static Object setAddress(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject checkout = u.getAsJsonObject("checkout");
		if (checkout == null) {
			return fail("请先结算");
		}
		String addressId = c.param("addressId");
		String mode = c.param("deliveryMode");
		if (addressId != null) {
			if (StubServer.find(u.getAsJsonArray("addresses"), "pk", addressId) == null) {
				return fail("收货地址不存在");
			}
			checkout.addProperty("addressId", addressId);
			if (mode == null) {
				checkout.remove("mode");
			}
		}
		if (mode != null) {
			if (StubServer.find(s.data.getAsJsonArray("deliveryModes"), "code", mode) == null) {
				return fail("配送方式不存在");
			}
			checkout.addProperty("mode", mode);
		}
		return StubServer.ok(checkoutView(s, c, u));
	}

	static Object applyVoucher(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject checkout = u.getAsJsonObject("checkout");
		if (checkout == null || checkout.get("quick").getAsBoolean()) {
			return fail("请先结算");
		}
		Sub sub = findSub(s, u, c.param("cartCode"));
		if (sub == null) {
			return fail("购物车不存在");
		}
		if (!checkout.has("addressId")) {
			return fail("请选择收货地址");
		}
		String code = c.param("voucherCode");
		JsonObject v = StubServer.find(u.getAsJsonArray("vouchers"), "voucherCode", code);
		String wrong = voucherProblem(v, sub.products);
		if (wrong != null) {
			return fail(wrong);
		}
		JsonObject applied = checkout.getAsJsonObject("vouchers");
		for (Map.Entry<String, JsonElement> e : applied.entrySet()) {
			if (e.getValue().getAsString().equals(code) && !e.getKey().equals(sub.store)) {
				return fail("该优惠券已在使用中");
			}
		}
		applied.addProperty(sub.store, code);
		return StubServer.ok(checkoutView(s, c, u));
	}

	static Object releaseVoucher(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject checkout = u.getAsJsonObject("checkout");
		if (checkout == null) {
			return fail("请先结算");
		}
		JsonObject applied = checkout.getAsJsonObject("vouchers");
		String cartCode = String.valueOf(c.param("cartCode"));
		if (!applied.has(cartCode) || !applied.get(cartCode).getAsString().equals(c.param("voucherCode"))) {
			return fail("该优惠券未使用");
		}
		applied.remove(cartCode);
		return StubServer.ok(checkoutView(s, c, u));
	}

	/** Why a voucher can't lower an amount, or null: unknown, used, expired, not yet valid, or under its threshold. */
	private static String voucherProblem(JsonObject v, long amount) {
		if (v == null) {
			return "优惠券不存在";
		}
		if (v.get("used").getAsBoolean()) {
			return "优惠券已使用";
		}
		if (expired(v)) {
			return "优惠券已过期";
		}
		if (LocalDateTime.now(ZONE).isBefore(LocalDateTime.parse(v.get("startTime").getAsString()))) {
			return "优惠券未到使用时间";
		}
		if (amount < cents(v.get("threshold"))) {
			return "订单金额未满足优惠券使用条件";
		}
		return null;
	}

	private static boolean expired(JsonObject v) {
		return LocalDateTime.now(ZONE).isAfter(LocalDateTime.parse(v.get("endTime").getAsString()));
	}

	/** What a voucher takes off an amount: its value in yuan, or its value as a percentage. */
	private static long discount(JsonObject v, long amount) {
		JsonObject d = v.getAsJsonObject("voucherData");
		long value = d.get("value").getAsLong();
		return d.has("currency") ? Math.min(value * 100, amount) : Math.round(amount * value / 100.0);
	}

	/** The checkout's chosen entries still in the cart, by store, with vouchers and delivery applied. */
	static List<Sub> subs(StubServer s, JsonObject u) {
		JsonObject checkout = u.getAsJsonObject("checkout");
		Map<String, Sub> subs = new LinkedHashMap<>();
		if (checkout == null) {
			return new ArrayList<>();
		}
		List<String> codes = strings(checkout.getAsJsonArray("codes"));
		for (JsonElement e : u.getAsJsonArray("cart")) {
			JsonObject entry = e.getAsJsonObject();
			if (codes.contains(entry.get("code").getAsString())) {
				JsonObject p = product(s, entry.get("code").getAsString());
				Sub sub = subs.computeIfAbsent(store(p), k -> new Sub());
				sub.store = store(p);
				sub.entries.add(entry);
				sub.products += cents(p.get("saleprice")) * entry.get("qty").getAsInt();
			}
		}
		boolean quick = checkout.get("quick").getAsBoolean();
		String modeCode = checkout.has("mode") ? checkout.get("mode").getAsString() : "standard-delivery";
		JsonObject mode = StubServer.find(s.data.getAsJsonArray("deliveryModes"), "code", quick ? "Internal" : modeCode);
		for (Sub sub : subs.values()) {
			JsonObject applied = checkout.getAsJsonObject("vouchers");
			if (applied.has(sub.store)) {
				sub.voucher = StubServer.find(u.getAsJsonArray("vouchers"), "voucherCode", applied.get(sub.store).getAsString());
				sub.discount = discount(sub.voucher, sub.products);
			}
			sub.delivery.addProperty("code", mode.get("code").getAsString());
			sub.delivery.addProperty("name", mode.get("name").getAsString());
			sub.deliveryCost = cents(mode.get("cost"));
			boolean freeVoucher = sub.voucher != null && sub.voucher.getAsJsonObject("voucherData").get("freeShipping").getAsBoolean();
			if (freeVoucher || mode.has("freeOver") && sub.products - sub.discount >= cents(mode.get("freeOver"))) {
				sub.delivery.addProperty("code", "free-standard-shipping");
				sub.delivery.addProperty("name", "包邮");
				sub.deliveryCost = 0;
			}
			sub.delivery.addProperty("cost", yuan(sub.deliveryCost));
		}
		return new ArrayList<>(subs.values());
	}

	private static Sub findSub(StubServer s, JsonObject u, String store) {
		for (Sub sub : subs(s, u)) {
			if (sub.store.equals(store)) {
				return sub;
			}
		}
		return null;
	}

	/** The checkout as OrderCartList. */
	static JsonObject checkoutView(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject checkout = u.getAsJsonObject("checkout");
		JsonObject view = new JsonObject();
		JsonArray carts = new JsonArray();
		long products = 0, discounts = 0, delivery = 0;
		boolean global = false;
		for (Sub sub : subs(s, u)) {
			JsonObject cart = storeInfo(sub.store);
			JsonArray entries = new JsonArray();
			int quantity = 0;
			for (JsonObject e : sub.entries) {
				JsonObject p = product(s, e.get("code").getAsString());
				int qty = e.get("qty").getAsInt();
				JsonObject entry = new JsonObject();
				entry.addProperty("entryNumber", entries.size());
				entry.add("product", productJson(c, p));
				entry.addProperty("quantity", qty);
				entry.add("basePriceValue", price(cents(p.get("price"))));
				entry.add("totalPrice", price(cents(p.get("saleprice")) * qty));
				entries.add(entry);
				quantity += qty;
				global |= p.has("global") && p.get("global").getAsBoolean();
			}
			cart.add("entries", entries);
			cart.add("totalPrice", price(sub.total()));
			cart.add("totalDiscounts", price(sub.discount));
			cart.add("deliveryCost", price(sub.deliveryCost));
			JsonArray vouchers = new JsonArray();
			if (sub.voucher != null) {
				vouchers.add(voucherJson(sub.voucher));
			}
			cart.add("appliedVouchers", vouchers);
			cart.addProperty("deliveryItemsQuantity", quantity);
			cart.addProperty("delivery", sub.delivery.get("code").getAsString());
			cart.addProperty("deliveryName", sub.delivery.get("name").getAsString());
			carts.add(cart);
			products += sub.products;
			discounts += sub.discount;
			delivery += sub.deliveryCost;
		}
		view.add("subCarts", carts);
		view.add("totalProductPrice", price(products));
		view.add("totalDiscounts", price(discounts));
		view.add("totalDeliveryCost", price(delivery));
		view.add("totalPrice", price(products - discounts + delivery));
		view.addProperty("isFreeShipping", delivery == 0);
		view.addProperty("isNeedVolidateIDCard", global);
		view.addProperty("isNeedIDCardPic", global);
		JsonObject address = checkout.has("addressId")
				? StubServer.find(u.getAsJsonArray("addresses"), "pk", checkout.get("addressId").getAsString()) : null;
		if (address != null) {
			view.addProperty("deliveryId", address.get("pk").getAsString());
			view.addProperty("firstName", address.get("firstName").getAsString());
			view.addProperty("cellphone", address.get("cellphone").getAsString());
			view.addProperty("deliveryAddress", addressText(address));
		}
		boolean internal = checkout.has("mode") && "Internal".equals(checkout.get("mode").getAsString());
		JsonArray modes = new JsonArray();
		if (!checkout.get("quick").getAsBoolean()) {
			for (JsonElement e : s.data.getAsJsonArray("deliveryModes")) {
				JsonObject m = e.getAsJsonObject();
				if (internal == "Internal".equals(m.get("code").getAsString())) {
					JsonObject mode = new JsonObject();
					mode.addProperty("code", m.get("code").getAsString());
					mode.addProperty("name", m.get("name").getAsString());
					mode.addProperty("description", m.get("description").getAsString());
					mode.addProperty("checked", m.get("code").getAsString().equals(checkout.has("mode") ? checkout.get("mode").getAsString() : "standard-delivery"));
					modes.add(mode);
				}
			}
		}
		view.add("deliveryModes", modes);
		return view;
	}

	// ---- making orders ----

	static Object placeOrder(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject checkout = u.getAsJsonObject("checkout");
		if (checkout == null || checkout.get("quick").getAsBoolean()) {
			return fail("请先结算");
		}
		List<Sub> subs = subs(s, u);
		if (subs.isEmpty()) {
			return fail("购物车为空");
		}
		JsonObject address = checkout.has("addressId")
				? StubServer.find(u.getAsJsonArray("addresses"), "pk", checkout.get("addressId").getAsString()) : null;
		if (address == null) {
			return fail("请选择收货地址");
		}
		JsonObject view = checkoutView(s, c, u);
		String idCard = c.param("identifyCardNumber");
		if (view.get("isNeedVolidateIDCard").getAsBoolean()) {
			if (idCard == null || idCard.isEmpty()) {
				return StubServer.answer(100, "身份证不能为空", null);
			}
			if (!idCard.matches("[1-9]\\d{16}[\\dXx]")) {
				return fail("身份证号码有误");
			}
			if (c.files.getOrDefault("idForConsigneePic", new ArrayList<>()).size() < 2) {
				return fail("请上传正反2张身份证");
			}
		}
		for (Sub sub : subs) {
			for (JsonObject e : sub.entries) {
				if (strings(s.data.getAsJsonArray("healthRoadProducts")).contains(e.get("code").getAsString())
						&& !(u.has("healthRoadBound") && u.get("healthRoadBound").getAsBoolean())) {
					return StubServer.answer(300, "健康之路手机绑定", null);
				}
			}
		}
		JsonObject invoice = invoiceOf(c);
		if (invoice != null && invoice.has("error")) {
			return fail(invoice.get("error").getAsString());
		}
		JsonObject order = newOrder(s, u, "mall");
		if (invoice != null) {
			order.add("invoice", invoice);
		}
		if (c.param("message") != null) {
			order.addProperty("message", c.param("message"));
		}
		if (view.get("isNeedVolidateIDCard").getAsBoolean()) {
			order.addProperty("idCard", idCard);
			order.addProperty("idPhotos", c.files.get("idForConsigneePic").size());
		}
		List<String> ordered = new ArrayList<>();
		for (Sub sub : subs) {
			JsonObject stored = newSub(order, sub.store.equals("self") ? "ERP" : "B2B2C", sub.total() == 0);
			stored.add("delivery", sub.delivery);
			stored.addProperty("discount", yuan(sub.discount));
			stored.add("address", orderAddress(address));
			JsonArray entries = new JsonArray();
			for (JsonObject e : sub.entries) {
				entries.add(orderEntry(s, e.get("code").getAsString(), e.get("qty").getAsInt()));
				ordered.add(e.get("code").getAsString());
			}
			stored.add("entries", entries);
			if (sub.voucher != null) {
				stored.addProperty("voucher", sub.voucher.get("voucherCode").getAsString());
				sub.voucher.addProperty("used", true);
			}
			if (!"self".equals(sub.store)) {
				stored.addProperty("supplier", sub.store);
			}
		}
		removeFromCart(u, ordered);
		u.remove("checkout");
		return StubServer.ok(render(s, c, order));
	}

	/** The invoice asked for (title type, title, taxpayer number, phone), null for none, or {"error":..}. */
	private static JsonObject invoiceOf(StubServer.Call c) {
		String type = c.param("invoiceTitle");
		if (type == null) {
			return null;
		}
		JsonObject invoice = new JsonObject();
		String name = c.param("invoicMsg");
		String taxpayer = c.param("buyerTaxpayerCode");
		if (!type.equals("INDIVIDUAL") && !type.equals("CORPS")) {
			invoice.addProperty("error", "发票类型有误");
		} else if (name == null || name.isEmpty()) {
			invoice.addProperty("error", "请输入发票抬头");
		} else if (type.equals("CORPS") && (taxpayer == null || !taxpayer.matches("[0-9A-Z]{15}|[0-9A-Z]{17,18}|[0-9A-Z]{20}"))) {
			invoice.addProperty("error", "纳税人识别号有误");
		}
		invoice.addProperty("type", type);
		invoice.addProperty("name", name);
		if (type.equals("CORPS")) {
			invoice.addProperty("taxpayer", taxpayer);
		}
		if (c.param("buyerPhoneNumber") != null) {
			invoice.addProperty("phone", c.param("buyerPhoneNumber"));
		}
		return invoice;
	}

	static Object quickPlaceOrder(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject checkout = u.getAsJsonObject("checkout");
		if (checkout == null || !checkout.get("quick").getAsBoolean()) {
			return fail("请先结算");
		}
		if (!u.has("groups") || !strings(u.getAsJsonArray("groups")).contains(GROUP_STORE_EMPLOYEE)) {
			return fail("仅门店员工可以快速下单");
		}
		JsonObject store = StubServer.find(s.data.getAsJsonArray("quickStores"), "storeId", String.valueOf(c.param("storeId")));
		String name = c.param("customerName");
		String phone = c.param("cellPhone");
		List<Sub> subs = subs(s, u);
		if (store == null) {
			return fail("门店不存在");
		}
		if (name == null || name.trim().isEmpty()) {
			return fail("请输入客户姓名");
		}
		if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
			return fail("请输入正确的手机号码");
		}
		if (subs.isEmpty()) {
			return fail("购物车为空");
		}
		JsonObject invoice = invoiceOf(c);
		if (invoice != null && invoice.has("error")) {
			return fail(invoice.get("error").getAsString());
		}
		JsonObject order = newOrder(s, u, "quick");
		if (invoice != null) {
			order.add("invoice", invoice);
		}
		JsonObject stored = newSub(order, "QUICKPICKUP", false);
		stored.add("delivery", subs.get(0).delivery);
		stored.addProperty("discount", "0.00");
		JsonObject quick = new JsonObject();
		quick.addProperty("storeAddress", store.get("storeName").getAsString() + " " + store.get("storeAddress").getAsString());
		quick.addProperty("customerName", name.trim());
		quick.addProperty("customerCelPhone", phone);
		stored.add("quick", quick);
		JsonArray entries = new JsonArray();
		List<String> ordered = new ArrayList<>();
		for (Sub sub : subs) {
			for (JsonObject e : sub.entries) {
				entries.add(orderEntry(s, e.get("code").getAsString(), e.get("qty").getAsInt()));
				ordered.add(e.get("code").getAsString());
			}
		}
		stored.add("entries", entries);
		removeFromCart(u, ordered);
		u.remove("checkout");
		return StubServer.ok(render(s, c, order));
	}

	static Object groupOrder(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject p = product(s, c.param("productCode"));
		int qty = number(c.param("quantity"));
		String phone = c.param("userPhone");
		if (p == null || !isGroup(p)) {
			return fail("该商品不是团购商品");
		}
		if (qty < 1 || qty > 9999) {
			return fail("数量有误");
		}
		if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
			return fail("请输入正确的手机号码");
		}
		long products = cents(p.get("saleprice")) * qty;
		JsonObject voucher = null;
		if (c.param("voucherCode") != null) {
			voucher = StubServer.find(u.getAsJsonArray("vouchers"), "voucherCode", c.param("voucherCode"));
			String wrong = voucherProblem(voucher, products);
			if (wrong != null) {
				return fail(wrong);
			}
		}
		long discount = voucher == null ? 0 : discount(voucher, products);
		JsonObject order = newOrder(s, u, "group");
		JsonObject stored = newSub(order, "TUANGOU", products == discount);
		JsonObject delivery = new JsonObject();
		delivery.addProperty("code", "Internal");
		delivery.addProperty("name", "到店消费");
		delivery.addProperty("cost", "0.00");
		stored.add("delivery", delivery);
		stored.addProperty("discount", yuan(discount));
		stored.addProperty("mobile", phone);
		JsonArray entries = new JsonArray();
		entries.add(orderEntry(s, p.get("code").getAsString(), qty));
		stored.add("entries", entries);
		if (voucher != null) {
			stored.addProperty("voucher", voucher.get("voucherCode").getAsString());
			voucher.addProperty("used", true);
		}
		if (products == discount) {
			stored.add("tickets", tickets(stored));
		}
		return StubServer.ok(render(s, c, order));
	}

	private static JsonArray tickets(JsonObject sub) {
		JsonArray tickets = new JsonArray();
		JsonObject t = new JsonObject();
		t.addProperty("voucherCode", "TG" + sub.get("code").getAsString().replaceAll("\\D", ""));
		t.addProperty("availableTime", LocalDateTime.now(ZONE).toLocalDate() + " 至 " + LocalDateTime.now(ZONE).toLocalDate().plusMonths(3));
		tickets.add(t);
		return tickets;
	}

	private static JsonObject newOrder(StubServer s, JsonObject u, String kind) {
		int seq = s.data.get("orderSeq").getAsInt() + 1;
		s.data.addProperty("orderSeq", seq);
		JsonObject order = new JsonObject();
		order.addProperty("code", "O" + seq);
		order.addProperty("user", u.get("username").getAsString());
		order.addProperty("kind", kind);
		order.addProperty("created", ZonedDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")));
		order.add("subs", new JsonArray());
		JsonArray orders = new JsonArray();
		orders.add(order);
		orders.addAll(s.data.getAsJsonArray("orders"));
		s.data.add("orders", orders);
		return order;
	}

	/** A new sub-order: waiting for payment, or paid already when nothing is left to pay. */
	private static JsonObject newSub(JsonObject order, String type, boolean paid) {
		JsonArray subs = order.getAsJsonArray("subs");
		JsonObject sub = new JsonObject();
		sub.addProperty("code", order.get("code").getAsString() + "-" + (subs.size() + 1));
		sub.addProperty("type", type);
		sub.addProperty("status", paid ? "PAYMENT_CAPTURED" : "CREATED");
		if (paid) {
			sub.addProperty("paid", order.get("created").getAsString());
		}
		subs.add(sub);
		return sub;
	}

	private static JsonObject orderEntry(StubServer s, String code, int qty) {
		JsonObject p = product(s, code);
		JsonObject e = new JsonObject();
		e.addProperty("code", code);
		e.addProperty("qty", qty);
		e.addProperty("price", p.get("saleprice").getAsString());
		e.addProperty("base", p.get("price").getAsString());
		return e;
	}

	private static JsonObject orderAddress(JsonObject a) {
		JsonObject o = new JsonObject();
		o.addProperty("firstName", a.get("firstName").getAsString());
		o.addProperty("cellphone", a.get("cellphone").getAsString());
		o.addProperty("regionName", name(a, "region"));
		o.addProperty("cityDataName", name(a, "city"));
		o.addProperty("cityDistrict", name(a, "cityDistrict"));
		o.addProperty("streetDataName", name(a, "streetData"));
		o.addProperty("line1", a.get("line1").getAsString());
		return o;
	}

	private static String addressText(JsonObject a) {
		return name(a, "region") + name(a, "city") + name(a, "cityDistrict") + name(a, "streetData") + a.get("line1").getAsString();
	}

	private static String name(JsonObject a, String region) {
		return a.has(region) ? a.getAsJsonObject(region).get("name").getAsString() : "";
	}

	// ---- orders ----

	static Object list(StubServer s, StubServer.Call c, JsonObject u, String... kinds) {
		String status = c.param("orderStatus");
		int page = Math.max(0, number(c.param("currentPage")));
		int size = Math.max(1, number(c.param("pageSize")));
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("user").getAsString().equals(u.get("username").getAsString())
					&& Arrays.asList(kinds).contains(o.get("kind").getAsString()) && inState(o, status)) {
				found.add(o);
			}
		}
		found.sort((a, b) -> b.get("created").getAsString().compareTo(a.get("created").getAsString()));
		JsonArray orders = new JsonArray();
		for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
			orders.add(render(s, c, found.get(i)));
		}
		JsonObject pagination = StubServer.pagination(page, size, found.size());
		pagination.addProperty("sort", "byDate");
		JsonObject data = new JsonObject();
		data.addProperty("type", status);
		data.add("pagination", pagination);
		data.add("superOrderWsDTOs", orders);
		return StubServer.ok(data);
	}

	/** Whether an order is in the list of a state ("" every order; PROCESSING: paid, waiting to ship; QUICKPICKUP: quick orders). */
	private static boolean inState(JsonObject order, String status) {
		if (status == null || status.isEmpty()) {
			return true;
		}
		for (JsonElement e : order.getAsJsonArray("subs")) {
			JsonObject sub = e.getAsJsonObject();
			boolean quick = "QUICKPICKUP".equals(sub.get("type").getAsString());
			String state = sub.get("status").getAsString();
			if (status.equals("QUICKPICKUP") ? quick
					: !quick && (state.equals(status) || status.equals("PROCESSING") && state.equals("PAYMENT_CAPTURED"))) {
				return true;
			}
		}
		return false;
	}

	/** The caller's order with this code, or the one holding a sub-order with it. */
	private static JsonObject findOrder(StubServer s, JsonObject u, String code) {
		for (JsonElement e : s.data.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			if ((u == null || o.get("user").getAsString().equals(u.get("username").getAsString()))
					&& (o.get("code").getAsString().equals(code) || StubServer.find(o.getAsJsonArray("subs"), "code", code) != null)) {
				return o;
			}
		}
		return null;
	}

	static Object detail(StubServer s, StubServer.Call c, JsonObject u, String code, String kind) {
		JsonObject order = findOrder(s, u, code);
		if (order == null || kind != null && !kind.equals(order.get("kind").getAsString())) {
			return fail("订单不存在");
		}
		return StubServer.ok(render(s, c, order));
	}

	static Object cancel(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject order = findOrder(s, u, c.rest);
		if (order == null) {
			return fail("订单不存在");
		}
		for (JsonElement e : order.getAsJsonArray("subs")) {
			JsonObject sub = e.getAsJsonObject();
			String type = sub.get("type").getAsString();
			String state = sub.get("status").getAsString();
			if (type.equals("QUICKPICKUP") || type.equals("B2B2C")
					|| !(state.equals("CREATED") || state.equals("PAYMENT_CAPTURED") && type.equals("ERP"))) {
				return fail("该订单当前不能取消");
			}
		}
		for (JsonElement e : order.getAsJsonArray("subs")) {
			JsonObject sub = e.getAsJsonObject();
			sub.addProperty("status", "CANCELLED");
			if (sub.has("voucher")) {
				StubServer.find(u.getAsJsonArray("vouchers"), "voucherCode", sub.get("voucher").getAsString()).addProperty("used", false);
			}
		}
		return StubServer.answer(200, "订单已取消", null);
	}

	static Object invoice(StubServer s, StubServer.Call c, JsonObject u) {
		String code = String.valueOf(c.param("orderCode"));
		JsonObject order = findOrder(s, u, code);
		if (order == null) {
			return fail("订单不存在");
		}
		if (!order.has("invoice")) {
			return fail("该订单无需发票");
		}
		JsonObject asked = order.getAsJsonObject("invoice");
		JsonObject invoice = new JsonObject();
		invoice.addProperty("invoicedName", asked.get("name").getAsString());
		invoice.addProperty("invoicedTitle", invoiceTitle(asked));
		boolean done = true;
		for (JsonElement e : order.getAsJsonArray("subs")) {
			done &= "COMPLETED".equals(e.getAsJsonObject().get("status").getAsString());
		}
		if (done) {
			String digits = code.replaceAll("\\D", "");
			invoice.addProperty("invoiceCode", "053001900111");
			invoice.addProperty("invoiceNumber", String.format("%08d", Long.parseLong(digits)));
			invoice.addProperty("invoiceFlushNumber", "FP" + digits);
			invoice.addProperty("checkCode", String.format("%06d", Math.abs(code.hashCode()) % 1000000));
			invoice.addProperty("invoiceDate", order.get("created").getAsString().substring(0, 10));
		}
		return StubServer.ok(invoice);
	}

	private static String invoiceTitle(JsonObject invoice) {
		return "CORPS".equals(invoice.get("type").getAsString()) ? "公司" : "个人";
	}

	static Object logistics(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject order = findOrder(s, u, String.valueOf(c.param("orderCode")));
		if (order == null) {
			return fail("订单不存在");
		}
		JsonObject sub = StubServer.find(order.getAsJsonArray("subs"), "code", c.param("orderCode"));
		JsonObject l = sub == null ? null : sub.getAsJsonObject("logistics");
		if (l == null) {
			return fail("暂无物流信息");
		}
		JsonObject out = new JsonObject();
		out.addProperty("logisticsName", l.get("name").getAsString());
		out.addProperty("logisticsNumber", l.get("number").getAsString());
		out.addProperty("logisticsStatus", l.get("status").getAsInt());
		out.addProperty("logisticsTelephone", l.get("tel").getAsString());
		out.add("logisticsData", l.get("data"));
		return StubServer.ok(out);
	}

	static Object prescription(StubServer s, StubServer.Call c) {
		JsonObject order = findOrder(s, null, String.valueOf(c.param("yxtOrderCode")));
		if (order == null || !order.has("prescription")) {
			return fail("该订单没有处方信息");
		}
		JsonObject info = order.getAsJsonObject("prescription").deepCopy();
		JsonArray images = new JsonArray();
		for (JsonElement e : info.getAsJsonArray("images")) {
			JsonObject image = new JsonObject();
			image.addProperty("imagePath", imageUrl(c, e.getAsString()));
			images.add(image);
		}
		info.add("images", images);
		info.add("prescrOrderProducts", info.remove("products"));
		return StubServer.ok(info);
	}

	/** An order as the Order model reads it, totals computed from its sub-orders. */
	static JsonObject render(StubServer s, StubServer.Call c, JsonObject order) {
		JsonObject out = new JsonObject();
		JsonArray subs = new JsonArray();
		long total = 0, delivery = 0, discount = 0;
		boolean unpaid = true;
		for (JsonElement e : order.getAsJsonArray("subs")) {
			JsonObject sub = e.getAsJsonObject();
			JsonObject r = renderSub(s, c, order, sub);
			subs.add(r);
			total += cents(r.get("totalPriceFormattedValue"));
			delivery += cents(sub.getAsJsonObject("delivery").get("cost"));
			discount += cents(sub.get("discount"));
			unpaid &= "CREATED".equals(sub.get("status").getAsString());
		}
		out.addProperty("code", order.get("code").getAsString());
		out.addProperty("creationtime", order.get("created").getAsString());
		out.add("totalPrice", price(total));
		out.add("deliveryCost", price(delivery));
		out.add("totalDiscount", price(discount));
		JsonObject payment = new JsonObject();
		payment.addProperty("paymentStatus", unpaid ? "NOTPAID" : "PAID");
		out.add("payment", payment);
		out.add("subOrderWsDTO", subs);
		if (order.has("invoice")) {
			JsonObject invoice = new JsonObject();
			invoice.addProperty("invoicedTitle", invoiceTitle(order.getAsJsonObject("invoice")));
			invoice.addProperty("invoicedName", order.getAsJsonObject("invoice").get("name").getAsString());
			out.add("invoice", invoice);
		}
		return out;
	}

	private static JsonObject renderSub(StubServer s, StubServer.Call c, JsonObject order, JsonObject sub) {
		JsonObject out = new JsonObject();
		JsonArray products = new JsonArray();
		long sum = 0;
		String names = "";
		for (JsonElement e : sub.getAsJsonArray("entries")) {
			JsonObject entry = e.getAsJsonObject();
			JsonObject p = product(s, entry.get("code").getAsString());
			JsonObject item = new JsonObject();
			item.addProperty("entryNumber", products.size());
			item.add("product", productJson(c, p));
			item.addProperty("quantity", entry.get("qty").getAsInt());
			item.add("basePrice", price(cents(entry.get("price"))));
			item.addProperty("imagesUrl", imageUrl(c, p.get("image").getAsString()));
			products.add(item);
			sum += cents(entry.get("price")) * entry.get("qty").getAsInt();
			names = p.get("name").getAsString();
		}
		JsonObject delivery = sub.getAsJsonObject("delivery");
		long cost = cents(delivery.get("cost"));
		long total = sum - cents(sub.get("discount")) + cost;
		String status = sub.get("status").getAsString();
		out.addProperty("code", sub.get("code").getAsString());
		out.addProperty("hasReviewed", sub.has("review"));
		out.addProperty("orderType", sub.get("type").getAsString());
		out.addProperty("orderSupplierName", sub.has("supplier") ? sub.get("supplier").getAsString() : "示例药房自营药品");
		out.addProperty("statusDisplay", status.toLowerCase(Locale.ROOT));
		JsonObject state = new JsonObject();
		state.addProperty("code", status);
		state.addProperty("type", "OrderStatus");
		out.add("orderStatusWsDTO", state);
		JsonObject list = new JsonObject();
		list.add("orderProducts", products);
		out.add("productListWsDTO", list);
		out.add("deliveryCost", price(cost));
		JsonObject mode = new JsonObject();
		mode.addProperty("code", delivery.get("code").getAsString());
		mode.addProperty("name", delivery.get("name").getAsString());
		mode.add("deliveryCost", price(cost));
		out.add("deliveryMode", mode);
		if (sub.has("address")) {
			out.add("deliveryAddressWsDTO", sub.get("address"));
		}
		if (sub.has("quick")) {
			out.add("quickAddressWsDTO", sub.get("quick"));
		}
		if (sub.has("logistics")) {
			out.addProperty("deliveryCode", sub.getAsJsonObject("logistics").get("number").getAsString());
		}
		out.addProperty("totalPriceValue", total / 100.0);
		out.addProperty("totalPriceFormattedValue", format(total));
		out.addProperty("totalDiscountsFormattedValue", format(cents(sub.get("discount"))));
		if (sub.has("paid")) {
			out.addProperty("paymentTime", sub.get("paid").getAsString());
		}
		if (sub.has("mobile")) {
			out.addProperty("mobileForTuangou", sub.get("mobile").getAsString());
		}
		JsonArray tickets = new JsonArray();
		if (sub.has("tickets")) {
			for (JsonElement e : sub.getAsJsonArray("tickets")) {
				JsonObject t = e.getAsJsonObject().deepCopy();
				t.addProperty("orderCode", sub.get("code").getAsString());
				t.addProperty("productName", names);
				if (sub.has("mobile")) {
					t.addProperty("userPhone", sub.get("mobile").getAsString());
				}
				tickets.add(t);
			}
		}
		out.add("checkSalesVouchers", tickets);
		if (sub.has("shops")) {
			out.add("yxtShopSecondWsDTO", sub.get("shops"));
		}
		return out;
	}

	// ---- payment ----

	/** The payment order a pay channel hands to its SDK, for an order of the caller that waits for payment. */
	static Object pay(StubServer s, StubServer.Call c, JsonObject u, String code, String channel) {
		JsonObject order = code == null ? null : findOrder(s, u, code);
		if (order == null) {
			return fail("订单不存在");
		}
		for (JsonElement e : order.getAsJsonArray("subs")) {
			JsonObject sub = e.getAsJsonObject();
			if (!"CREATED".equals(sub.get("status").getAsString()) || "QUICKPICKUP".equals(sub.get("type").getAsString())) {
				return fail("该订单不能支付");
			}
		}
		String amount = render(s, c, order).getAsJsonObject("totalPrice").get("value").getAsString();
		// The sign is only the hex of Java's String hash of code, amount and channel, with no key,
		// unlike WeChat Pay and Alipay, which sign with a merchant key: an MD5 or HMAC-SHA256
		// digest for WeChat Pay, an RSA signature for Alipay.
		String sign = Integer.toHexString((code + amount + channel).hashCode());
		JsonObject data = new JsonObject();
		if (channel.equals("wechat")) {
			// The appid and mch_id are fixed, and prepay_id is made from the order code, where
			// WeChat Pay issues the prepay_id from its own order call.
			data.addProperty("appid", "wxstubapp");
			data.addProperty("mch_id", "1900000001");
			data.addProperty("prepay_id", "wx" + code);
			data.addProperty("trade_type", "APP");
			data.addProperty("return_code", "SUCCESS");
			data.addProperty("result_code", "SUCCESS");
			data.addProperty("return_msg", "OK");
			data.addProperty("noce_str", Integer.toHexString(code.hashCode()));
		} else if (channel.equals("ali")) {
			// The body holds only the trade number and amount, unsigned, unlike an Alipay app
			// order string, which also names the app and method and carries signed business
			// content.
			data.addProperty("body", "out_trade_no=" + code + "&total_fee=" + amount);
		} else {
			data.addProperty("type", "1");
			data.addProperty("value", "{\"orderCode\":\"" + code + "\",\"amount\":\"" + amount + "\"}");
		}
		data.addProperty("sign", sign);
		return StubServer.ok(data);
	}

	// ---- reviews ----

	static Object reviewImage(StubServer s, StubServer.Call c, JsonObject u) {
		if (c.files.isEmpty()) {
			return fail("请选择图片");
		}
		JsonArray images = s.data.getAsJsonArray("reviewImages");
		JsonObject image = new JsonObject();
		String code = "RI" + (images.size() + 1) + Integer.toHexString(u.get("username").getAsString().hashCode());
		image.addProperty("code", code);
		image.addProperty("url", imageUrl(c, "review/" + code + ".png"));
		image.addProperty("user", u.get("username").getAsString());
		images.add(image);
		JsonObject media = image.deepCopy();
		media.remove("user");
		JsonArray list = new JsonArray();
		list.add(media);
		JsonObject data = new JsonObject();
		data.add("yxtMediaWsDTO", list);
		return StubServer.ok(data);
	}

	static Object removeReviewImage(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject image = StubServer.find(s.data.getAsJsonArray("reviewImages"), "code", c.rest);
		if (image == null || !image.get("user").getAsString().equals(u.get("username").getAsString())) {
			return fail("图片不存在");
		}
		s.data.getAsJsonArray("reviewImages").remove(image);
		return StubServer.answer(200, "删除成功", null);
	}

	/** A completed sub-order's review: the three service ratings, and a rating and text for each of its products. */
	static Object review(StubServer s, StubServer.Call c, JsonObject u) {
		JsonObject body = JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonObject();
		String code = body.has("orderCode") ? body.get("orderCode").getAsString() : "";
		JsonObject order = findOrder(s, u, code);
		JsonObject sub = order == null ? null : StubServer.find(order.getAsJsonArray("subs"), "code", code);
		if (sub == null) {
			return fail("订单不存在");
		}
		if (!"COMPLETED".equals(sub.get("status").getAsString())) {
			return fail("订单完成后才能评价");
		}
		if (sub.has("review")) {
			return fail("该订单已评价");
		}
		for (String rating : new String[]{"serverRating", "logisticsRating", "similarRating"}) {
			if (!body.has(rating) || body.get(rating).getAsInt() < 1 || body.get(rating).getAsInt() > 5) {
				return fail("请为服务评分");
			}
		}
		JsonArray reviews = body.getAsJsonObject("productReviewDTO").getAsJsonArray("productReviewList");
		for (JsonElement e : sub.getAsJsonArray("entries")) {
			JsonObject r = StubServer.find(reviews, "productCode", e.getAsJsonObject().get("code").getAsString());
			if (r == null || !r.has("comment") || r.get("comment").getAsString().trim().isEmpty()) {
				return fail("评论内容不能为空");
			}
			if (r.get("rating").getAsInt() < 1 || r.get("rating").getAsInt() > 5) {
				return fail("请为商品评分");
			}
			for (JsonElement m : r.getAsJsonArray("mediaCodeList")) {
				JsonObject image = StubServer.find(s.data.getAsJsonArray("reviewImages"), "code", m.getAsString());
				if (image == null || !image.get("user").getAsString().equals(u.get("username").getAsString())) {
					return fail("图片不存在");
				}
			}
		}
		sub.add("review", body);
		return StubServer.answer(200, "评价成功", null);
	}

	// ---- vouchers, stores, health road, similar products ----

	private static JsonObject voucherJson(JsonObject v) {
		JsonObject out = v.deepCopy();
		out.addProperty("expired", expired(v));
		out.addProperty("userDesc", v.getAsJsonObject("voucherData").get("description").getAsString());
		out.addProperty("valueString", v.getAsJsonObject("voucherData").get("name").getAsString());
		return out;
	}

	static Object store(StubServer s, StubServer.Call c) {
		JsonObject store = StubServer.find(s.data.getAsJsonArray("quickStores"), "storeId", String.valueOf(c.param("storeId")));
		return store == null ? fail("门店不存在") : StubServer.ok(store);
	}

	static Object healthRoadCode(JsonObject u) {
		u.addProperty("healthRoadCode", String.format("%06d", Math.abs(u.get("username").getAsString().hashCode()) % 1000000));
		JsonObject data = new JsonObject();
		data.addProperty("value", true);
		return StubServer.ok(data);
	}

	static Object healthRoadBind(StubServer.Call c, JsonObject u) {
		if (!u.has("healthRoadCode") || !u.get("healthRoadCode").getAsString().equals(c.param("yzm"))) {
			return fail("无效的验证码");
		}
		u.addProperty("healthRoadBound", true);
		JsonObject data = new JsonObject();
		data.addProperty("value", true);
		return StubServer.ok(data);
	}

	/** Products of the same categories as the given ones (comma-separated), the given ones left out. */
	static Object similar(StubServer s, StubServer.Call c) {
		List<String> codes = Arrays.asList(String.valueOf(c.param("productIds")).split(","));
		Set<String> categories = new HashSet<>();
		for (String code : codes) {
			JsonObject p = product(s, code);
			if (p != null) {
				categories.add(p.get("category").getAsString());
			}
		}
		JsonArray products = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			if (categories.contains(p.get("category").getAsString()) && !codes.contains(p.get("code").getAsString())) {
				products.add(productJson(c, p));
			}
		}
		JsonObject data = new JsonObject();
		data.add("products", products);
		return StubServer.ok(data);
	}

	// ---- products and money ----

	static JsonObject product(StubServer s, String code) {
		return StubServer.find(s.data.getAsJsonArray("products"), "code", String.valueOf(code));
	}

	private static boolean isGroup(JsonObject p) {
		return "团购商品".equals(p.get("type").getAsString());
	}

	/** The store a product is sold by: its supplier, or the shop itself ("self"). */
	private static String store(JsonObject p) {
		return p.has("supplier") ? p.get("supplier").getAsString() : "self";
	}

	private static JsonObject storeInfo(String store) {
		JsonObject cart = new JsonObject();
		cart.addProperty("code", store);
		cart.addProperty("isMedicine", true);
		cart.addProperty("orderType", store.equals("self") ? "ERP" : "B2B2C");
		if (!store.equals("self")) {
			cart.addProperty("supplierId", store);
			cart.addProperty("supplierName", store);
		}
		return cart;
	}

	/** A product as ProductBase reads it. */
	static JsonObject productJson(StubServer.Call c, JsonObject p) {
		long list = cents(p.get("price"));
		long sale = cents(p.get("saleprice"));
		JsonObject out = new JsonObject();
		out.addProperty("code", p.get("code").getAsString());
		out.addProperty("name", p.get("name").getAsString());
		out.addProperty("summary", p.get("comment").getAsString());
		out.add("price", price(list));
		out.addProperty("hasPromotion", sale < list);
		if (sale < list) {
			out.add("promotionPrice", price(sale));
		}
		out.addProperty("imagePath", imageUrl(c, p.get("image").getAsString()));
		out.addProperty("isTuanGou", isGroup(p));
		out.addProperty("isGlobalPurchase", p.has("global") && p.get("global").getAsBoolean());
		JsonObject stock = new JsonObject();
		JsonObject level = new JsonObject();
		level.addProperty("code", "inStock");
		stock.addProperty("stockLevel", 100);
		stock.add("stockLevelStatus", level);
		out.add("stockDTO", stock);
		return out;
	}

	private static String imageUrl(StubServer.Call c, String image) {
		return "http://" + c.host + "/cms/pic.php?img=" + image;
	}

	/** Yuan ("15.80", 15.8 or "￥15.80") to cents. */
	static long cents(JsonElement e) {
		return new BigDecimal(e.getAsString().replaceAll("[^0-9.\\-]", "")).movePointRight(2).longValue();
	}

	private static String yuan(long cents) {
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}

	private static String format(long cents) {
		return "￥" + yuan(cents);
	}

	private static JsonObject price(long cents) {
		JsonObject p = new JsonObject();
		p.addProperty("value", BigDecimal.valueOf(cents, 2));
		p.addProperty("formattedValue", format(cents));
		return p;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static List<String> strings(JsonArray array) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : array) {
			out.add(e.getAsString());
		}
		return out;
	}
}
