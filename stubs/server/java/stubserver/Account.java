package stubserver;

import static stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Stands for the shop's account calls: login and tokens, message codes, registration, passwords and the
 * profile (HttpLoad.UserModule), the head picture upload (CMS yxtuser), the settings' service phones and
 * certificates; addresses, regions and pickup points (AddressModule); vouchers, voucher offers and CRM
 * voucher codes (VoucherModule). A user's uid is their user name (the phone number).
 */
class Account {
	private static final String API = "/yxtws/v2/lorvodor/app/";
	private static final String MOBILE = "^1[3-9]\\d{9}$";
	private static final Random RANDOM = new Random();

	static void register(StubServer s) {
		s.merge("/account.json");
		JsonArray users = s.data.getAsJsonArray("users");
		for (JsonElement e : s.data.getAsJsonArray("profiles")) {
			JsonObject profile = e.getAsJsonObject();
			JsonObject user = StubServer.find(users, "username", profile.get("username").getAsString());
			if (user == null) {
				users.add(profile.deepCopy());
			} else {
				for (Map.Entry<String, JsonElement> f : profile.entrySet()) {
					if (!user.has(f.getKey())) {
						user.add(f.getKey(), f.getValue().deepCopy());
					}
				}
			}
		}
		s.data.add("captchas", new JsonObject());

		s.on(API + "customer/login", call -> login(s, call));
		s.on(API + "customer/getCustomer", logged(s, (call, user) -> StubServer.ok(customer(user))));
		s.on(API + "customer/updateCustomer", logged(s, Account::updateCustomer));
		s.on(API + "captcha/registerUser", call -> sendCode(s, call, "register"));
		s.on(API + "captcha/forgetPassword", call -> sendCode(s, call, "forget"));
		s.on(API + "captcha/validate", call -> orOk(checkCode(s, call, "register")));
		s.on(API + "captcha/validateForgetPassword", call -> orOk(checkCode(s, call, "forget")));
		s.on(API + "register", call -> register(s, call));
		s.on(API + "password/update", call -> resetPassword(s, call));
		s.on(API + "password/change", logged(s, Account::changePassword));
		s.on("/yxtcms/index.php?s=/Admin/api/yxtuser", call -> headIcon(s, call));
		s.on("/yxtcms/index.php?s=/Admin/Api/about/type/1", call -> serviceTels(s));
		s.on("/AppConfig/api/config", call -> certificates(s, call));

		s.on(API + "region/getRegionData/*", call -> regions(s, call.rest, call.param("regionType")));
		s.on(API + "address/getUserAddress", logged(s, (call, user) -> addressList(array(user, "addresses"))));
		s.on(API + "address/addUserAddress", logged(s, (call, user) -> saveAddress(s, call, user, null)));
		s.on(API + "address/editUserAddress/*", logged(s, (call, user) -> saveAddress(s, call, user, call.rest)));
		s.on(API + "address/deleteUserAddress/*", logged(s, (call, user) -> deleteAddress(user, call.rest)));
		s.on(API + "address/setUserDefaultAddress/*", logged(s, (call, user) -> setDefault(user, call.rest)));
		s.on(API + "cart/getAddressIn", logged(s, (call, user) -> addressList(array(user, "storeAddresses"))));
		s.on(API + "cart/createAddressIn", logged(s, (call, user) -> saveStoreAddress(s, call, user)));

		s.on(API + "voucher/getVoucher", logged(s, Account::vouchers));
		s.on(API + "voucher/getCrmVoucher", logged(s, Account::crmVouchers));
		s.on("/yxtws/v2/lorvodor/onlineVoucher/getAllVoucherInfo", call -> offers(s, call));
		s.on("/yxtws/v2/lorvodor/onlineVoucher/sendCustomerVoucherInfo", logged(s, (call, user) -> takeOffer(s, call, user)));
		s.on("/yxtws/v2/lorvodor/crm/decryptcrmvoucherinfo", logged(s, (call, user) -> redeemCode(s, call, user)));
	}

