package stubserver;

import static stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands for the service tab's CMS (HttpLoad.ThemeModule.getServiceHomeFromPHP and HttpLoad.Service:
 * doctors, health advisers, articles, free products with their applications and reviews) and the shop
 * API's extras: shortage registrations (ProductModule; prescription registrations are Browse's), presale activities and
 * sign-ups (Presale), employee commission (Employee) and invitation codes (Invitation).
 * A user's uid is their user name (the phone number).
 */
class Service {
	private static final String CMS = "/hx/index.php?s=/Admin/";
	private static final String API = "/yxtws/v2/lorvodor/app/";
	private static final String MOBILE = "^1[3-9]\\d{9}$";
	/** Free-product application states as MyFreeProductActivity's tabs ask for them (3, rejected, comes from the data). */
	private static final int APPLYING = 1, APPROVED = 2;

	static void register(StubServer s) {
		s.merge("/service.json");
		s.on(CMS + "Api/articlelists", call -> home(s));
		s.on(CMS + "api/doctorlist", call -> page(s.data.getAsJsonArray("doctors"), call, "size", "doctorlist"));
		s.on(CMS + "api/doctor/id/*", call -> byId(s.data.getAsJsonArray("doctors"), call.rest, "该医生不存在"));
		s.on(CMS + "Api/cndoctorlist", call -> page(s.data.getAsJsonArray("advisers"), call, "size", "cndoctorlist"));
		s.on(CMS + "Api/cndoctor/id/*", call -> byId(s.data.getAsJsonArray("advisers"), call.rest, "该顾问不存在"));
		s.on(CMS + "Api/showmore", call -> page(articles(s, call.param("cateid")), call, "num", "articlelist"));
		s.on(CMS + "api/article/id/*", call -> article(s, call.rest));
		s.on(CMS + "api/freegoodslist", call -> page(freeProducts(s), call, "size", "freegoodslist"));
		s.on(CMS + "api/freegoodsdetail/id/*", call -> freeProduct(s, call.rest));
		s.on(CMS + "api/application", call -> apply(s, call));
		s.on(CMS + "api/myfree", call -> myFree(s, call));
		s.on(CMS + "api/appraiselist", call -> review(s, call));

		s.on(API + "deficiencyDrug/saveDrugInfo", call -> requirement(s, call));
		s.on(API + "presale/preInFullList", logged(s, call -> activities(s, call, "inFull")));
		s.on(API + "presale/showAll", logged(s, call -> activities(s, call, "preOrder")));
		s.on(API + "presale/inFullDetail", logged(s, call -> activityProducts(s, call, call.param("sourcePK"))));
		s.on(API + "presale/activityDetail", logged(s, call -> activityProducts(s, call, call.param("pk"))));
		s.on(API + "presale/signUp", logged(s, call -> signUp(s, call)));
		s.on(API + "wholeNet/commission", logged(s, call -> commission(s, call)));
		s.on(API + "invitation/joinGroup", logged(s, call -> joinGroup(s, call)));
	}

	/** The "log in first" state (130) unless the call's access_token names a user. */
	private static StubServer.Handler logged(StubServer s, StubServer.Handler handler) {
		return call -> s.user(call) == null ? StubServer.loginFirst() : handler.answer(call);
	}

	private static JsonObject refuse(String msg) {
		return StubServer.answer(400, msg, null);
	}

	private static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static int number(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** One page (1-based "page", size from sizeParam) of list, as {listName: [...], pageinfo: {...}}. */
	private static JsonObject page(JsonArray list, StubServer.Call call, String sizeParam, String listName) {
		int size = Math.max(1, number(call.param(sizeParam), 10));
		int page = Math.max(1, number(call.param("page"), 1));
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
			rows.add(list.get(i).deepCopy());
		}
		JsonObject info = new JsonObject();
		info.addProperty("pagesize", size);
		info.addProperty("currentPage", page);
		info.addProperty("totalpage", (list.size() + size - 1) / size);
		info.addProperty("count", list.size());
		info.addProperty("sort", call.param("sort"));
		info.addProperty("order", call.param("order"));
		JsonObject data = new JsonObject();
		data.add(listName, rows);
		data.add("pageinfo", info);
		return StubServer.ok(data);
	}

