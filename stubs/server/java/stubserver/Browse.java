package stubserver;

import static stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands for the shop's browsing calls: promotion pages (CMS yxtact) and the Wyeth egg/voucher
 * (HttpLoad.ThemeModule.getPromotionTheme, Wyeth), the scanner's code lookup, hot keywords, the CMS
 * category tree, suggestions and the product search (CategoryModule, NewFunction), the product
 * details (normal, flash buy, group), their reviews, stock by area, favourites, the flash-buy
 * enqueue and prescription registrations (ProductModule, CartModule.getInventory/addFlashBuyToCart).
 * Data: browse.json; its catalogue is added to the shared products.
 */
class Browse {
	private static final String APP = "/yxtws/v2/lorvodor/app/";
	private static final String CMS = "/yxtcms/index.php?s=/Admin/";
	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+0800'");

	static void register(StubServer s) {
		s.merge("/browse.json");
		s.data.getAsJsonArray("products").addAll(s.data.getAsJsonArray("catalogue"));
		s.on(CMS + "api/yxtact/id/*", call -> promotion(s, call));
		s.on("/yxtws/v2/lorvodor/clickEgg/drugEgg", call -> egg(s, call));
		s.on("/yxtws/v2/lorvodor/clickEgg/obtainVoucher", call -> wyethVoucher(s, call));
		s.on(APP + "product/productScanner/*", call -> scan(s, call.rest));
		s.on(CMS + "Api/yxtapi", call -> keywords(s, call));
		s.on(CMS + "api/yxtcategory", call -> categoryTree(s));
		s.on(APP + "product/autoComplete", call -> autoComplete(s, call));
		s.on(APP + "product/search", call -> search(s, call, null));
		s.on(APP + "category/search/*", call -> search(s, call, call.rest));
		s.on(APP + "product/detail/*", call -> detail(s, call, call.rest, "normal"));
		s.on(APP + "flashbuy/ta/*", call -> detail(s, call, call.rest, "flash"));
		s.on(APP + "tuangou/detail/*", call -> detail(s, call, call.rest, "group"));
		s.on(APP + "product/review/*", call -> reviews(s, call));
		s.on(APP + "product/validaProduct/*", call -> inventory(s, call));
		s.on(APP + "favorite/addToFavorite", call -> favorite(s, call, true));
		s.on(APP + "favorite/remove", call -> favorite(s, call, false));
		s.on(APP + "flashbuy/enqueue/*", call -> flashEnqueue(s, call));
		s.on(APP + "product/need", call -> prescriptionNeed(s, call));
	}

	// ---- promotions and Wyeth ----

	/** A promotion page: its menu groups, product items filled in from the products. */
	static JsonObject promotion(StubServer s, StubServer.Call call) {
		JsonObject page = obj(s, "promotions").getAsJsonObject(call.rest);
		if (page == null) {
			return StubServer.answer(404, "该专题不存在", null);
		}
		JsonArray menu = new JsonArray();
		int id = 0;
		for (JsonElement ge : page.getAsJsonArray("menu")) {
			JsonObject group = ge.getAsJsonObject();
			JsonObject out = new JsonObject();
			out.addProperty("id", String.valueOf(menu.size() + 1));
			out.addProperty("pid", call.rest);
			out.addProperty("sort", String.valueOf(menu.size() + 1));
			out.addProperty("type", group.get("type").getAsString());
			JsonArray items = new JsonArray();
			for (JsonElement ie : group.getAsJsonArray("items")) {
				JsonObject in = ie.getAsJsonObject();
				JsonObject item = new JsonObject();
				if (in.has("product")) {
					JsonObject p = product(s, text(in, "product"));
					item.addProperty("link", text(p, "code"));
					item.addProperty("number", "1");
					item.addProperty("goodstype", text(p, "type"));
					item.addProperty("price", text(p, "saleprice"));
					item.addProperty("imgsrc", text(p, "image"));
					item.addProperty("width", "375");
					item.addProperty("height", "375");
				} else {
					for (String f : new String[]{"link", "number"}) {
						item.addProperty(f, text(in, f));
					}
					item.addProperty("imgsrc", text(in, "image"));
					item.addProperty("width", in.has("width") ? text(in, "width") : "375");
					item.addProperty("height", in.has("height") ? text(in, "height") : "375");
				}
				item.addProperty("id", String.valueOf(++id));
				item.addProperty("mid", out.get("id").getAsString());
				item.addProperty("osort", String.valueOf(items.size() + 1));
				items.add(item);
			}
			out.add("itemlist", items);
			menu.add(out);
		}
		JsonObject data = new JsonObject();
		data.addProperty("name", text(page, "name"));
		if (page.has("bgcolor")) {
			data.addProperty("bgcolor", text(page, "bgcolor"));
		}
		data.addProperty("uplink", "http://m.shop.example/temps/act.html?id=" + call.rest);
		data.add("menu", menu);
		return StubServer.ok(data);
	}