	/** A handler for the logged-in user the call's access_token names; without one, the "log in first" state. */
	private static StubServer.Handler logged(StubServer s, BiFunction<StubServer.Call, JsonObject, Object> handler) {
		return call -> {
			JsonObject user = s.user(call);
			return user == null ? StubServer.loginFirst() : handler.apply(call, user);
		};
	}

	private static JsonObject refuse(String msg) {
		return StubServer.answer(400, msg, null);
	}

	private static JsonObject orOk(JsonObject refusal) {
		return refusal != null ? refusal : StubServer.ok(null);
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	/** The user's array of that name, made when the user has none yet. */
	private static JsonArray array(JsonObject user, String name) {
		if (!user.has(name)) {
			user.add(name, new JsonArray());
		}
		return user.getAsJsonArray(name);
	}

	private static String next(StubServer s, String prefix) {
		int n = s.data.has("accountSeq") ? s.data.get("accountSeq").getAsInt() + 1 : 1;
		s.data.addProperty("accountSeq", n);
		return prefix + n;
	}

	// ---- login, profile, message codes, passwords ----

	static JsonObject customer(JsonObject user) {
		JsonObject c = new JsonObject();
		c.addProperty("uid", text(user, "username"));
		c.addProperty("phoneNumber", text(user, "username"));
		c.addProperty("firstName", text(user, "firstName"));
		c.addProperty("nickname", text(user, "nickname"));
		c.addProperty("headImg", text(user, "headImg"));
		c.addProperty("userSex", text(user, "sex"));
		c.addProperty("birthday", text(user, "birthday"));
		c.add("principalGroupUids", user.has("groups") ? user.get("groups").deepCopy() : new JsonArray());
		for (JsonElement a : array(user, "addresses")) {
			if ("true".equals(text(a.getAsJsonObject(), "defaultAddress"))) {
				c.add("defaultBillingAddress", a.deepCopy());
			}
		}
		return c;
	}

	/** LoginInfo: the customer and a new token that later calls carry. */
	private static JsonObject loginInfo(StubServer s, JsonObject user) {
		JsonObject token = new JsonObject();
		token.addProperty("access_token", s.issueToken(user.get("username").getAsString()));
		token.addProperty("token_type", "bearer");
		token.addProperty("refresh_token", UUID.randomUUID().toString());
		token.addProperty("expires", "43199");
		JsonObject info = new JsonObject();
		info.add("customer", customer(user));
		info.add("token", token);
		return info;
	}

	static JsonObject login(StubServer s, StubServer.Call call) {
		JsonObject user = StubServer.find(s.data.getAsJsonArray("users"), "username", String.valueOf(call.param("username")));
		if (user == null || !text(user, "password").equals(call.param("password"))) {
			return refuse("用户名或密码错误");
		}
		return StubServer.ok(loginInfo(s, user));
	}

	static JsonObject updateCustomer(StubServer.Call call, JsonObject user) {
		String[][] fields = {{"headImg", "headImg"}, {"nickName", "nickname"}, {"sex", "sex"}, {"birth", "birthday"}};
		for (String[] f : fields) {
			if (!empty(call.param(f[0]))) {
				user.addProperty(f[1], call.param(f[0]));
			}
		}
		return StubServer.ok(customer(user));
	}

	/** Makes a six-digit code for the phone and keeps it; a code sent less than a minute ago stands (150). */
	static JsonObject sendCode(StubServer s, StubServer.Call call, String purpose) {
		String mobile = call.param("mobile");
		if (mobile == null || !mobile.matches(MOBILE)) {
			return refuse("手机号码格式不正确");
		}
		boolean known = StubServer.find(s.data.getAsJsonArray("users"), "username", mobile) != null;
		if ("register".equals(purpose) && known) {
			return refuse("该手机号已注册");
		}
		if ("forget".equals(purpose) && !known) {
			return refuse("该手机号尚未注册");
		}
		JsonObject codes = s.data.getAsJsonObject("captchas");
		JsonObject old = codes.getAsJsonObject(purpose + ":" + mobile);
		if (old != null && System.currentTimeMillis() - old.get("sent").getAsLong() < 60000) {
			return StubServer.answer(150, "验证码已发送，请稍后再试", null);
		}
		JsonObject code = new JsonObject();
		code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
		code.addProperty("sent", System.currentTimeMillis());
		codes.add(purpose + ":" + mobile, code);
		return StubServer.ok(null);
	}

	/** null when the call's authenticationCode is the one kept for its mobile, else the refusal. */
	static JsonObject checkCode(StubServer s, StubServer.Call call, String purpose) {
		JsonObject kept = s.data.getAsJsonObject("captchas").getAsJsonObject(purpose + ":" + call.param("mobile"));
		if (kept == null || !kept.get("code").getAsString().equals(call.param("authenticationCode"))) {
			return refuse("验证码错误");
		}
		return null;
	}

	static JsonObject register(StubServer s, StubServer.Call call) {
		JsonObject refusal = checkCode(s, call, "register");
		if (refusal != null) {
			return refusal;
		}
		String mobile = call.param("mobile");
		JsonArray users = s.data.getAsJsonArray("users");
		if (StubServer.find(users, "username", mobile) != null) {
			return refuse("该手机号已注册");
		}
		String password = String.valueOf(call.param("password"));
		if (password.length() < 4 || password.length() > 18) {
			return refuse("密码长度为4到18位");
		}
		JsonObject user = new JsonObject();
		user.addProperty("username", mobile);
		user.addProperty("password", password);
		user.addProperty("nickname", "");
		user.addProperty("firstName", mobile);
		if (call.param("referee") != null) {
			user.addProperty("referee", call.param("referee"));
		}
		user.add("cart", new JsonArray());
		users.add(user);
		s.data.getAsJsonObject("captchas").remove("register:" + mobile);
		return StubServer.ok(loginInfo(s, user));
	}

	/** Forgotten password: the kept code and the phone set a new password (no login). */
	static JsonObject resetPassword(StubServer s, StubServer.Call call) {
		JsonObject refusal = checkCode(s, call, "forget");
		if (refusal != null) {
			return refusal;
		}
		JsonObject user = StubServer.find(s.data.getAsJsonArray("users"), "username", call.param("mobile"));
		String password = String.valueOf(call.param("newPassword"));
		if (password.length() < 4 || password.length() > 18) {
			return refuse("密码长度为4到18位");
		}
		user.addProperty("password", password);
		s.data.getAsJsonObject("captchas").remove("forget:" + call.param("mobile"));
		return StubServer.ok(null);
	}

	static JsonObject changePassword(StubServer.Call call, JsonObject user) {
		if (!text(user, "password").equals(call.param("oldPassword"))) {
			return refuse("原密码错误");
		}
		String password = String.valueOf(call.param("newPassword"));
		if (password.length() < 4 || password.length() > 18) {
			return refuse("密码长度为4到18位");
		}
		user.addProperty("password", password);
		return StubServer.ok(null);
	}

	/** The CMS keeps an uploaded head picture under a new name and answers its path (served by /cms/pic.php). */
	static JsonObject headIcon(StubServer s, StubServer.Call call) {
		JsonObject user = StubServer.find(s.data.getAsJsonArray("users"), "username", String.valueOf(call.param("uid")));
		if (user == null) {
			return refuse("用户不存在");
		}
		JsonObject icon = new JsonObject();
		icon.addProperty("img", "/pic.php?img=Uploads/head/" + next(s, user.get("username").getAsString() + "-") + ".jpg");
		return StubServer.ok(icon);
	}

	static JsonObject serviceTels(StubServer s) {
		JsonArray out = new JsonArray();
		for (JsonElement tel : s.data.getAsJsonArray("serviceTels")) {
			JsonObject item = new JsonObject();
			item.add("productname", tel);
			out.add(item);
		}
		return StubServer.ok(out);
	}

	/** The app config's certificates: names and picture addresses on this server. */
	static JsonObject certificates(StubServer s, StubServer.Call call) {
		if (!"wap.lorvodor.certificates".equals(call.param("key"))) {
			return StubServer.answer(404, "没有该配置", null);
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("certificates")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.add("certificate_code", c.get("certificate_code"));
			item.add("certificate_name", c.get("certificate_name"));
			JsonArray pics = new JsonArray();
			for (JsonElement p : c.getAsJsonArray("pics")) {
				pics.add("http://" + call.host + "/cms/pic.php?img=" + p.getAsString());
			}
			item.addProperty("has_pic", pics.size() > 0 ? "1" : "0");
			item.add("certificate_pics", pics);
			list.add(item);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StubServer.ok(data);
	}

	// ---- regions and addresses ----

	private static JsonObject region(StubServer s, String isocode, String type, String parent) {
		JsonObject r = StubServer.find(s.data.getAsJsonArray("regions"), "isocode", String.valueOf(isocode));
		if (r == null || !r.get("type").getAsString().equals(type) || !r.get("parent").getAsString().equals(parent)) {
			return null;
		}
		JsonObject out = new JsonObject();
		out.add("code", r.get("isocode"));
		out.add("isocode", r.get("isocode"));
		out.add("name", r.get("name"));
		return out;
	}

	/** The regions of one type under a parent ("CN" for the provinces). */
	static JsonObject regions(StubServer s, String parent, String type) {
		JsonArray list = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("regions")) {
			JsonObject r = region(s, e.getAsJsonObject().get("isocode").getAsString(), type, parent);
			if (r != null) {
				list.add(r);
			}
		}
		JsonObject data = new JsonObject();
		data.add("chainRegionWsDTOList", list);
		return StubServer.ok(data);
	}

	static JsonObject addressList(JsonArray addresses) {
		JsonObject data = new JsonObject();
		data.add("addressWsDTOList", addresses.deepCopy());
		return StubServer.ok(data);
	}

	/** Adds (pk null) or edits an address; the four region levels must chain; a default one or the first one becomes the only default. */
	static JsonObject saveAddress(StubServer s, StubServer.Call call, JsonObject user, String pk) {
		JsonArray addresses = array(user, "addresses");
		JsonObject address = pk == null ? new JsonObject() : StubServer.find(addresses, "pk", pk);
		if (address == null) {
			return refuse("地址不存在");
		}
		if (empty(call.param("firstName"))) {
			return refuse("收货人不能为空");
		}
		if (call.param("cellPhone") == null || !call.param("cellPhone").matches(MOBILE)) {
			return refuse("手机号码格式不正确");
		}
		JsonObject region = region(s, call.param("regionIso"), "region", "CN");
		JsonObject city = region == null ? null : region(s, call.param("cityCode"), "city", region.get("isocode").getAsString());
		JsonObject district = city == null ? null : region(s, call.param("cityDistrictCode"), "district", city.get("isocode").getAsString());
		JsonObject street = district == null ? null : region(s, call.param("streetCode"), "street", district.get("isocode").getAsString());
		if (street == null) {
			return refuse("所在地区不正确");
		}
		if (empty(call.param("line1"))) {
			return refuse("详细地址不能为空");
		}
		if (pk == null) {
			address.addProperty("pk", next(s, "A"));
			addresses.add(address);
		}
		address.addProperty("firstName", call.param("firstName"));
		address.addProperty("cellphone", call.param("cellPhone"));
		address.addProperty("line1", call.param("line1"));
		JsonObject country = new JsonObject();
		country.addProperty("isocode", "CN");
		country.addProperty("name", "中国");
		address.add("country", country);
		address.add("region", region);
		address.add("city", city);
		address.add("cityDistrict", district);
		address.add("streetData", street);
		address.addProperty("defaultAddress", false);
		if ("true".equals(call.param("defaultAddress")) || addresses.size() == 1) {
			setDefault(user, address.get("pk").getAsString());
		}
		return StubServer.ok(null);
	}

	/** Deletes an address or a pickup point of the user. */
	static JsonObject deleteAddress(JsonObject user, String pk) {
		for (String list : new String[]{"addresses", "storeAddresses"}) {
			for (Iterator<JsonElement> it = array(user, list).iterator(); it.hasNext(); ) {
				if (it.next().getAsJsonObject().get("pk").getAsString().equals(pk)) {
					it.remove();
					return StubServer.ok(null);
				}
			}
		}
		return refuse("地址不存在");
	}

	static JsonObject setDefault(JsonObject user, String pk) {
		JsonArray addresses = array(user, "addresses");
		if (StubServer.find(addresses, "pk", pk) == null) {
			return refuse("地址不存在");
		}
		for (JsonElement e : addresses) {
			e.getAsJsonObject().addProperty("defaultAddress", e.getAsJsonObject().get("pk").getAsString().equals(pk));
		}
		return StubServer.ok(null);
	}

	static JsonObject saveStoreAddress(StubServer s, StubServer.Call call, JsonObject user) {
		if (empty(call.param("firstName")) || empty(call.param("line1"))) {
			return refuse("收货人和门店地址不能为空");
		}
		if (call.param("cellPhone") == null || !call.param("cellPhone").matches(MOBILE)) {
			return refuse("手机号码格式不正确");
		}
		JsonObject address = new JsonObject();
		address.addProperty("pk", next(s, "S"));
		address.addProperty("firstName", call.param("firstName"));
		address.addProperty("cellphone", call.param("cellPhone"));
		address.addProperty("line1", call.param("line1"));
		address.addProperty("landlinePhonePart1", call.param("phone1"));
		address.addProperty("landlinePhonePart2", call.param("phone2"));
		address.addProperty("landlinePhonePart3", call.param("phone3"));
		array(user, "storeAddresses").add(address);
		return StubServer.ok(null);
	}

	// ---- vouchers ----

	private static Date time(String value) {
		try {
			return new SimpleDateFormat(value.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd").parse(value);
		} catch (ParseException | RuntimeException e) {
			return null;
		}
	}

	/** Whether a time of the data ("yyyy-MM-dd" ends with its day) lies before now. */
	private static boolean past(String value) {
		Date date = time(value.length() == 10 ? value + "T23:59:59" : value);
		return date != null && date.before(new Date());
	}

	/** The user's online vouchers: unused and running (isUsed=false), used (isUsed=true) or expired unused (isExpired=true). */
	static JsonObject vouchers(StubServer.Call call, JsonObject user) {
		boolean wantExpired = "true".equals(call.param("isExpired"));
		boolean wantUsed = "true".equals(call.param("isUsed"));
		JsonArray list = new JsonArray();
		for (JsonElement e : array(user, "vouchers")) {
			JsonObject v = e.getAsJsonObject().deepCopy();
			boolean used = v.has("used") && v.get("used").getAsBoolean();
			boolean expired = !used && past(text(v, "endTime"));
			if (wantExpired ? expired : wantUsed ? used : !used && !expired) {
				v.addProperty("used", used);
				v.addProperty("expired", expired);
				v.addProperty("invalid", used || expired);
				list.add(v);
			}
		}
		JsonObject data = new JsonObject();
		data.add("voucherDTOs", list);
		return StubServer.ok(data);
	}

	/** The user's CRM (in-store) vouchers of one stage: 0 usable, 1 used, 2 expired, 3 withdrawn. */
	static JsonObject crmVouchers(StubServer.Call call, JsonObject user) {
		JsonArray list = new JsonArray();
		for (JsonElement e : array(user, "offlineVouchers")) {
			JsonObject v = e.getAsJsonObject().deepCopy();
			if ("0".equals(text(v, "stage")) && past(text(v, "exp_date"))) {
				v.addProperty("stage", "2");
			}
			if (text(v, "stage").equals(call.param("code"))) {
				list.add(v);
			}
		}
		JsonObject data = new JsonObject();
		data.add("voucherlist", list);
		return StubServer.ok(data);
	}

	private static boolean received(JsonObject user, String promotionCode) {
		for (JsonElement e : array(user, "vouchers")) {
			JsonObject data = e.getAsJsonObject().getAsJsonObject("voucherData");
			if (data != null && promotionCode.equals(text(data, "code"))) {
				return true;
			}
		}
		return false;
	}

	/** The voucher offers to take, one page, each marked received, expired or all taken for the customer. */
	static JsonObject offers(StubServer s, StubServer.Call call) {
		JsonObject user = StubServer.find(s.data.getAsJsonArray("users"), "username", String.valueOf(call.param("customerID")));
		if (user == null) {
			return refuse("用户不存在");
		}
		JsonArray all = s.data.getAsJsonArray("voucherOffers");
		int page = Integer.parseInt(call.param("currentPage"));
		int size = Integer.parseInt(call.param("pageSize"));
		JsonArray list = new JsonArray();
		for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
			JsonObject o = all.get(i).getAsJsonObject();
			JsonObject info = new JsonObject();
			for (String f : new String[]{"promotionCode", "description", "userDesc", "value", "currencyactive"}) {
				info.add(f, o.get(f));
			}
			if (o.has("currency")) {
				info.add("currencySymbol", o.getAsJsonObject("currency").get("symbol"));
				info.add("currencyName", o.getAsJsonObject("currency").get("name"));
			}
			info.addProperty("start_time", text(o, "start_time").substring(0, 10));
			info.addProperty("end_time", text(o, "end_time").substring(0, 10));
			info.addProperty("isReceived", received(user, text(o, "promotionCode")));
			info.addProperty("expired", past(text(o, "end_time")));
			info.addProperty("broughtOut", o.get("taken").getAsInt() >= o.get("quantity").getAsInt());
			info.addProperty("voucherType", "3");
			list.add(info);
		}
		JsonObject pagination = StubServer.pagination(page, size, all.size());
		JsonObject data = new JsonObject();
		data.add("voucherInfoDTOList", list);
		data.add("pagination", pagination);
		return StubServer.ok(data);
	}

	/** Takes one voucher of an offer into the user's vouchers. */
	static JsonObject takeOffer(StubServer s, StubServer.Call call, JsonObject user) {
		String code = String.valueOf(call.param("promotionCode"));
		JsonObject offer = StubServer.find(s.data.getAsJsonArray("voucherOffers"), "promotionCode", code);
		if (offer == null) {
			return refuse("优惠券不存在");
		}
		if (past(text(offer, "end_time"))) {
			return refuse("优惠券过期了");
		}
		if (offer.get("taken").getAsInt() >= offer.get("quantity").getAsInt()) {
			return refuse("已经领完了");
		}
		if (received(user, code)) {
			return refuse("您已领取过该优惠券");
		}
		offer.addProperty("taken", offer.get("taken").getAsInt() + 1);
		JsonObject data = new JsonObject();
		data.addProperty("code", code);
		data.add("name", offer.get("name"));
		data.add("value", offer.get("value"));
		data.add("description", offer.get("userDesc"));
		give(user, next(s, code + "-"), text(offer, "start_time"), text(offer, "end_time"), data, offer);
		return StubServer.ok(null);
	}

	/**
	 * Gives the user a voucher in the shape every held voucher has, the seeded ones too, and Orders applies it by:
	 * voucherData with the rule's currency (a value in yuan; none: a percentage) and free shipping (none: no), the
	 * rule's threshold (none: 0.00), unused from start to end.
	 */
	static void give(JsonObject user, String voucherCode, String start, String end, JsonObject data, JsonObject rule) {
		data.addProperty("freeShipping", rule.has("freeShipping") && rule.get("freeShipping").getAsBoolean());
		if (rule.has("currency")) {
			data.add("currency", rule.get("currency").deepCopy());
		}
		JsonObject voucher = new JsonObject();
		voucher.addProperty("voucherCode", voucherCode);
		voucher.addProperty("threshold", rule.has("threshold") ? text(rule, "threshold") : "0.00");
		voucher.addProperty("startTime", start);
		voucher.addProperty("endTime", end);
		voucher.addProperty("used", false);
		voucher.add("voucherData", data);
		array(user, "vouchers").add(voucher);
	}

	/** Redeems a CRM voucher code once into the user's in-store vouchers. */
	static JsonObject redeemCode(StubServer s, StubServer.Call call, JsonObject user) {
		JsonObject code = StubServer.find(s.data.getAsJsonArray("crmCodes"), "code", String.valueOf(call.param("code")));
		if (code == null) {
			return refuse("优惠券码无效");
		}
		if (!text(code, "redeemedBy").isEmpty()) {
			return refuse("该优惠券码已被兑换");
		}
		code.addProperty("redeemedBy", text(user, "username"));
		JsonObject voucher = code.deepCopy();
		voucher.remove("redeemedBy");
		voucher.addProperty("gen_dttime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		voucher.addProperty("stage", "0");
		array(user, "offlineVouchers").add(voucher);
		return StubServer.ok(null);
	}
}