	private static JsonObject byId(JsonArray list, String id, String missing) {
		JsonObject o = StubServer.find(list, "id", id);
		return o == null ? refuse(missing) : StubServer.ok(o);
	}

	// ---- service home, articles ----

	/** The home's modules (item0), the newest articles of two categories (item1, item2) and the first doctors (item3). */
	static JsonObject home(StubServer s) {
		JsonObject home = s.data.getAsJsonObject("serviceHome");
		JsonArray modules = new JsonArray();
		for (JsonElement me : home.getAsJsonArray("modules")) {
			JsonObject in = me.getAsJsonObject();
			JsonArray items = new JsonArray();
			for (JsonElement ie : in.getAsJsonArray("items")) {
				JsonObject item = ie.getAsJsonObject().deepCopy();
				if (item.has("product")) {
					JsonObject p = StubServer.find(s.data.getAsJsonArray("products"), "code", item.remove("product").getAsString());
					if (p == null) {
						continue;
					}
					item.addProperty("urltype", "1");
					item.addProperty("url", p.get("code").getAsString());
					item.addProperty("productname", p.get("name").getAsString());
				}
				items.add(item);
			}
			JsonObject out = new JsonObject();
			out.addProperty("module", in.get("module").getAsString());
			out.addProperty("modulename", in.get("modulename").getAsString());
			out.add("datalist", items);
			modules.add(out);
		}
		JsonObject data = new JsonObject();
		data.add("item0", modules);
		data.add("item1", themeArticles(s, text(home, "healthyCate"), home.get("healthyCount").getAsInt()));
		data.add("item2", themeArticles(s, text(home, "informationCate"), home.get("informationCount").getAsInt()));
		JsonArray doctors = new JsonArray();
		JsonArray all = s.data.getAsJsonArray("doctors");
		for (int i = 0; i < Math.min(all.size(), home.get("doctorCount").getAsInt()); i++) {
			JsonObject d = all.get(i).getAsJsonObject();
			JsonObject out = new JsonObject();
			for (String f : new String[]{"id", "doctorname", "post", "record", "userimg"}) {
				out.addProperty(f, text(d, f));
			}
			doctors.add(out);
		}
		data.add("item3", doctors);
		return StubServer.ok(data);
	}

	private static JsonArray themeArticles(StubServer s, String cateId, int count) {
		JsonArray out = new JsonArray();
		for (JsonElement e : articles(s, cateId)) {
			if (out.size() == count) {
				break;
			}
			JsonObject a = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			for (String f : new String[]{"id", "articlename", "articledes", "click", "lastmodify"}) {
				item.addProperty(f, text(a, f));
			}
			item.addProperty("img", text(a, "listimg").replace("/Uploads/", ""));
			out.add(item);
		}
		return out;
	}