	/** {"isSuccess":"Y"/"N","result":..}: the Wyeth answers, not in the state envelope. */
	private static JsonObject wyeth(boolean ok, String result) {
		JsonObject o = new JsonObject();
		o.addProperty("isSuccess", ok ? "Y" : "N");
		o.addProperty("result", result);
		return o;
	}

	/** Refusal common to both Wyeth calls, or null when the user may take part. */
	private static JsonObject wyethRefusal(JsonObject w, JsonObject user) {
		if (user == null) {
			return wyeth(false, "Please logi first");
		}
		LocalDateTime now = LocalDateTime.now(ZONE);
		if (now.isBefore(LocalDateTime.parse(text(w, "start"))) || now.isAfter(LocalDateTime.parse(text(w, "end")))) {
			return wyeth(false, "Not activity time");
		}
		return null;
	}

	/** One egg a try: members only, eggPerDay tries a day; the prizes follow in the data's order ("" misses). */
	static JsonObject egg(StubServer s, StubServer.Call call) {
		JsonObject w = obj(s, "wyeth");
		JsonObject user = s.user(call);
		JsonObject refusal = wyethRefusal(w, user);
		if (refusal != null) {
			return refusal;
		}
		String name = text(user, "username");
		if (!contains(w.getAsJsonArray("eggMembers"), name)) {
			return wyeth(false, "You're not HuiShi Group member");
		}
		String key = name + "@" + LocalDate.now(ZONE);
		JsonObject tries = w.getAsJsonObject("eggTries");
		int n = tries.has(key) ? tries.get(key).getAsInt() : 0;
		if (n >= w.get("eggPerDay").getAsInt()) {
			return wyeth(false, "Over activity time");
		}
		tries.addProperty(key, n + 1);
		JsonArray prizes = w.getAsJsonArray("eggPrizes");
		String prize = prizes.get(n % prizes.size()).getAsString();
		return prize.isEmpty() ? wyeth(false, "Sorry,try again") : wyeth(true, prize);
	}

	/** The Wyeth voucher: once a month per user, never for employees; it joins the user's vouchers. */
	static JsonObject wyethVoucher(StubServer s, StubServer.Call call) {
		JsonObject w = obj(s, "wyeth");
		JsonObject user = s.user(call);
		JsonObject refusal = wyethRefusal(w, user);
		if (refusal != null) {
			return refusal;
		}
		if (user.has("groups")) {
			for (JsonElement g : user.getAsJsonArray("groups")) {
				if (contains(w.getAsJsonArray("employeeGroups"), g.getAsString())) {
					return wyeth(false, "Employee cann't take part in this activity");
				}
			}
		}
		String name = text(user, "username");
		String month = LocalDate.now(ZONE).toString().substring(0, 7);
		JsonObject taken = w.getAsJsonObject("vouchersTaken");
		if (taken.has(name) && month.equals(text(taken, name))) {
			return wyeth(false, "You've obtained this month");
		}
		taken.addProperty(name, month);
		JsonObject v = w.getAsJsonObject("voucher");
		LocalDateTime now = LocalDateTime.now(ZONE).withNano(0);
		JsonObject voucherData = new JsonObject();
		for (String f : new String[]{"code", "name", "value", "description"}) {
			voucherData.add(f, v.get(f));
		}
		Account.give(user, text(v, "code") + "-" + name, now.toString(), now.plusDays(v.get("days").getAsInt()).toString(), voucherData, v);
		return wyeth(true, text(v, "name"));
	}

