package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands for the calls behind the My tab's tiles: the points mall and its exchanges (HttpLoad.Integral,
 * ThemeModule.getIntegralIndex), daily sign-in (Sign), the member centre and its questionnaires, messages,
 * feedback (Opinion), stores and their collection (Service) and the favourite products list.
 * Data: stubs/server/data/my.json; a member's points, signs, answers and exchanges live under the user name in
 * "members", collected stores in "collections"; favourite products are the user's "favorites" (Browse adds and
 * removes them; "favoritesOf" seeds them).
 */
class My {
	private static final String API = "/yxtws/v2/lorvodor/app/";
	private static final String MALL = API + "integralMall/";
	private static final String HX = "/hx/index.php?s=/Admin/";
	private static final String CMS = "/yxtcms/index.php?s=/Admin/";

	/** Answer fields of each questionnaire: the ones the app keeps as lists, then the single ones. */
	private static final Map<String, String[][]> FORMS = new LinkedHashMap<>();

	static {
		FORMS.put("vip", new String[][]{{"mankabingzhong", "hopeInfoReceiveType", "collectiveActivities", "allergicHistory",
				"healthCareNeeds", "healthInformation"}, {"name", "sex", "birthDay", "idCardNumber", "provinceCode", "provinceName",
				"cityCode", "cityName", "countyCode", "countyName", "street", "occupation", "medicalInsuranceType", "mankaType",
				"joinActiveTime"}});
		FORMS.put("mb", new String[][]{{"slowCardKind", "urinary", "heartHeadBlood", "blood", "breathe", "digestiveSystem",
				"rheumatism", "endocrine", "skin", "facial", "spirit", "gynaecology", "immune", "nerve", "baby"},
				{"slowCardType", "cancer", "tuberculosis", "other", "tumour", "organTransplant"}});
		FORMS.put("yb", new String[][]{{"slowCardKind"}, {"slowCardType", "medicalInsuranceType"}});
	}

	/** The service flags a store has ("是"/"否", "有"/"无" for doctor and medicine; a time for the two tests). */
	private static final String[] SERVICES = {"card", "doctor", "medicine", "buscard", "medicineforuser", "rent", "tisane",
			"packages", "unp", "alipay", "weixin", "ask", "temperature", "height", "eyesight", "zoom", "wifi", "water", "smash",
			"phonepower", "phonecharge", "children", "bloodtime", "glucosetime"};

	/** Member grades in order and the tier points each starts at. */
	private static final String[] GRADES = {"ZP01TG105", "ZP01TG110", "ZP01TG160", "ZP01TG170", "ZP01TG180"};
	private static final String[] GRADE_NAMES = {"普卡", "绿卡", "金卡", "铂金卡", "钻石卡"};
	private static final int[] GRADE_FROM = {0, 500, 11888, 21888, 59888};