	/** A category's articles, newest first (id descending, as the app asks). */
	private static JsonArray articles(StubServer s, String cateId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("articles")) {
			if (text(e.getAsJsonObject(), "cateid").equals(cateId)) {
				list.add(e.getAsJsonObject());
			}
		}
		list.sort(Comparator.comparingInt((JsonObject a) -> number(text(a, "id"), 0)).reversed());
		JsonArray out = new JsonArray();
		list.forEach(out::add);
		return out;
	}

	/** An article counts one more read each time it is opened; its goodscode names the recommended products. */
	static JsonObject article(StubServer s, String id) {
		JsonObject a = StubServer.find(s.data.getAsJsonArray("articles"), "id", id);
		if (a == null) {
			return refuse("文章不存在");
		}
		a.addProperty("click", a.get("click").getAsInt() + 1);
		JsonObject detail = a.deepCopy();
		detail.addProperty("catename", text(s.data.getAsJsonObject("articleCategories"), text(a, "cateid")));
		detail.addProperty("status", "4");
		JsonArray goods = new JsonArray();
		for (String code : text(a, "goodscode").split(",")) {
			JsonObject p = StubServer.find(s.data.getAsJsonArray("products"), "code", code);
			if (p != null) {
				JsonObject g = new JsonObject();
				g.addProperty("id", goods.size() + 1 + "");
				g.addProperty("goodsid", code);
				g.addProperty("goodsname", p.get("name").getAsString());
				g.addProperty("price", p.get("saleprice").getAsString());
				g.addProperty("img", p.get("image").getAsString());
				goods.add(g);
			}
		}
		JsonObject out = StubServer.ok(null);
		out.add("articledata", detail);
		out.add("goodsdata", goods);
		return out;
	}

	// ---- free products ----

	/** Free products, newest first. */
	private static JsonArray freeProducts(StubServer s) {
		JsonArray out = new JsonArray();
		JsonArray all = s.data.getAsJsonArray("freeProducts");
		for (int i = all.size() - 1; i >= 0; i--) {
			out.add(all.get(i));
		}
		return out;
	}

	private static List<JsonObject> applications(StubServer s, String gid, String userid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("freeApplications")) {
			JsonObject a = e.getAsJsonObject();
			if ((gid == null || text(a, "gid").equals(gid)) && (userid == null || text(a, "userid").equals(userid))) {
				out.add(a);
			}
		}
		return out;
	}

	/** The product with how many have applied; info tells the asking user whether they already applied. */
	static JsonObject freeProduct(StubServer s, String rest) {
		String[] parts = rest.split("/userid/", 2);
		JsonObject p = StubServer.find(s.data.getAsJsonArray("freeProducts"), "id", parts[0]);
		if (p == null) {
			return refuse("该试用品不存在");
		}
		String userid = parts.length > 1 ? parts[1] : "";
		JsonObject detail = p.deepCopy();
		detail.addProperty("application", applications(s, parts[0], null).size() + "");
		JsonObject data = new JsonObject();
		data.addProperty("info", !empty(userid) && !applications(s, parts[0], userid).isEmpty() ? "你已申请" : "未申请");
		data.add("freegoodsdetail", detail);
		return StubServer.ok(data);
	}

	/** An application: every field given, the user known, one per user and product, while the product lasts. */
	static JsonObject apply(StubServer s, StubServer.Call call) {
		String gid = call.param("gid"), userid = call.param("userid");
		for (String f : new String[]{"gid", "userid", "username", "phone", "address", "renson"}) {
			if (empty(call.param(f))) {
				return refuse("申请信息不完整");
			}
		}
		if (StubServer.find(s.data.getAsJsonArray("users"), "username", userid) == null) {
			return refuse("请先登录");
		}
		JsonObject p = StubServer.find(s.data.getAsJsonArray("freeProducts"), "id", gid);
		if (p == null) {
			return refuse("该试用品不存在");
		}
		if (!applications(s, gid, userid).isEmpty()) {
			return refuse("你已申请");
		}
		if (applications(s, gid, null).size() >= number(text(p, "number"), 0)) {
			return refuse("试用品已申领完");
		}
		JsonObject a = new JsonObject();
		a.addProperty("gid", gid);
		a.addProperty("userid", userid);
		a.addProperty("username", call.param("username"));
		a.addProperty("phone", call.param("phone"));
		a.addProperty("address", call.param("address"));
		a.addProperty("reason", call.param("renson"));
		a.addProperty("state", APPLYING);
		a.addProperty("review", "");
		s.data.getAsJsonArray("freeApplications").add(a);
		return StubServer.ok(null);
	}

	/** The user's applied products in one state (type 1 applying, 2 approved, 3 rejected), newest first; estatus "4" once reviewed. */
	static JsonObject myFree(StubServer s, StubServer.Call call) {
		int type = number(call.param("type"), APPLYING);
		List<JsonObject> mine = applications(s, null, call.param("userid"));
		JsonArray list = new JsonArray();
		for (int i = mine.size() - 1; i >= 0; i--) {
			JsonObject a = mine.get(i);
			JsonObject p = StubServer.find(s.data.getAsJsonArray("freeProducts"), "id", text(a, "gid"));
			if (p != null && a.get("state").getAsInt() == type) {
				JsonObject row = new JsonObject();
				for (String f : new String[]{"id", "goodsname", "goodsimg", "sprice", "price", "status"}) {
					row.addProperty(f, text(p, f));
				}
				row.addProperty("userid", text(a, "userid"));
				row.addProperty("estatus", empty(text(a, "review")) ? "" : "4");
				list.add(row);
			}
		}
		return page(list, call, "size", "myfree");
	}

	/** A review of an approved application, once. */
	static JsonObject review(StubServer s, StubServer.Call call) {
		List<JsonObject> mine = applications(s, call.param("gid"), call.param("userid"));
		if (mine.isEmpty() || mine.get(0).get("state").getAsInt() != APPROVED) {
			return refuse("试用申请未通过，不能反馈");
		}
		if (!empty(text(mine.get(0), "review"))) {
			return refuse("你已反馈");
		}
		if (empty(call.param("content"))) {
			return refuse("反馈内容不能为空");
		}
		mine.get(0).addProperty("review", call.param("content"));
		mine.get(0).addProperty("reviewImages", call.param("appraiseimg"));
		return StubServer.ok(null);
	}

	// ---- registrations ----

	/** A shortage registration, kept under the customer's phone number. */
	static JsonObject requirement(StubServer s, StubServer.Call call) {
		if (empty(call.param("telephone")) || empty(call.param("quantitydate")) || empty(call.param("goodsname"))) {
			return refuse("登记信息不完整");
		}
		if (!call.param("telephone").matches(MOBILE)) {
			return refuse("手机号码格式不正确");
		}
		JsonObject r = new JsonObject();
		for (String f : new String[]{"telephone", "mobile", "shopCode", "quantity", "quantitydate", "goodsname",
				"manufacturer", "approvalcode", "specification", "message"}) {
			r.addProperty(f, call.param(f));
		}
		JsonArray all = s.data.getAsJsonArray("requirementRegistrations");
		all.add(r);
		return StubServer.answer(200, "登记成功，到货后将通知您", null);
	}

	// ---- presale ----

	/** An activity with its picture's address and its products. */
	private static JsonObject activityRow(StubServer s, StubServer.Call call, JsonObject a) {
		JsonObject row = a.deepCopy();
		row.addProperty("imageURL", picture(call, text(row, "image")));
		row.remove("image");
		JsonArray products = new JsonArray();
		for (JsonElement code : a.getAsJsonArray("products")) {
			JsonObject p = StubServer.find(s.data.getAsJsonArray("products"), "code", code.getAsString());
			if (p != null) {
				products.add(product(call, p));
			}
		}
		row.add("products", products);
		return row;
	}

	/** A shop API picture: a full address this server answers with a placeholder. */
	private static String picture(StubServer.Call call, String path) {
		return "http://" + call.host + "/cms/pic.php?img=" + path;
	}

	/** A seed product in the shop API's product shape. */
	private static JsonObject product(StubServer.Call call, JsonObject p) {
		JsonObject out = new JsonObject();
		out.addProperty("code", p.get("code").getAsString());
		out.addProperty("name", p.get("name").getAsString());
		out.addProperty("summary", p.get("comment").getAsString());
		JsonObject price = new JsonObject();
		price.addProperty("value", Float.parseFloat(p.get("saleprice").getAsString()));
		price.addProperty("formattedValue", "￥" + p.get("saleprice").getAsString());
		out.add("price", price);
		JsonObject image = new JsonObject();
		image.addProperty("format", "product");
		image.addProperty("imageType", "PRIMARY");
		image.addProperty("url", picture(call, p.get("image").getAsString()));
		JsonArray images = new JsonArray();
		images.add(image);
		out.add("images", images);
		out.addProperty("isPresale", true);
		return out;
	}

	/** The displayed activities of one kind ("inFull": pay in full, "preOrder": sign up first). */
	static JsonObject activities(StubServer s, StubServer.Call call, String kind) {
		JsonArray list = new JsonArray();
		for (JsonElement e : s.data.getAsJsonObject("presale").getAsJsonArray(kind)) {
			if (e.getAsJsonObject().get("displayed").getAsBoolean()) {
				list.add(activityRow(s, call, e.getAsJsonObject()));
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("type", kind);
		data.add("preSales", list);
		return StubServer.ok(data);
	}

	/** The kind ("inFull" or "preOrder") of the activity with that pk, or null. */
	private static String kind(StubServer s, String pk) {
		for (String kind : new String[]{"inFull", "preOrder"}) {
			if (StubServer.find(s.data.getAsJsonObject("presale").getAsJsonArray(kind), "pk", pk) != null) {
				return kind;
			}
		}
		return null;
	}

	static JsonObject activityProducts(StubServer s, StubServer.Call call, String pk) {
		String kind = kind(s, pk);
		if (kind == null) {
			return refuse("活动不存在");
		}
		JsonObject a = StubServer.find(s.data.getAsJsonObject("presale").getAsJsonArray(kind), "pk", pk);
		JsonObject data = new JsonObject();
		data.addProperty("pk", pk);
		data.addProperty("type", kind);
		data.addProperty("status", "1");
		data.add("products", activityRow(s, call, a).getAsJsonArray("products"));
		return StubServer.ok(data);
	}

	/** Signs the user up for a pre-order activity, once. */
	static JsonObject signUp(StubServer s, StubServer.Call call) {
		if (!"preOrder".equals(kind(s, call.param("sourcePK")))) {
			return refuse("活动不存在");
		}
		JsonObject a = StubServer.find(s.data.getAsJsonObject("presale").getAsJsonArray("preOrder"), "pk", call.param("sourcePK"));
		if (!a.has("signUps")) {
			a.add("signUps", new JsonArray());
		}
		String user = s.user(call).get("username").getAsString();
		for (JsonElement e : a.getAsJsonArray("signUps")) {
			if (e.getAsString().equals(user)) {
				return refuse("您已预约过该活动");
			}
		}
		a.getAsJsonArray("signUps").add(user);
		return StubServer.answer(200, "预约成功", null);
	}

	// ---- employee, invitation ----

	private static boolean inGroup(JsonObject user, String group) {
		if (user.has("groups")) {
			for (JsonElement g : user.getAsJsonArray("groups")) {
				if (g.getAsString().equals(group)) {
					return true;
				}
			}
		}
		return false;
	}

	/** An employee's commission this month and last; nothing earned yet is 0.00. */
	static JsonObject commission(StubServer s, StubServer.Call call) {
		JsonObject user = s.user(call);
		if (!inGroup(user, "yxtemployee")) {
			return refuse("您不是员工，无法查询佣金");
		}
		String name = user.get("username").getAsString();
		JsonObject c = StubServer.find(s.data.getAsJsonArray("commissions"), "user", name);
		JsonObject data = new JsonObject();
		data.addProperty("user", name);
		data.addProperty("thisCommission", c == null ? "0.00" : text(c, "thisCommission"));
		data.addProperty("lastCommission", c == null ? "0.00" : text(c, "lastCommission"));
		return StubServer.ok(data);
	}

	/** An invitation code puts the user in its group; each code binds once. */
	static JsonObject joinGroup(StubServer s, StubServer.Call call) {
		JsonObject code = StubServer.find(s.data.getAsJsonArray("invitationCodes"), "code", String.valueOf(call.param("invitationCode")).trim());
		if (code == null) {
			return refuse("邀请码不存在");
		}
		if (!empty(text(code, "boundTo"))) {
			return refuse("邀请码已被使用");
		}
		JsonObject user = s.user(call);
		code.addProperty("boundTo", user.get("username").getAsString());
		if (!inGroup(user, text(code, "group"))) {
			if (!user.has("groups")) {
				user.add("groups", new JsonArray());
			}
			user.getAsJsonArray("groups").add(text(code, "group"));
		}
		return StubServer.ok(null);
	}
}