	// ---- scanner, keywords, categories, search ----

	/** A scanned bar code to the product whose parameters carry it. */
	static JsonObject scan(StubServer s, String code) {
		for (Map.Entry<String, JsonElement> e : obj(s, "productInfo").entrySet()) {
			JsonObject info = e.getValue().getAsJsonObject();
			if (info.has("parameter") && code.equals(text(info.getAsJsonObject("parameter"), "erpBasicUnitBarCode"))) {
				JsonObject data = new JsonObject();
				data.addProperty("value", e.getKey());
				return StubServer.ok(data);
			}
		}
		return StubServer.answer(404, "未找到该条码对应的商品", null);
	}

	/** The CMS "yxtapi" module list; module 83 holds the hot search words. */
	static JsonObject keywords(StubServer s, StubServer.Call call) {
		if (!"83".equals(call.param("mid"))) {
			return StubServer.answer(404, "模块不存在", null);
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("hotKeywords")) {
			JsonObject k = new JsonObject();
			k.addProperty("id", String.valueOf(out.size() + 1));
			k.addProperty("name", e.getAsString());
			k.addProperty("status", "1");
			k.addProperty("url", e.getAsString());
			k.addProperty("sort", String.valueOf(out.size() + 1));
			out.add(k);
		}
		return StubServer.ok(out);
	}

	/** The CMS category tree: groups of groups, the leaves being the shop's categories (links "2": category search). */
	static JsonObject categoryTree(StubServer s) {
		JsonArray out = new JsonArray();
		for (JsonElement te : s.data.getAsJsonArray("categoryTree")) {
			JsonObject top = te.getAsJsonObject();
			JsonObject first = category(text(top, "code"), text(top, "name"), text(top, "image"), "");
			JsonArray seconds = new JsonArray();
			for (JsonElement se : top.getAsJsonArray("children")) {
				JsonObject sec = se.getAsJsonObject();
				JsonObject second = category(text(sec, "code"), text(sec, "name"), "", text(top, "code"));
				JsonArray thirds = new JsonArray();
				for (JsonElement ce : sec.getAsJsonArray("categories")) {
					JsonObject c = StubServer.find(s.data.getAsJsonArray("categories"), "code", ce.getAsString());
					thirds.add(category(text(c, "code"), text(c, "name"), text(c, "image"), text(sec, "code")));
				}
				second.add("children", thirds);
				seconds.add(second);
			}
			first.add("children", seconds);
			out.add(first);
		}
		return StubServer.ok(out);
	}

	private static JsonObject category(String code, String name, String image, String up) {
		JsonObject c = new JsonObject();
		c.addProperty("id", code);
		c.addProperty("cname", name);
		c.addProperty("upcategory", up);
		c.addProperty("number", "2");
		c.addProperty("url", code);
		c.addProperty("img", image);
		return c;
	}

