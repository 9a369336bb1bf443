package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stands for the shop's start-up calls: the CMS home theme (HttpLoad.ThemeModule.getIndexTheme /
 * getSXIndexTheme), the version check and its file, the cart badge and the unread message count.
 */
class Shop {

	static void register(StubServer s) {
		s.on("/yxtcms/index.php?s=/Admin/Api/area/city/*", call -> homeTheme(s, call.rest));
		s.on("/lorvodor/index.php?s=/Mapi/Version/yxtversion/version", call -> version(s, call));
		s.on("/download/*", call -> download(call.rest));
		s.on("/yxtws/v2/lorvodor/app/cart/getCartNum", call -> cartNumber(s, call));
		s.on("/yxtws/v2/lorvodor/message/getNewMessageSizeByType", call -> messageSize(s, call));
	}

	/** The home's theme groups of an area ("yunnan1", "shanxi"), products and categories filled in from the data. */
	static JsonObject homeTheme(StubServer s, String area) {
		JsonObject home = s.data.getAsJsonObject("home");
		if (!home.has(area)) {
			return StubServer.answer(404, "该地区暂无首页数据", null);
		}
		JsonArray groups = new JsonArray();
		int g = 0;
		for (JsonElement ge : home.getAsJsonArray(area)) {
			JsonObject group = ge.getAsJsonObject();
			JsonArray items = new JsonArray();
			int i = 0;
			for (JsonElement ie : group.getAsJsonArray("items")) {
				JsonObject item = themeItem(s, ie.getAsJsonObject());
				if (item != null) {
					item.addProperty("id", (++g) + "");
					item.addProperty("sort", (++i) + "");
					item.addProperty("hmid", groups.size() + 1 + "");
					item.addProperty("status", "1");
					items.add(item);
				}
			}
			JsonObject out = new JsonObject();
			out.addProperty("module", group.get("module").getAsString());
			out.add("datalist", items);
			groups.add(out);
		}
		return StubServer.ok(groups);
	}

	/** One ThemeItem: a product (link 1), a category (link 2) or a plain picture/text link as the data gives it. */
	private static JsonObject themeItem(StubServer s, JsonObject in) {
		JsonObject out = new JsonObject();
		if (in.has("product")) {
			JsonObject p = StubServer.find(s.data.getAsJsonArray("products"), "code", in.get("product").getAsString());
			if (p == null) {
				return null;
			}
			out.addProperty("urltype", "1");
			out.addProperty("url", p.get("code").getAsString());
			out.addProperty("productname", p.get("name").getAsString());
			out.addProperty("productcomment", p.get("comment").getAsString());
			out.addProperty("price", p.get("price").getAsString());
			out.addProperty("saleprice", p.get("saleprice").getAsString());
			out.addProperty("image", p.get("image").getAsString());
			out.addProperty("producttype", p.get("type").getAsString());
		} else if (in.has("category")) {
			JsonObject c = StubServer.find(s.data.getAsJsonArray("categories"), "code", in.get("category").getAsString());
			if (c == null) {
				return null;
			}
			out.addProperty("urltype", "2");
			out.addProperty("url", c.get("code").getAsString());
			out.addProperty("productname", c.get("name").getAsString());
			out.addProperty("image", c.get("image").getAsString());
		} else {
			out.addProperty("urltype", in.get("urltype").getAsString());
			out.addProperty("url", in.get("url").getAsString());
			if (in.has("title")) {
				out.addProperty("productname", in.get("title").getAsString());
			}
		}
		for (String f : new String[]{"image", "width", "height"}) {
			if (in.has(f)) {
				out.addProperty(f, in.get(f).getAsString());
			}
		}
		return out;
	}

	/** The newest app version; loadurl is served by this server. */
	static JsonObject version(StubServer s, StubServer.Call call) {
		JsonObject v = s.data.getAsJsonObject("version");
		JsonObject out = new JsonObject();
		out.addProperty("version", v.get("version").getAsInt());
		out.addProperty("loadurl", "http://" + call.host + v.get("loadurl").getAsString());
		return StubServer.ok(out);
	}

	/** A file of stubs/server/data/download (the version's package), byte for byte; 404 state if there is none. */
	static Object download(String name) {
		try (InputStream in = Shop.class.getResourceAsStream("/download/" + name)) {
			return in == null || name.contains("..") ? StubServer.answer(404, "文件不存在", null) : in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sum of the quantities in the caller's cart. */
	static JsonObject cartNumber(StubServer s, StubServer.Call call) {
		JsonObject user = s.user(call);
		if (user == null) {
			return StubServer.loginFirst();
		}
		int n = 0;
		for (JsonElement e : user.getAsJsonArray("cart")) {
			n += e.getAsJsonObject().get("qty").getAsInt();
		}
		JsonObject out = new JsonObject();
		out.addProperty("value", n);
		return StubServer.ok(out);
	}

	/** The caller's unread messages of one type (0: all types); messageSize only when there are any (the app's rule). */
	static JsonObject messageSize(StubServer s, StubServer.Call call) {
		JsonObject user = s.user(call);
		if (user == null) {
			return StubServer.loginFirst();
		}
		String type = call.param("messageType");
		int n = 0;
		for (JsonElement e : s.data.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("user").getAsString().equals(user.get("username").getAsString()) && !m.get("read").getAsBoolean()
					&& ("0".equals(type) || m.get("type").getAsString().equals(type))) {
				n++;
			}
		}
		JsonObject out = new JsonObject();
		if (n > 0) {
			out.addProperty("messageSize", n + "");
		}
		out.addProperty("type", type);
		return StubServer.ok(out);
	}
}