	static void register(StubServer s) {
		s.merge("/my.json");
		// points mall
		s.on(MALL + "getMyIntegral", call -> withMember(s, call, m -> StubServer.ok(memberInfo(m))));
		s.on(MALL + "homePage", call -> withMember(s, call, m -> integralHome(s)));
		s.on(MALL + "loadProductByIntegral", call -> withMember(s, call, m -> itemPage(s, call, item -> {
			int points = item.get("integral").getAsInt();
			return points >= num(call.param("minIntegral")) && points <= num(call.param("maxIntegral"));
		})));
		s.on(MALL + "loadProductByCategaryId", call -> withMember(s, call, m -> itemPage(s, call,
				item -> item.get("category").getAsString().equals(call.param("categoryID")))));
		s.on(MALL + "loadProductByCondition", call -> withMember(s, call, m -> itemPage(s, call, item -> "mychange".equals(call.param("condition"))
				? item.get("integral").getAsInt() <= m.get("points").getAsInt() : has(item.getAsJsonArray("tags"), call.param("condition")))));
		s.on(MALL + "searchProductByTradeNameOrArtNo", call -> withMember(s, call, m -> itemPage(s, call,
				item -> item.get("name").getAsString().contains(String.valueOf(call.param("searchText")))
						|| item.get("code").getAsString().equals(call.param("searchText")))));
		s.on(MALL + "getIntegralProductDetail", call -> itemDetail(s, call.param("productCode")));
		s.on(MALL + "beforOrder/productCode", call -> withMember(s, call, m -> beforeOrder(s, call)));
		s.on(MALL + "createIntegralMallOrder", call -> withMember(s, call, m -> exchange(s, call, m)));
		s.on(MALL + "getMyExchageRecord", call -> withMember(s, call, m -> exchanges(call, m)));
		s.on(MALL + "getIntegralDetail", call -> withMember(s, call, m -> pointLog(m)));
		s.on(CMS + "Api/about/type/2", call -> pictures(s, "vipNotice"));
		s.on(CMS + "Api/about/type/3", call -> pictures(s, "rulePictures"));
		// daily sign-in
		s.on(CMS + "Api/pointsign", call -> StubServer.ok(s.data.get("signRule")));
		s.on(API + "sign/saveSign", call -> withMember(s, call, m -> sign(s, call, m)));
		s.on(API + "sign/getSign", call -> withMember(s, call, m -> signLog(call, m)));
		// member centre
		s.on(MALL + "registertovipTo", call -> becomeMember(s, call));
		s.on(CMS + "Api/myright/type/*", call -> benefits(s, call.rest));
		s.on(MALL + "getPerfectDegreeOfData", call -> withMember(s, call, My::completeness));
		s.on(API + "getVipInfo/getGoldCustInfo", call -> withMember(s, call, m -> StubServer.ok(answers(m, "vip"))));
		s.on(API + "getVipInfo/getHealthFileOfChronicDiseaseInfo", call -> withMember(s, call, m -> StubServer.ok(answers(m, "mb"))));
		s.on(API + "crmVip/healthInsuranceInfo", call -> withMember(s, call, m -> StubServer.ok(answers(m, "yb"))));
		s.on(API + "crmVip/findmktcustomerAjax", call -> withMember(s, call, m -> StubServer.ok(babies(m))));
		s.on(API + "getVipInfo/modifyMemberInfo", call -> withMember(s, call, m -> keep(m, "vip", call)));
		s.on(API + "getVipInfo/modifyHealthFileOfChronicDiseaseInfo", call -> withMember(s, call, m -> keep(m, "mb", call)));
		s.on(API + "crmVip/modifymktcustomer6", call -> withMember(s, call, m -> keep(m, "yb", call)));
		s.on(API + "crmVip/modifymktcustomer5", call -> withMember(s, call, m -> keepBabies(m, call)));
		// messages
		s.on("/yxtws/v2/lorvodor/message/getMessageDataByMessageType", call -> messages(s, call));
		s.on("/yxtws/v2/lorvodor/message/updateUserMessageModelByMessageCode", call -> readMessage(s, call));
		// feedback
		s.on(CMS + "api/yxtcomment/", call -> commitOpinion(s, call));
		s.on(CMS + "api/uploadimage2", call -> uploadPicture(s, call));
		s.on(CMS + "api/getyxtcomment/uid/*", call -> opinions(s, call.rest));
		s.on(CMS + "api/deleteyxtcomment/uid/*", call -> deleteOpinion(s, call.rest));
		// stores
		s.on(HX + "api/nearshop", call -> StubServer.ok(limit(near(stores(s), call), num(call.param("limit")))));
		s.on(HX + "Api/searchshop", call -> searchStores(s, call));
		s.on(HX + "api/findshop/code/*", call -> storeDetail(s, call.rest));
		s.on(HX + "api/storeact/code/*", call -> storeActivities(s, call.rest));
		s.on(HX + "api/markshop/code/*", call -> collect(s, call.rest));
		s.on(HX + "Api/shoplist/uid/*", call -> collection(s, call.rest));
		s.on("/HX_API/service/yxt.xsjs", call -> storeProducts(s, call));
		// favourite products (added and removed by Browse, on the user's "favorites")
		for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("favoritesOf").entrySet()) {
			JsonObject user = StubServer.find(s.data.getAsJsonArray("users"), "username", e.getKey());
			if (user != null && !user.has("favorites")) {
				user.add("favorites", e.getValue().deepCopy());
			}
		}
		s.on(API + "favorite/getFavorite", call -> favorites(s, call));
	}

	interface MemberCall {
		JsonObject answer(JsonObject member);
	}

	/** Runs a call for the token's member: without a login the "log in first" state, for a non-member a refusal. */
	private static JsonObject withMember(StubServer s, StubServer.Call call, MemberCall then) {
		JsonObject user = s.user(call);
		if (user == null) {
			return StubServer.loginFirst();
		}
		JsonObject member = s.data.getAsJsonObject("members").getAsJsonObject(user.get("username").getAsString());
		if (member == null) {
			return StubServer.answer(300, "您还不是会员", null);
		}
		return then.answer(member);
	}

	// ---- points mall ----

	static JsonObject memberInfo(JsonObject m) {
		int grade = Arrays.asList(GRADES).indexOf(m.get("grade").getAsString());
		int tier = m.get("tierPoints").getAsInt();
		int next = Math.min(grade + 1, GRADES.length - 1);
		JsonObject o = new JsonObject();
		o.addProperty("grade", GRADES[grade]);
		o.addProperty("grade_des", GRADE_NAMES[grade]);
		o.addProperty("point_balance", m.get("points").getAsString());
		o.addProperty("point_balance_activetier", tier + "");
		o.addProperty("expired_point", m.get("expiring").getAsString());
		o.addProperty("next_activetier", GRADES[next]);
		o.addProperty("next_point_banlance", Math.max(0, GRADE_FROM[next] - tier) + "");
		o.addProperty("type", "S");
		return o;
	}

	/** Banners and the advertisement from the data; the groups of items by their tags (0-gou, new, vip, b2b2c). */
	static JsonObject integralHome(StubServer s) {
		JsonObject home = s.data.getAsJsonObject("integralHome");
		JsonObject data = new JsonObject();
		data.add("imagePaths", home.get("banners"));
		data.add("advertisement", home.get("advertisements"));
		JsonArray groups = new JsonArray();
		String[][] kinds = {{"2", "is0Gou"}, {"3", "isNew"}, {"4", "isVip"}, {"5", "isB2b2c"}};
		for (String[] kind : kinds) {
			JsonArray products = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("pointItems")) {
				JsonObject item = e.getAsJsonObject();
				if (has(item.getAsJsonArray("tags"), kind[1])) {
					JsonObject p = new JsonObject();
					p.addProperty("productCode", item.get("code").getAsString());
					p.addProperty("productName", item.get("name").getAsString());
					p.addProperty("integral", item.get("integral").getAsInt());
					p.addProperty("vipPrice", item.get("vipPrice").getAsFloat());
					p.addProperty("originalPrice", item.get("originalPrice").getAsFloat());
					JsonArray images = new JsonArray();
					images.add(image(item, "product", "PRIMARY"));
					p.add("images", images);
					products.add(p);
				}
			}
			JsonObject group = new JsonObject();
			group.addProperty("typeCode", kind[0]);
			group.addProperty("flag", products.size() > 0);
			group.add("products", products);
			groups.add(group);
		}
		data.add("datas", groups);
		return StubServer.ok(data);
	}

	interface Filter {
		boolean keep(JsonObject item);
	}

	/** One page (0-based currentPage/pageSize) of the points items a filter keeps, as IntegralProductListHybris. */
	static JsonObject itemPage(StubServer s, StubServer.Call call, Filter filter) {
		List<JsonElement> kept = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("pointItems")) {
			if (filter.keep(e.getAsJsonObject())) {
				kept.add(item(e.getAsJsonObject()));
			}
		}
		int page = num(call.param("currentPage"));
		int size = Math.max(1, num(call.param("pageSize")));
		JsonArray products = new JsonArray();
		for (int i = page * size; i < Math.min(kept.size(), (page + 1) * size); i++) {
			products.add(kept.get(i));
		}
		JsonObject list = new JsonObject();
		list.add("products", products);
		JsonObject data = new JsonObject();
		data.add("productList", list);
		data.add("pagination", pagination(page, size, kept.size()));
		return StubServer.ok(data);
	}

	/** A points item as IntegralDetailInfo: points, money due, stock and pictures. */
	static JsonObject item(JsonObject in) {
		JsonObject o = new JsonObject();
		String code = in.get("code").getAsString();
		o.addProperty("code", code);
		o.addProperty("productCode", code);
		o.addProperty("name", in.get("name").getAsString());
		o.addProperty("productName", in.get("name").getAsString());
		o.addProperty("integral", in.get("integral").getAsString());
		o.addProperty("vipPrice", in.get("vipPrice").getAsFloat());
		o.addProperty("originalPrice", in.get("originalPrice").getAsString());
		o.addProperty("supplierName", in.get("supplier").getAsString());
		o.addProperty("needRegistration", in.has("needRegistration") && in.get("needRegistration").getAsBoolean());
		o.addProperty("isIntegralMall", true);
		JsonArray images = new JsonArray();
		images.add(image(in, "product", "PRIMARY"));
		images.add(image(in, "superZoom", "GALLERY"));
		o.add("images", images);
		JsonArray details = new JsonArray();
		details.add(in.get("image").getAsString());
		o.add("detailImageUrls", details);
		o.add("stockDTO", stock(in.get("stock").getAsInt()));
		return o;
	}

	static JsonObject image(JsonObject in, String format, String type) {
		JsonObject o = new JsonObject();
		o.addProperty("format", format);
		o.addProperty("imageType", type);
		o.addProperty("url", in.get("image").getAsString());
		return o;
	}

	static JsonObject stock(int level) {
		JsonObject status = new JsonObject();
		status.addProperty("code", level <= 0 ? "outOfStock" : level < 5 ? "lowStock" : "inStock");
		JsonObject o = new JsonObject();
		o.addProperty("stockLevel", level);
		o.add("stockLevelStatus", status);
		return o;
	}

	static JsonObject pointItem(StubServer s, String code) {
		return StubServer.find(s.data.getAsJsonArray("pointItems"), "code", String.valueOf(code));
	}

	static JsonObject itemDetail(StubServer s, String code) {
		JsonObject item = pointItem(s, code);
		return item == null ? StubServer.answer(404, "该商品已下架", null) : StubServer.ok(item(item));
	}

	/** Before an exchange: the item as it is now, if the stock covers the quantity. */
	static JsonObject beforeOrder(StubServer s, StubServer.Call call) {
		JsonObject item = pointItem(s, call.param("productCode"));
		if (item == null) {
			return StubServer.answer(404, "该商品已下架", null);
		}
		if (num(call.param("quantity")) < 1 || item.get("stock").getAsInt() < num(call.param("quantity"))) {
			return StubServer.answer(400, "库存不足", null);
		}
		return StubServer.ok(item(item));
	}

	/**
	 * Exchanges an item: the member's points pay for it (600 when they don't cover it), the stock falls and an
	 * exchange record is made. Code "500" when money is still due (then paid through PaymentActivity), else "200".
	 */
	static JsonObject exchange(StubServer s, StubServer.Call call, JsonObject m) {
		JsonObject item = pointItem(s, call.param("productCode"));
		int qty = num(call.param("quantity"));
		if (item == null) {
			return StubServer.answer(404, "该商品已下架", null);
		}
		if (qty < 1 || item.get("stock").getAsInt() < qty) {
			return StubServer.answer(400, "库存不足", null);
		}
		if (call.param("addressId") == null || call.param("addressId").isEmpty()) {
			return StubServer.answer(400, "请选择收货地址", null);
		}
		if (item.has("needRegistration") && item.get("needRegistration").getAsBoolean()
				&& (call.param("name") == null || call.param("sfzcode") == null || call.param("date") == null)) {
			return StubServer.answer(400, "请填写登记信息", null);
		}
		int points = item.get("integral").getAsInt() * qty;
		if (m.get("points").getAsInt() < points) {
			return StubServer.answer(600, "积分不足", null);
		}
		m.addProperty("points", m.get("points").getAsInt() - points);
		item.addProperty("stock", item.get("stock").getAsInt() - qty);
		float money = item.get("vipPrice").getAsFloat() * qty;
		String orderCode = "JF" + (100001 + s.data.get("exchangeCount").getAsInt());
		s.data.addProperty("exchangeCount", s.data.get("exchangeCount").getAsInt() + 1);
		JsonObject record = new JsonObject();
		record.addProperty("orderCode", orderCode);
		record.addProperty("pcode", item.get("code").getAsString());
		record.addProperty("pname", item.get("name").getAsString());
		record.addProperty("quantity", qty + "");
		record.addProperty("integral", points + "");
		record.addProperty("vipPrice", money);
		record.addProperty("supplierName", item.get("supplier").getAsString());
		record.addProperty("exchangeTime", now("yyyy-MM-dd HH:mm:ss"));
		for (String form : new String[]{"name", "mobile", "sex", "mary", "sfzcode", "date"}) {
			if (call.param(form) != null) {
				record.addProperty(form, call.param(form));
			}
		}
		m.getAsJsonArray("exchanges").add(record);
		logPoints(m, -points, "积分兑换 " + item.get("name").getAsString());
		JsonObject out = new JsonObject();
		out.addProperty("code", money > 0 ? "500" : "200");
		out.addProperty("msg", money > 0 ? "请支付" : "兑换成功");
		out.addProperty("orderCode", orderCode);
		out.addProperty("type", "S");
		return StubServer.ok(out);
	}

	/** The member's exchange records, newest first, one 0-based page. */
	static JsonObject exchanges(StubServer.Call call, JsonObject m) {
		JsonArray all = m.getAsJsonArray("exchanges");
		int page = num(call.param("currentPage"));
		int size = Math.max(1, num(call.param("pageSize")));
		JsonArray results = new JsonArray();
		for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
			results.add(all.get(all.size() - 1 - i));
		}
		JsonObject data = new JsonObject();
		data.add("results", results);
		data.add("pagination", pagination(page, size, all.size()));
		return StubServer.ok(data);
	}

	/** The member's points history, newest first. */
	static JsonObject pointLog(JsonObject m) {
		JsonArray log = m.getAsJsonArray("pointLog");
		JsonArray items = new JsonArray();
		for (int i = log.size() - 1; i >= 0; i--) {
			items.add(log.get(i));
		}
		JsonObject data = new JsonObject();
		data.add("iteml", items);
		return StubServer.ok(data);
	}

	static void logPoints(JsonObject m, int points, String reason) {
		JsonObject entry = new JsonObject();
		entry.addProperty("posting_date", now("yyyy-MM-dd HH:mm:ss"));
		entry.addProperty("points", points + "");
		entry.addProperty("txn_reason_des", reason);
		m.getAsJsonArray("pointLog").add(entry);
	}

	static JsonObject pictures(StubServer s, String key) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray(key)) {
			JsonObject p = new JsonObject();
			p.addProperty("image", e.getAsString());
			out.add(p);
		}
		return StubServer.ok(out);
	}

	// ---- daily sign-in ----

	/** Records the day (signDate yyyyMMdd) once and adds the points the sign rule gives. */
	static JsonObject sign(StubServer s, StubServer.Call call, JsonObject m) {
		String day = String.valueOf(call.param("signDate"));
		if (!day.matches("\\d{8}")) {
			return StubServer.answer(400, "签到日期不正确", null);
		}
		day = day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
		JsonArray signs = m.getAsJsonArray("signs");
		if (has(signs, day)) {
			return StubServer.answer(400, "今天已经签到过了", null);
		}
		signs.add(day);
		int points = s.data.getAsJsonObject("signRule").get("points").getAsInt();
		m.addProperty("points", m.get("points").getAsInt() + points);
		logPoints(m, points, "每日签到");
		JsonObject out = new JsonObject();
		out.addProperty("type", "S");
		out.addProperty("value", "签到成功");
		return StubServer.ok(out);
	}

	/** The member's signed days of one month (signMounth yyyyMM). */
	static JsonObject signLog(StubServer.Call call, JsonObject m) {
		String month = String.valueOf(call.param("signMounth"));
		String prefix = month.length() == 6 ? month.substring(0, 4) + "-" + month.substring(4) + "-" : month;
		JsonArray days = new JsonArray();
		for (JsonElement e : m.getAsJsonArray("signs")) {
			if (e.getAsString().startsWith(prefix)) {
				JsonObject d = new JsonObject();
				d.addProperty("sign_date", e.getAsString());
				days.add(d);
			}
		}
		JsonObject log = new JsonObject();
		log.addProperty("sign_ym", month);
		log.addProperty("rtnstatus", "S");
		log.add("signDate", days);
		JsonObject out = new JsonObject();
		out.addProperty("type", "S");
		out.add("signlog", log);
		return StubServer.ok(out);
	}

	// ---- member centre ----

	/** Makes the caller a member when the code the server sent to the phone (captcha "forget:phone") matches. */
	static JsonObject becomeMember(StubServer s, StubServer.Call call) {
		JsonObject user = s.user(call);
		if (user == null) {
			return StubServer.loginFirst();
		}
		JsonObject codes = s.data.getAsJsonObject("captchas");
		JsonObject kept = codes == null ? null : codes.getAsJsonObject("forget:" + call.param("phone"));
		if (kept == null || !kept.get("code").getAsString().equals(call.param("verifyCode"))) {
			return StubServer.answer(400, "验证码错误", null);
		}
		JsonObject members = s.data.getAsJsonObject("members");
		String name = user.get("username").getAsString();
		if (members.has(name)) {
			return StubServer.answer(400, "您已经是会员了", null);
		}
		JsonObject m = JsonParser.parseString("{\"grade\":\"ZP01TG105\",\"points\":0,\"tierPoints\":0,\"expiring\":\"0\","
				+ "\"signs\":[],\"pointLog\":[],\"exchanges\":[],\"answers\":{}}").getAsJsonObject();
		m.addProperty("phone", call.param("phone"));
		members.add(name, m);
		return StubServer.ok(null);
	}

	/** The benefits that a grade ("normal", "gold"...) has a value for. */
	static JsonObject benefits(StubServer s, String grade) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("benefits")) {
			if (e.getAsJsonObject().has(grade)) {
				out.add(e);
			}
		}
		return StubServer.ok(out);
	}

	/** Which questionnaires the member has answered ("1") and the share answered. */
	static JsonObject completeness(JsonObject m) {
		JsonObject answers = m.getAsJsonObject("answers");
		JsonObject header = new JsonObject();
		String[][] parts = {{"gold", "vip"}, {"manbing", "mb"}, {"muyin", "my"}, {"personal", "yb"}};
		int done = 0;
		for (String[] part : parts) {
			header.addProperty(part[0], answers.has(part[1]) ? "1" : "0");
			done += answers.has(part[1]) ? 1 : 0;
		}
		header.addProperty("tijian", "0");
		header.addProperty("total", done * 100 / parts.length + "");
		header.addProperty("status", "S");
		header.addProperty("message", "资料完善度" + done * 100 / parts.length + "%");
		JsonObject data = new JsonObject();
		data.add("crmHeader", header);
		data.addProperty("type", "S");
		return StubServer.ok(data);
	}

	/** A questionnaire's kept answers; fields never answered come back empty. */
	static JsonObject answers(JsonObject m, String form) {
		JsonObject kept = m.getAsJsonObject("answers").getAsJsonObject(form);
		JsonObject out = new JsonObject();
		for (String list : FORMS.get(form)[0]) {
			out.add(list, kept != null && kept.has(list) ? kept.get(list) : new JsonArray());
		}
		for (String one : FORMS.get(form)[1]) {
			out.addProperty(one, kept != null && kept.has(one) ? kept.get(one).getAsString() : "");
		}
		return out;
	}

	/** Keeps a questionnaire sent as a form whose list answers repeat their name. */
	static JsonObject keep(JsonObject m, String form, StubServer.Call call) {
		JsonObject kept = new JsonObject();
		List<String> lists = Arrays.asList(FORMS.get(form)[0]);
		for (String list : lists) {
			kept.add(list, new JsonArray());
		}
		for (String pair : text(call).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && !pair.startsWith("access_token=")) {
				String name = pair.substring(0, eq);
				String value = pair.substring(eq + 1);
				if (lists.contains(name)) {
					kept.getAsJsonArray(name).add(value);
				} else {
					kept.addProperty(name, value);
				}
			}
		}
		m.getAsJsonObject("answers").add(form, kept);
		return StubServer.ok(null);
	}

	/** The mother-and-baby answers: the first entry always (blank until answered), then each baby with a name. */
	static JsonObject babies(JsonObject m) {
		JsonArray kept = m.getAsJsonObject("answers").getAsJsonArray("my");
		JsonArray list = new JsonArray();
		if (kept == null || kept.size() == 0) {
			list.add(JsonParser.parseString("{\"name\":\"\",\"birthday\":\"\",\"gender\":\"\",\"feed\":\"\","
					+ "\"prepareForPregnancy\":\"\",\"expectedDateOfConfinement\":\"\"}"));
		} else {
			list.addAll(kept);
		}
		JsonObject data = new JsonObject();
		data.add("crmReturnDataWsDTOList", list);
		return data;
	}

	/** Keeps the babies sent as data=[...]: the first entry and every other one with a name or a birthday. */
	static JsonObject keepBabies(JsonObject m, StubServer.Call call) {
		String body = text(call);
		int at = body.indexOf("data=");
		if (at < 0) {
			return StubServer.answer(400, "没有资料", null);
		}
		JsonArray sent = JsonParser.parseString(body.substring(at + 5)).getAsJsonArray();
		JsonArray kept = new JsonArray();
		for (int i = 0; i < sent.size(); i++) {
			JsonObject baby = sent.get(i).getAsJsonObject();
			if (i == 0 || !baby.get("name").getAsString().isEmpty() || !baby.get("birthday").getAsString().isEmpty()) {
				kept.add(baby);
			}
		}
		m.getAsJsonObject("answers").add("my", kept);
		return StubServer.ok(null);
	}

	// ---- messages ----

	/** The caller's messages of one type, newest first, one 0-based page; unread ones are "NEW". */
	static JsonObject messages(StubServer s, StubServer.Call call) {
		JsonObject user = s.user(call);
		if (user == null) {
			return StubServer.loginFirst();
		}
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("user").getAsString().equals(user.get("username").getAsString())
					&& m.get("type").getAsString().equals(call.param("messageType"))) {
				mine.add(0, m);
			}
		}
		int page = num(call.param("currentPage"));
		int size = Math.max(1, num(call.param("pageSize")));
		JsonArray list = new JsonArray();
		for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
			JsonObject m = mine.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("customerId", user.get("username").getAsString());
			o.addProperty("messageCode", m.get("code").getAsString());
			o.addProperty("messageContent", m.get("title").getAsString());
			o.addProperty("messageStatus", m.get("read").getAsBoolean() ? "READ" : "NEW");
			o.addProperty("creationtime", m.has("time") ? m.get("time").getAsString() : "");
			list.add(o);
		}
		JsonObject data = new JsonObject();
		data.addProperty("currentPage", page);
		data.addProperty("pageSize", size);
		data.addProperty("totalPageSize", (mine.size() + size - 1) / size);
		data.addProperty("type", call.param("messageType"));
		data.add("messageDataList", list);
		return StubServer.ok(data);
	}

	static JsonObject readMessage(StubServer s, StubServer.Call call) {
		JsonObject user = s.user(call);
		if (user == null) {
			return StubServer.loginFirst();
		}
		JsonObject m = StubServer.find(s.data.getAsJsonArray("messages"), "code", String.valueOf(call.param("messageCode")));
		if (m == null || !m.get("user").getAsString().equals(user.get("username").getAsString())) {
			return StubServer.answer(404, "消息不存在", null);
		}
		m.addProperty("read", true);
		JsonObject out = new JsonObject();
		out.addProperty("type", "S");
		out.addProperty("isSucess", true);
		return StubServer.ok(out);
	}

	// ---- feedback ----

	static JsonObject commitOpinion(StubServer s, StubServer.Call call) {
		String uid = call.param("uid");
		if (uid == null || StubServer.find(s.data.getAsJsonArray("users"), "username", uid) == null) {
			return StubServer.answer(400, "请先登录", null);
		}
		if (call.param("comment") == null || call.param("comment").trim().isEmpty() || call.param("type") == null) {
			return StubServer.answer(400, "请填写反馈内容", null);
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", s.data.get("opinionCount").getAsInt() + 1 + "");
		s.data.addProperty("opinionCount", s.data.get("opinionCount").getAsInt() + 1);
		o.addProperty("uid", uid);
		o.addProperty("type", call.param("type"));
		o.addProperty("comment", call.param("comment"));
		o.addProperty("imgsrc", call.param("imgsrc") == null ? "" : call.param("imgsrc"));
		o.addProperty("status", "0");
		o.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
		s.data.getAsJsonArray("opinions").add(o);
		return StubServer.ok(null);
	}

	/** Keeps an uploaded picture's place; the app later sends the place with its feedback. */
	static JsonObject uploadPicture(StubServer s, StubServer.Call call) {
		if (call.files.isEmpty()) {
			return StubServer.answer(400, "没有上传的文件", null);
		}
		int n = s.data.get("uploadCount").getAsInt() + 1;
		s.data.addProperty("uploadCount", n);
		JsonObject o = new JsonObject();
		o.addProperty("mes", "上传成功");
		o.addProperty("dest", "./Uploads/opinion/" + n + ".jpg");
		JsonArray out = new JsonArray();
		out.add(o);
		return StubServer.ok(out);
	}

	static JsonObject opinions(StubServer s, String uid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("opinions")) {
			if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
				out.add(e);
			}
		}
		return StubServer.ok(out);
	}

	/** rest: "uid/id/n"; a replied feedback stays. */
	static JsonObject deleteOpinion(StubServer s, String rest) {
		Map<String, String> p = pathParams("uid/" + rest);
		JsonArray all = s.data.getAsJsonArray("opinions");
		for (int i = 0; i < all.size(); i++) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (o.get("id").getAsString().equals(p.get("id")) && o.get("uid").getAsString().equals(p.get("uid"))) {
				if (o.has("reply")) {
					return StubServer.answer(400, "已回复的反馈不能删除", null);
				}
				all.remove(i);
				return StubServer.ok(null);
			}
		}
		return StubServer.answer(404, "反馈不存在", null);
	}

	// ---- stores ----

	/** The stores of the data with every service flag filled in ("否", or "无" for doctor and medicine). */
	static List<JsonObject> stores(StubServer s) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("stores")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			for (String flag : SERVICES) {
				if (!o.has(flag) && !flag.endsWith("time")) {
					o.addProperty(flag, flag.equals("doctor") || flag.equals("medicine") ? "无" : "否");
				}
			}
			o.addProperty("ismark", "0");
			out.add(o);
		}
		return out;
	}

	/** Orders stores by their distance from the call's lat/lng; without a point they keep the data's order. */
	static List<JsonObject> near(List<JsonObject> stores, StubServer.Call call) {
		if (call.param("lat") == null || call.param("lng") == null) {
			return stores;
		}
		double lat = Double.parseDouble(call.param("lat"));
		double lng = Double.parseDouble(call.param("lng"));
		stores.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
		return stores;
	}

	static double distance(JsonObject store, double lat, double lng) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(store.get("lat").getAsDouble());
		double dla = la2 - la1, dlo = Math.toRadians(store.get("lng").getAsDouble() - lng);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static JsonArray limit(List<JsonObject> stores, int n) {
		JsonArray out = new JsonArray();
		for (int i = 0; i < Math.min(n <= 0 ? stores.size() : n, stores.size()); i++) {
			out.add(stores.get(i));
		}
		return out;
	}

	/** Stores matching the keywords (name, city, district, area, street) and every service asked for; 1-based pages. */
	static JsonObject searchStores(StubServer s, StubServer.Call call) {
		String key = call.param("keywords") == null ? "" : call.param("keywords").trim();
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject store : stores(s)) {
			boolean ok = key.isEmpty();
			for (String f : new String[]{"name", "city", "district", "area", "street"}) {
				ok |= store.has(f) && store.get(f).getAsString().contains(key);
			}
			for (String flag : SERVICES) {
				String asked = call.param(flag);
				if (asked != null && !asked.isEmpty() && (flag.endsWith("time")
						? !store.has(flag) || store.get(flag).getAsString().isEmpty() : !store.get(flag).getAsString().equals(asked))) {
					ok = false;
				}
			}
			if (ok) {
				found.add(store);
			}
		}
		near(found, call);
		int page = Math.max(1, num(call.param("page")));
		int size = Math.max(1, num(call.param("size")));
		return StubServer.ok(storePage(found, page, size));
	}

	static JsonObject storePage(List<JsonObject> stores, int page, int size) {
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(stores.size(), page * size); i++) {
			list.add(stores.get(i));
		}
		JsonObject info = new JsonObject();
		info.addProperty("currentPage", page);
		info.addProperty("pagesize", size);
		info.addProperty("count", stores.size());
		info.addProperty("totalpage", (stores.size() + size - 1) / size);
		JsonObject data = new JsonObject();
		data.add("pageinfo", info);
		data.add("storelist", list);
		return data;
	}

	static JsonObject store(StubServer s, String code) {
		for (JsonObject store : stores(s)) {
			if (store.get("code").getAsString().equals(code)) {
				return store;
			}
		}
		return null;
	}

	static JsonObject storeDetail(StubServer s, String code) {
		JsonObject store = store(s, code);
		return store == null ? StubServer.answer(404, "门店不存在", null) : StubServer.ok(store);
	}

	static JsonObject storeActivities(StubServer s, String code) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("storeActivities")) {
			if (e.getAsJsonObject().get("store").getAsString().equals(code)) {
				out.add(e);
			}
		}
		return StubServer.ok(out);
	}

	static JsonArray collected(StubServer s, String uid) {
		JsonObject all = s.data.getAsJsonObject("collections");
		if (!all.has(uid)) {
			all.add(uid, new JsonArray());
		}
		return all.getAsJsonArray(uid);
	}

	/** rest: "S001/uid/13800000001"; collects the store, or takes it out of the collection when it is in. */
	static JsonObject collect(StubServer s, String rest) {
		Map<String, String> p = pathParams("code/" + rest);
		if (StubServer.find(s.data.getAsJsonArray("users"), "username", String.valueOf(p.get("uid"))) == null) {
			return StubServer.answer(400, "请先登录", null);
		}
		if (store(s, p.get("code")) == null) {
			return StubServer.answer(404, "门店不存在", null);
		}
		JsonArray mine = collected(s, p.get("uid"));
		for (int i = 0; i < mine.size(); i++) {
			if (mine.get(i).getAsString().equals(p.get("code"))) {
				mine.remove(i);
				return StubServer.ok(null);
			}
		}
		mine.add(p.get("code"));
		return StubServer.ok(null);
	}

	/** rest: "uid/page/1/size/20/sort/id/order/desc"; the collected stores, last collected first. */
	static JsonObject collection(StubServer s, String rest) {
		Map<String, String> p = pathParams("uid/" + rest);
		List<JsonObject> stores = new ArrayList<>();
		for (JsonElement code : collected(s, p.get("uid"))) {
			JsonObject store = store(s, code.getAsString());
			if (store != null) {
				store.addProperty("ismark", "1");
				stores.add(0, store);
			}
		}
		return StubServer.ok(storePage(stores, Math.max(1, num(p.get("page"))), Math.max(1, num(p.get("size")))));
	}

	/** A store's products matching KEY, from the JSON body {store_id, KEY, CURRENTPAGE, PAGESIZE}. */
	static JsonObject storeProducts(StubServer s, StubServer.Call call) {
		JsonObject q = JsonParser.parseString(text(call)).getAsJsonObject();
		String key = q.get("KEY").getAsString();
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("storeProducts")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("store").getAsString().equals(q.get("store_id").getAsString())
					&& (p.get("NAME").getAsString().contains(key) || p.get("COMMONNAME").getAsString().contains(key))) {
				found.add(p);
			}
		}
		int page = Math.max(1, num(q.get("CURRENTPAGE").getAsString()));
		int size = Math.max(1, num(q.get("PAGESIZE").getAsString()));
		JsonArray products = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			products.add(found.get(i));
		}
		JsonObject data = new JsonObject();
		data.add("products", products);
		data.add("pagination", pagination(page, size, found.size()));
		return StubServer.ok(data);
	}

	// ---- favourite products ----

	/** The caller's favourite products (last added first) as ProductBase, one 0-based page. */
	static JsonObject favorites(StubServer s, StubServer.Call call) {
		JsonObject user = s.user(call);
		if (user == null) {
			return StubServer.loginFirst();
		}
		List<JsonObject> products = new ArrayList<>();
		for (JsonElement code : user.has("favorites") ? user.getAsJsonArray("favorites") : new JsonArray()) {
			JsonObject p = StubServer.find(s.data.getAsJsonArray("products"), "code", code.getAsString());
			if (p != null) {
				products.add(0, product(p));
			}
		}
		int page = num(call.param("currentPage"));
		int size = Math.max(1, num(call.param("pageSize")));
		JsonArray list = new JsonArray();
		for (int i = page * size; i < Math.min(products.size(), (page + 1) * size); i++) {
			list.add(products.get(i));
		}
		JsonObject entry = new JsonObject();
		entry.add("products", list);
		JsonObject data = new JsonObject();
		data.add("favoriteEntryDTO", entry);
		data.add("pagination", pagination(page, size, products.size()));
		return StubServer.ok(data);
	}

	/** A shop product as ProductBase: its price, the sale price as promotion price when lower, picture, stock. */
	static JsonObject product(JsonObject p) {
		JsonObject o = new JsonObject();
		o.addProperty("code", p.get("code").getAsString());
		o.addProperty("name", p.get("name").getAsString());
		o.addProperty("summary", p.get("comment").getAsString());
		o.add("price", price(p.get("price").getAsFloat()));
		if (p.get("saleprice").getAsFloat() < p.get("price").getAsFloat()) {
			o.add("promotionPrice", price(p.get("saleprice").getAsFloat()));
		}
		JsonArray images = new JsonArray();
		images.add(image(p, "product", "PRIMARY"));
		o.add("images", images);
		o.add("stockDTO", stock(p.has("stock") ? p.get("stock").getAsInt() : 100));
		return o;
	}

	static JsonObject price(float value) {
		JsonObject o = new JsonObject();
		o.addProperty("value", value);
		o.addProperty("formattedValue", String.format("￥%.2f", value));
		return o;
	}

	// ---- helpers ----

	/** Hybris paging: 0-based currentPage of numberOfPages. */
	static JsonObject pagination(int page, int size, int total) {
		JsonObject o = new JsonObject();
		o.addProperty("currentPage", page);
		o.addProperty("pageSize", size);
		o.addProperty("totalNumberOfResults", total);
		o.addProperty("numberOfPages", (total + size - 1) / size);
		return o;
	}

	/** "a/1/b/2" as {a:1, b:2}. */
	static Map<String, String> pathParams(String path) {
		String[] parts = path.split("/");
		Map<String, String> out = new LinkedHashMap<>();
		for (int i = 0; i + 1 < parts.length; i += 2) {
			out.put(parts[i], parts[i + 1]);
		}
		return out;
	}

	static boolean has(JsonArray array, String value) {
		for (JsonElement e : array) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	static String text(StubServer.Call call) {
		return new String(call.body, StandardCharsets.UTF_8);
	}

	static int num(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