	/** Names of the products and hot words that hold the typed text. */
	static JsonObject autoComplete(StubServer s, StubServer.Call call) {
		String term = String.valueOf(call.param("searchTerm")).trim();
		JsonArray terms = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("hotKeywords")) {
			if (!term.isEmpty() && e.getAsString().contains(term)) {
				terms.add(e.getAsString());
			}
		}
		for (JsonElement e : s.data.getAsJsonArray("products")) {
			String name = text(e.getAsJsonObject(), "name");
			if (!term.isEmpty() && name.contains(term) && terms.size() < 10) {
				terms.add(name);
			}
		}
		JsonObject data = new JsonObject();
		data.add("terms", terms);
		return StubServer.ok(data);
	}

	/**
	 * Search by keyword (query "kw:relevance:...[:allCategories:C]") or within a category or tree
	 * group (path); sorted by the sort parameter and paged by currentPage/pageSize. The category
	 * facets are those of the whole result before the facet filter.
	 */
	static JsonObject search(StubServer s, StubServer.Call call, String within) {
		String query = String.valueOf(call.param("query"));
		String keyword = within == null ? query.split(":", 2)[0].trim() : "";
		String[] parts = query.split(":");
		String facet = null;
		for (int i = 0; i + 1 < parts.length; i++) {
			if (parts[i].equals("allCategories")) {
				facet = parts[i + 1];
			}
		}
		List<String> categories = within == null ? null : leafCategories(s, URLDecoder.decode(within, StandardCharsets.UTF_8));
		List<JsonObject> found = new ArrayList<>();
		Map<String, String> facets = new LinkedHashMap<>();
		for (JsonElement e : s.data.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			String category = text(p, "category");
			JsonObject c = StubServer.find(s.data.getAsJsonArray("categories"), "code", category);
			boolean hit = categories != null ? categories.contains(category)
					: !keyword.isEmpty() && (text(p, "name").contains(keyword) || text(p, "comment").contains(keyword)
					|| (c != null && text(c, "name").contains(keyword)));
			if (hit) {
				facets.put(category, c == null ? category : text(c, "name"));
				if (facet == null || facet.equals(category)) {
					found.add(p);
				}
			}
		}
		String sort = call.param("sort") == null ? "relevance" : call.param("sort");
		Comparator<JsonObject> order = sortOrder(s, sort);
		if (order != null) {
			found.sort(order);
		}
		int pageSize = Math.max(1, number(call.param("pageSize"), 20));
		int page = Math.max(0, number(call.param("currentPage"), 0));
		JsonArray products = new JsonArray();
		for (int i = page * pageSize; i < Math.min(found.size(), (page + 1) * pageSize); i++) {
			products.add(productBase(s, call, found.get(i)));
		}
		JsonObject pagination = StubServer.pagination(page, pageSize, found.size());
		pagination.addProperty("sort", sort);
		JsonArray facetList = new JsonArray();
		for (Map.Entry<String, String> f : facets.entrySet()) {
			JsonObject c = new JsonObject();
			c.addProperty("code", f.getKey());
			c.addProperty("name", f.getValue());
			facetList.add(c);
		}
		JsonObject categoryData = new JsonObject();
		categoryData.add("categoryDatas", facetList);
		JsonObject productList = new JsonObject();
		productList.add("products", products);
		JsonObject data = new JsonObject();
		data.add("pagination", pagination);
		data.add("searchCategoryWsDTO", categoryData);
		data.add("productList", productList);
		return StubServer.ok(data);
	}

	/** The shop categories under a code: itself, or the leaves of a category-tree group. */
	private static List<String> leafCategories(StubServer s, String code) {
		List<String> out = new ArrayList<>();
		for (JsonElement te : s.data.getAsJsonArray("categoryTree")) {
			JsonObject top = te.getAsJsonObject();
			for (JsonElement se : top.getAsJsonArray("children")) {
				JsonObject sec = se.getAsJsonObject();
				if (code.equals(text(top, "code")) || code.equals(text(sec, "code"))) {
					for (JsonElement c : sec.getAsJsonArray("categories")) {
						out.add(c.getAsString());
					}
				}
			}
		}
		if (out.isEmpty()) {
			out.add(code);
		}
		return out;
	}

	private static Comparator<JsonObject> sortOrder(StubServer s, String sort) {
		switch (sort) {
			case "price-asc":
				return Comparator.comparingDouble(p -> amount(text(p, "saleprice")));
			case "price-desc":
				return Comparator.comparingDouble((JsonObject p) -> amount(text(p, "saleprice"))).reversed();
			case "saleAmount":
				return Comparator.comparingInt((JsonObject p) -> infoInt(s, p, "sales", 0)).reversed();
			case "topRated":
				return Comparator.comparingDouble((JsonObject p) -> rating(s, text(p, "code"))).reversed();
			case "reviews-asc":
				return Comparator.comparingInt(p -> reviewList(s, text(p, "code")).size());
			case "reviews-desc":
				return Comparator.comparingInt((JsonObject p) -> reviewList(s, text(p, "code")).size()).reversed();
			default:
				return null;
		}
	}

	// ---- products ----

	/** A product as the lists show it (ProductBase). */
	static JsonObject productBase(StubServer s, StubServer.Call call, JsonObject p) {
		JsonObject info = info(s, text(p, "code"));
		JsonObject out = new JsonObject();
		out.addProperty("code", text(p, "code"));
		out.addProperty("name", text(p, "name"));
		out.addProperty("summary", info.has("summary") ? text(info, "summary") : text(p, "comment"));
		out.addProperty("source", info.has("source") ? text(info, "source") : "HAIXI");
		if (info.has("supplierName")) {
			out.addProperty("supplierName", text(info, "supplierName"));
		}
		double list = amount(text(p, "price"));
		double sale = amount(text(p, "saleprice"));
		out.add("price", price(list, info));
		out.addProperty("hasPromotion", sale < list);
		if (sale < list) {
			out.add("promotionPrice", price(sale, info));
		}
		JsonArray images = new JsonArray();
		images.add(image(call, text(p, "image"), "product", "PRIMARY"));
		images.add(image(call, text(p, "image"), "superZoom", "GALLERY"));
		out.add("images", images);
		int stock = infoInt(s, p, "stock", 100);
		JsonObject stockDTO = new JsonObject();
		stockDTO.addProperty("stockLevel", stock);
		JsonObject status = new JsonObject();
		status.addProperty("code", stock == 0 ? "outOfStock" : stock < 10 ? "lowStock" : "inStock");
		stockDTO.add("stockLevelStatus", status);
		out.add("stockDTO", stockDTO);
		JsonObject sales = new JsonObject();
		sales.addProperty("saleAmount", infoInt(s, p, "sales", 0));
		out.add("productSaleAmountData", sales);
		out.addProperty("isTuanGou", "团购商品".equals(text(p, "type")));
		out.addProperty("isPrescription", info.has("prescription") && info.get("prescription").getAsBoolean());
		out.addProperty("isVariantProduct", info.has("variant"));
		if (info.has("business")) {
			JsonArray types = new JsonArray();
			types.add(text(info, "business"));
			out.add("applicableBusinessTypes", types);
		}
		return out;
	}

	/** The detail of a product (kind normal, flash or group), with the caller's favourite flag. */
	static JsonObject detail(StubServer s, StubServer.Call call, String code, String kind) {
		JsonObject p = product(s, code);
		if (p == null || ("flash".equals(kind) && !obj(s, "flashBuy").has(code))
				|| ("group".equals(kind) && !obj(s, "groupBuy").has(code))) {
			return StubServer.answer(404, "product " + code + " not found", null);
		}
		JsonObject info = info(s, code);
		JsonObject out = productBase(s, call, p);
		JsonObject user = s.user(call);
		out.addProperty("hasSameProductInFavorite", user != null && user.has("favorites")
				&& contains(user.getAsJsonArray("favorites"), code));
		String base = "http://" + call.host + "/cms/pic.php?img=";
		String text = info.has("description") ? text(info, "description") : text(p, "comment");
		out.addProperty("description", "<p>" + text + "</p><img src=\"" + base + text(p, "image") + "\"/>");
		if (info.has("promotionInfo")) {
			out.addProperty("promotionInfo", text(info, "promotionInfo"));
		}
		if (info.has("parameter")) {
			out.add("productParameter", info.get("parameter"));
		}
		JsonObject reviewDTO = new JsonObject();
		List<JsonObject> reviews = reviewList(s, code);
		if (!reviews.isEmpty()) {
			JsonArray latest = new JsonArray();
			latest.add(review(call, reviews.get(0)));
			reviewDTO.add("productReviewList", latest);
		}
		out.add("productReviewListDTO", reviewDTO);
		if (info.has("variant")) {
			variants(s, call, obj(s, "variants").getAsJsonObject(text(info, "variant")), out);
		}
		if ("flash".equals(kind)) {
			flash(s, call, code, out);
		} else if ("group".equals(kind)) {
			JsonObject g = obj(s, "groupBuy").getAsJsonObject(code);
			JsonObject shop = new JsonObject();
			shop.addProperty("shopName", text(g, "shopName"));
			shop.add("yxtMerchantData", g.get("merchant"));
			shop.add("yxtShopSeconds", g.get("shops"));
			out.add("yxtShopData", shop);
			out.add("tuanGouDataDTO", g.get("tuanGou"));
		}
		return StubServer.ok(out);
	}

	/** variantFeatures and the variant tree (one level: each option is a product of its own). */
	private static void variants(StubServer s, StubServer.Call call, JsonObject group, JsonObject out) {
		JsonObject feature = new JsonObject();
		feature.addProperty("code", text(group, "code"));
		feature.addProperty("name", text(group, "name"));
		JsonArray values = new JsonArray();
		JsonArray nodes = new JsonArray();
		double min = Double.MAX_VALUE;
		double max = 0;
		for (JsonElement oe : group.getAsJsonArray("options")) {
			JsonObject o = oe.getAsJsonObject();
			JsonObject p = product(s, text(o, "product"));
			JsonObject value = new JsonObject();
			value.addProperty("code", text(o, "value"));
			value.addProperty("name", text(o, "name"));
			values.add(value);
			double sale = amount(text(p, "saleprice"));
			min = Math.min(min, sale);
			max = Math.max(max, sale);
			JsonObject node = new JsonObject();
			node.addProperty("code", text(group, "code"));
			node.addProperty("value", text(o, "value"));
			node.addProperty("name", text(o, "name"));
			node.addProperty("productCode", text(p, "code"));
			JsonObject stock = new JsonObject();
			stock.addProperty("stockLevel", infoInt(s, p, "stock", 100));
			node.add("stockData", stock);
			node.add("priceData", price(sale, info(s, text(p, "code"))));
			JsonArray imgs = new JsonArray();
			JsonObject img = image(call, text(p, "image"), "product", "PRIMARY");
			img.addProperty("size", "515Wx515H");
			imgs.add(img);
			node.add("imageDataList", imgs);
			node.add("subNodes", new JsonArray());
			nodes.add(node);
		}
		feature.add("values", values);
		JsonArray features = new JsonArray();
		features.add(feature);
		out.add("variantFeatures", features);
		JsonObject root = new JsonObject();
		root.add("subNodes", nodes);
		root.add("minPrice", price(min, new JsonObject()));
		root.add("maxPrice", price(max, new JsonObject()));
		out.addProperty("variantTreeJson", root.toString());
	}

	/** The flash-buy promotion of a product, with the server's time and the units left. */
	private static void flash(StubServer s, StubServer.Call call, String code, JsonObject out) {
		JsonObject f = obj(s, "flashBuy").getAsJsonObject(code);
		int left = f.get("quantity").getAsInt();
		JsonObject promotion = new JsonObject();
		promotion.addProperty("code", text(f, "promotionCode"));
		promotion.addProperty("promotionType", "numberPrice");
		promotion.addProperty("startBuyDate", LocalDateTime.parse(text(f, "start")).format(SERVER_TIME));
		promotion.addProperty("endDate", LocalDateTime.parse(text(f, "end")).format(SERVER_TIME));
		promotion.addProperty("currentDate", LocalDateTime.now(ZONE).format(SERVER_TIME));
		promotion.add("fixedPrice", price(amount(text(f, "price")), new JsonObject()));
		promotion.addProperty("availableUnitsPerProduct", left);
		promotion.addProperty("availableUnitsPerUserAndProduct", f.get("perUser").getAsInt());
		out.add("promotionDTO", promotion);
		out.addProperty("promotionCode", text(f, "promotionCode"));
		out.addProperty("hasPromotion", true);
		out.addProperty("remainingQuantity", left);
		out.addProperty("soldout", left <= 0);
	}

	/** Adds a flash-buy product to the cart within the sale window and the units and per-user limit. */
	static JsonObject flashEnqueue(StubServer s, StubServer.Call call) {
		JsonObject user = s.user(call);
		if (user == null) {
			return StubServer.loginFirst();
		}
		JsonObject f = obj(s, "flashBuy").getAsJsonObject(call.rest);
		if (f == null || !text(f, "promotionCode").equals(call.param("promotionCode"))) {
			return StubServer.answer(400, "该抢购活动不存在", null);
		}
		LocalDateTime now = LocalDateTime.now(ZONE);
		if (now.isBefore(LocalDateTime.parse(text(f, "start"))) || now.isAfter(LocalDateTime.parse(text(f, "end")))) {
			return StubServer.answer(400, "不在抢购时间内", null);
		}
		int count = number(call.param("count"), 0);
		String key = "bought@" + text(user, "username");
		int bought = f.has(key) ? f.get(key).getAsInt() : 0;
		if (count < 1 || count > f.get("quantity").getAsInt()) {
			return StubServer.answer(400, "商品已抢光", null);
		}
		if (bought + count > f.get("perUser").getAsInt()) {
			return StubServer.answer(400, "每人限购" + f.get("perUser").getAsInt() + "件", null);
		}
		f.addProperty(key, bought + count);
		f.addProperty("quantity", f.get("quantity").getAsInt() - count);
		addToCart(user, call.rest, count);
		return StubServer.ok(null);
	}

	private static void addToCart(JsonObject user, String code, int qty) {
		JsonObject entry = StubServer.find(user.getAsJsonArray("cart"), "code", code);
		if (entry == null) {
			entry = new JsonObject();
			entry.addProperty("code", code);
			entry.addProperty("qty", 0);
			user.getAsJsonArray("cart").add(entry);
		}
		entry.addProperty("qty", entry.get("qty").getAsInt() + qty);
	}

	/** Whether a product can be delivered to an area: it has stock and the area is not one it lacks. */
	static JsonObject inventory(StubServer s, StubServer.Call call) {
		JsonObject p = product(s, call.param("productCode"));
		if (p == null) {
			return StubServer.answer(404, "商品不存在", null);
		}
		boolean flag = infoInt(s, p, "stock", 100) > 0;
		JsonObject info = info(s, text(p, "code"));
		if (info.has("outOfStockAreas")) {
			for (JsonElement a : info.getAsJsonArray("outOfStockAreas")) {
				if (call.rest.startsWith(a.getAsString())) {
					flag = false;
				}
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("flag", flag);
		data.addProperty("infoType", flag ? "inStock" : "outOfStock");
		return StubServer.ok(data);
	}

	/** Adds a product to, or removes it from, the caller's favourites. */
	static JsonObject favorite(StubServer s, StubServer.Call call, boolean add) {
		JsonObject user = s.user(call);
		if (user == null) {
			return StubServer.loginFirst();
		}
		String code = call.param("productCode");
		if (product(s, code) == null) {
			return StubServer.answer(400, "商品不存在", null);
		}
		if (!user.has("favorites")) {
			user.add("favorites", new JsonArray());
		}
		JsonArray favorites = user.getAsJsonArray("favorites");
		boolean has = contains(favorites, code);
		if (add == has) {
			return StubServer.answer(400, add ? "该商品已收藏" : "该商品未收藏", null);
		}
		if (add) {
			favorites.add(code);
		} else {
			for (int i = 0; i < favorites.size(); i++) {
				if (favorites.get(i).getAsString().equals(code)) {
					favorites.remove(i);
					break;
				}
			}
		}
		return StubServer.ok(null);
	}

	/** A prescription-drug request, kept with the product it asks for. */
	static JsonObject prescriptionNeed(StubServer s, StubServer.Call call) {
		if (product(s, call.param("productCode")) == null) {
			return StubServer.answer(400, "商品不存在", null);
		}
		for (String f : new String[]{"customerName", "customerNumber", "customerId", "qty"}) {
			if (call.param(f) == null || call.param(f).trim().isEmpty()) {
				return StubServer.answer(400, "登记信息不完整", null);
			}
		}
		if (!s.data.has("prescriptionNeeds")) {
			s.data.add("prescriptionNeeds", new JsonArray());
		}
		JsonObject need = new JsonObject();
		for (String f : new String[]{"productCode", "productName", "customerName", "customerNumber", "customerId", "qty", "date", "statement"}) {
			if (call.param(f) != null) {
				need.addProperty(f, call.param(f));
			}
		}
		s.data.getAsJsonArray("prescriptionNeeds").add(need);
		return StubServer.ok(null);
	}

	/** A page of a product's reviews (pageIndex from 0). */
	static JsonObject reviews(StubServer s, StubServer.Call call) {
		List<JsonObject> all = reviewList(s, call.rest);
		int size = Math.max(1, number(call.param("pageSize"), 10));
		int page = Math.max(0, number(call.param("pageIndex"), 0));
		JsonArray list = new JsonArray();
		for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
			list.add(review(call, all.get(i)));
		}
		JsonObject pagination = StubServer.pagination(page, size, all.size());
		JsonObject data = new JsonObject();
		data.add("productReviewList", list);
		data.add("pagination", pagination);
		return StubServer.ok(data);
	}

	private static JsonObject review(StubServer.Call call, JsonObject r) {
		JsonObject out = r.deepCopy();
		out.addProperty("headline", "http://" + call.host + "/cms/pic.php?img=" + text(r, "headline"));
		return out;
	}

	// ---- data helpers ----

	private static List<JsonObject> reviewList(StubServer s, String code) {
		List<JsonObject> out = new ArrayList<>();
		JsonArray list = obj(s, "reviews").getAsJsonArray(code);
		if (list != null) {
			for (JsonElement e : list) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private static double rating(StubServer s, String code) {
		List<JsonObject> list = reviewList(s, code);
		double sum = 0;
		for (JsonObject r : list) {
			sum += r.get("rating").getAsInt();
		}
		return list.isEmpty() ? 0 : sum / list.size();
	}

	static JsonObject product(StubServer s, String code) {
		return StubServer.find(s.data.getAsJsonArray("products"), "code", String.valueOf(code));
	}

	private static JsonObject info(StubServer s, String code) {
		JsonObject info = obj(s, "productInfo").getAsJsonObject(code);
		return info == null ? new JsonObject() : info;
	}

	private static int infoInt(StubServer s, JsonObject p, String field, int dflt) {
		JsonObject info = info(s, text(p, "code"));
		return info.has(field) ? info.get(field).getAsInt() : dflt;
	}

	/** A Price: display text, amount and the order limits in the product's info. */
	private static JsonObject price(double value, JsonObject info) {
		JsonObject o = new JsonObject();
		o.addProperty("formattedValue", String.format(Locale.ROOT, "￥%.2f", value));
		o.addProperty("value", value);
		o.addProperty("minQuantity", info.has("minQuantity") ? info.get("minQuantity").getAsInt() : 0);
		o.addProperty("maxQuantity", info.has("maxQuantity") ? info.get("maxQuantity").getAsInt() : 0);
		return o;
	}

	private static JsonObject image(StubServer.Call call, String path, String format, String type) {
		JsonObject o = new JsonObject();
		o.addProperty("url", "http://" + call.host + "/cms/pic.php?img=" + path);
		o.addProperty("format", format);
		o.addProperty("imageType", type);
		return o;
	}

	private static JsonObject obj(StubServer s, String name) {
		return s.data.getAsJsonObject(name);
	}

	private static boolean contains(JsonArray array, String value) {
		for (JsonElement e : array) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static double amount(String text) {
		return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
	}

	private static int number(String text, int dflt) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
