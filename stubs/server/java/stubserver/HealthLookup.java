/*
 * Registers handlers on the stub server that answer the health app's disease, symptom and drug
 * lookups from the healthLookup section merged in from health-lookup.json. Disease and symptom
 * searches filter the diseases or symptoms list with a predicate, copy each record's capitalised
 * fields plus a picture link on the requesting host, and return one page. Drug calls wrap their
 * results in a status object, which is "1" with a message when nothing matches. The per-user
 * history object is shared, changing state: getYaoList puts the searched word first, drops its
 * earlier copy and keeps at most ten words, and clearHistorySearchWords removes the user's entry.
 * Paging values that are missing or can't be parsed fall back to page 1 and size 10, and values
 * below 1 become 1.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands for the health module's lookup servers (com.obvevia): the disease and symptom database (its
 * populations, departments, body parts, searches and details, the *.ashx calls) and the drug library
 * (disease tree, generic names, drugs, search tips, history and hot words, barcodes, instruction pages).
 * Data: health-lookup.json; fields named as in the beans are answered as they are, lower-case ones link.
 */
class HealthLookup {

	static void register(StubServer s) {
		s.merge("/health-lookup.json");
		s.on("/GetList_RenQun.ashx", call -> crowds(s));
		s.on("/SearchJiBingByRenQun.ashx", call -> diseasesOfCrowd(s, call.param("RenQun")));
		s.on("/GetList_KeShi.ashx", call -> departments(s));
		s.on("/GetList_ZiKeShi.ashx", call -> subDepartments(s, call.param("Keshi")));
		s.on("/GetList_ShenTiBuWei.ashx", call -> bodyParts(s));
		s.on("/GetList_JuTiBuWei.ashx", call -> subParts(s, call.param("buwei")));
		s.on("/SearchByName.ashx", call -> {
			String word = String.valueOf(call.param("s"));
			return search(s, call, o -> o.get("MingCheng").getAsString().contains(word)
					|| o.get("Pinyin").getAsString().startsWith(word.toLowerCase()));
		});
		s.on("/SearchByKeShi.ashx", call -> search(s, call,
				o -> o.get("dept").getAsString().equals(call.param("Keshi") + "/" + call.param("ZiKeshi"))));
		s.on("/SearchByBuWei.ashx", call -> search(s, call,
				o -> o.getAsJsonArray("parts").contains(new JsonPrimitive(call.param("ShenTiBuWei") + "/" + call.param("JuTiBuWei")))));
		s.on("/GetJiBing.ashx", call -> diseaseDetail(s, call));
		s.on("/GetZhengZhuang.ashx", call -> symptomDetail(s, call));
		s.on("/diseaseTree.json", call -> diseaseTree(s, call));
		s.on("/j/weixin/search/getTYMCList", call -> genericsOfDisease(s, call));
		s.on("/j/weixin/search/getYaoList", call -> drugs(s, call));
		s.on("/j/weixin/search/getTips", call -> tips(s, call.param("name")));
		s.on("/j/myshop/searchwords/getHistoryAndHotSearchWords", call -> words(s, call.param("userId")));
		s.on("/j/myshop/searchwords/clearHistorySearchWords", call -> {
			data(s).getAsJsonObject("history").remove(String.valueOf(call.param("userId")));
			return words(s, call.param("userId"));
		});
		s.on("/j/weixin/search/getYaoInfoByTM", call -> byBarcode(s, call));
		s.on("/j/weixin/search/instructions", call -> instructions(s, call.param("id")));
	}

	private static JsonObject data(StubServer s) {
		return s.data.getAsJsonObject("healthLookup");
	}

	private static JsonArray list(StubServer s, String name) {
		return data(s).getAsJsonArray(name);
	}

	private static JsonObject named(String field, String value) {
		JsonObject o = new JsonObject();
		o.addProperty(field, value);
		return o;
	}

	// ---- disease and symptom database ----

	static JsonObject crowds(StubServer s) {
		JsonArray out = new JsonArray();
		for (JsonElement c : list(s, "crowds")) {
			out.add(named("MingCheng", c.getAsString()));
		}
		JsonObject o = new JsonObject();
		o.add("List_RenQun", out);
		return o;
	}

	/** The diseases of a population: a bare array of {ID, MingCheng}. */
	static JsonArray diseasesOfCrowd(StubServer s, String crowd) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(s, "diseases")) {
			JsonObject d = e.getAsJsonObject();
			for (JsonElement c : d.getAsJsonArray("crowds")) {
				if (c.getAsString().equals(crowd)) {
					JsonObject x = named("MingCheng", d.get("MingCheng").getAsString());
					x.add("ID", d.get("ID"));
					out.add(x);
				}
			}
		}
		return out;
	}

	static JsonObject departments(StubServer s) {
		JsonArray out = new JsonArray();
		for (String k : data(s).getAsJsonObject("departments").keySet()) {
			out.add(named("KeShi", k));
		}
		JsonObject o = new JsonObject();
		o.add("List_KeShi", out);
		return o;
	}

	static JsonObject subDepartments(StubServer s, String keShi) {
		JsonArray out = new JsonArray();
		JsonArray children = keShi == null ? null : data(s).getAsJsonObject("departments").getAsJsonArray(keShi);
		if (children != null) {
			for (JsonElement z : children) {
				JsonObject x = named("KeShi", keShi);
				x.addProperty("ZiKeShi", z.getAsString());
				out.add(x);
			}
		}
		JsonObject o = new JsonObject();
		o.add("List_ZiKeShi", out);
		return o;
	}

	static JsonObject bodyParts(StubServer s) {
		JsonArray out = new JsonArray();
		for (String b : data(s).getAsJsonObject("bodyParts").keySet()) {
			out.add(named("ShenTiBuWei", b));
		}
		JsonObject o = new JsonObject();
		o.add("List_ShenTiBuWei", out);
		return o;
	}

	static JsonObject subParts(StubServer s, String part) {
		JsonArray out = new JsonArray();
		JsonArray parts = part == null ? null : data(s).getAsJsonObject("bodyParts").getAsJsonArray(part);
		if (parts != null) {
			for (JsonElement j : parts) {
				JsonObject x = named("ShenTiBuWei", part);
				x.addProperty("JuTiBuWei", j.getAsString());
				out.add(x);
			}
		}
		JsonObject o = new JsonObject();
		o.add("List_JuTiBuWei", out);
		return o;
	}

	/** One page of diseases (datatype JB) or symptoms (ZZ) that match, as SearchDirEntity. */
	static JsonObject search(StubServer s, StubServer.Call call, Predicate<JsonObject> match) {
		String type = call.param("datatype");
		JsonArray hits = new JsonArray();
		for (JsonElement e : list(s, "ZZ".equals(type) ? "symptoms" : "diseases")) {
			JsonObject o = e.getAsJsonObject();
			if (match.test(o)) {
				JsonObject hit = new JsonObject();
				hit.addProperty("DataType", "ZZ".equals(type) ? "ZZ" : "JB");
				hit.add("Pinyin", o.get("Pinyin"));
				hit.add("Entity", entity(o, call, type));
				hits.add(hit);
			}
		}
		int size = number(call.param("pagesize"), 10);
		int page = number(call.param("page"), 1);
		int pages = (hits.size() + size - 1) / size;
		JsonObject out = new JsonObject();
		out.add("DataCollection", slice(hits, page, size));
		out.addProperty("PageCount", pages);
		out.addProperty("PageSize", size);
		out.addProperty("CurrentPage", page);
		out.addProperty("IsLastPage", page >= pages);
		return out;
	}

	/** The record's own (capitalised) fields and a picture on this server. */
	private static JsonObject entity(JsonObject o, StubServer.Call call, String type) {
		JsonObject out = new JsonObject();
		for (Map.Entry<String, JsonElement> f : o.entrySet()) {
			if (Character.isUpperCase(f.getKey().charAt(0)) && !f.getKey().equals("Pinyin")) {
				out.add(f.getKey(), f.getValue());
			}
		}
		out.addProperty("TuPian", "http://" + call.host + "/service/pic.php?img=" + type + o.get("ID").getAsString());
		return out;
	}

	private static JsonObject byId(StubServer s, String name, String id) {
		for (JsonElement e : list(s, name)) {
			if (e.getAsJsonObject().get("ID").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A disease (SearchChildEntity); an unknown id answers null. */
	static JsonElement diseaseDetail(StubServer s, StubServer.Call call) {
		JsonObject d = byId(s, "diseases", call.param("id"));
		return d == null ? JsonNull.INSTANCE : entity(d, call, "JB");
	}

	/** A symptom with the diseases it may point to (SymptomDirEntity). */
	static JsonElement symptomDetail(StubServer s, StubServer.Call call) {
		JsonObject z = byId(s, "symptoms", call.param("id"));
		if (z == null) {
			return JsonNull.INSTANCE;
		}
		JsonArray sick = new JsonArray();
		for (JsonElement id : z.getAsJsonArray("diseases")) {
			JsonObject d = byId(s, "diseases", id.getAsString());
			JsonObject x = named("JiBingID", id.getAsString());
			x.add("MingCheng", d.get("MingCheng"));
			x.addProperty("JiuZhenKeShi", d.get("dept").getAsString().replaceFirst("^.*/", ""));
			sick.add(x);
		}
		JsonObject out = new JsonObject();
		out.add("ZhengZhuang", entity(z, call, "ZZ"));
		out.add("XiangGuanJiBing", sick);
		return out;
	}

	// ---- drug library ----

	private static JsonObject status(String status, String description) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		if (description != null) {
			o.addProperty("description", description);
		}
		return o;
	}

	/** The disease tree (MenuEntity): groups with their diseases. */
	static JsonObject diseaseTree(StubServer s, StubServer.Call call) {
		JsonArray groups = new JsonArray();
		for (JsonElement e : list(s, "diseaseTree")) {
			JsonObject g = e.getAsJsonObject();
			JsonArray items = new JsonArray();
			for (JsonElement id : g.getAsJsonArray("diseases")) {
				JsonObject item = named("id", id.getAsString());
				item.add("name", byId(s, "diseases", id.getAsString()).get("MingCheng"));
				items.add(item);
			}
			JsonObject out = named("name", g.get("name").getAsString());
			out.addProperty("img", "http://" + call.host + "/service/pic.php?img=tree" + groups.size());
			out.add("symptom", items);
			groups.add(out);
		}
		JsonObject o = status("0", null);
		o.add("data", groups);
		return o;
	}

	/** The generic drug names for a disease, a page of YaoPinEntity {name, remark}. */
	static JsonObject genericsOfDisease(StubServer s, StubServer.Call call) {
		JsonArray hits = new JsonArray();
		for (JsonElement e : list(s, "generics")) {
			JsonObject g = e.getAsJsonObject();
			for (JsonElement id : g.getAsJsonArray("diseases")) {
				if (id.getAsString().equals(call.param("diseaseId"))) {
					JsonObject x = named("name", g.get("tymc").getAsString());
					x.add("remark", g.get("remark"));
					hits.add(x);
				}
			}
		}
		return page(hits, call, "暂无治疗该疾病的药品");
	}

	/** The drugs whose generic or own name holds tymc, a page of YaoPinEntity; the word joins the user's history. */
	static JsonObject drugs(StubServer s, StubServer.Call call) {
		String word = call.param("tymc") == null ? "" : call.param("tymc");
		if (call.param("userId") != null && !word.isEmpty()) {
			remember(s, call.param("userId"), word);
		}
		JsonArray hits = new JsonArray();
		for (JsonElement e : list(s, "drugs")) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("tymc").getAsString().contains(word) || d.get("name").getAsString().contains(word)) {
				JsonObject x = new JsonObject();
				for (String f : new String[]{"name", "tymc", "guiGe", "company"}) {
					x.add(f, d.get(f));
				}
				String id = d.get("id").getAsString();
				x.addProperty("img", "http://" + call.host + "/service/pic.php?img=" + id);
				x.addProperty("url", instructionsUrl(call, id));
				hits.add(x);
			}
		}
		return page(hits, call, "没有找到相关药品");
	}

	private static JsonObject page(JsonArray hits, StubServer.Call call, String none) {
		if (hits.size() == 0) {
			return status("1", none);
		}
		int size = number(call.param("pageSize"), 10);
		JsonObject page = new JsonObject();
		page.addProperty("totalPage", (hits.size() + size - 1) / size);
		page.add("list", slice(hits, number(call.param("pageNo"), 1), size));
		JsonObject o = status("0", null);
		o.add("data", page);
		return o;
	}

	private static void remember(StubServer s, String user, String word) {
		JsonObject all = data(s).getAsJsonObject("history");
		JsonArray words = all.has(user) ? all.getAsJsonArray(user) : new JsonArray();
		JsonArray out = new JsonArray();
		out.add(word);
		for (JsonElement w : words) {
			if (!w.getAsString().equals(word) && out.size() < 10) {
				out.add(w);
			}
		}
		all.add(user, out);
	}

	/** Generic names holding what is typed (SearchViewEntity). */
	static JsonObject tips(StubServer s, String typed) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(s, "generics")) {
			JsonElement tymc = e.getAsJsonObject().get("tymc");
			if (typed != null && tymc.getAsString().contains(typed)) {
				out.add(tymc);
			}
		}
		JsonObject o = status("0", null);
		o.add("data", out);
		return o;
	}

	/** Hot words and the user's history (SerchHistoryEntity). */
	static JsonObject words(StubServer s, String user) {
		JsonObject history = data(s).getAsJsonObject("history");
		JsonObject words = new JsonObject();
		words.add("hotwords", list(s, "hotwords"));
		words.add("history", history.has(String.valueOf(user)) ? history.get(String.valueOf(user)) : new JsonArray());
		JsonObject o = status("0", null);
		o.add("data", words);
		return o;
	}

	/** A barcode to its drug's instruction page (Huifu). */
	static JsonObject byBarcode(StubServer s, StubServer.Call call) {
		JsonObject d = StubServer.find(list(s, "drugs"), "barcode", String.valueOf(call.param("code")));
		if (d == null) {
			return status("1", "没有找到该条形码对应的药品");
		}
		JsonObject o = status("0", null);
		o.addProperty("data", instructionsUrl(call, d.get("id").getAsString()));
		return o;
	}

	private static String instructionsUrl(StubServer.Call call, String id) {
		return "http://" + call.host + "/j/weixin/search/instructions?id=" + id;
	}

	/** A drug's instructions as a web page. */
	static Object instructions(StubServer s, String id) {
		JsonObject d = StubServer.find(list(s, "drugs"), "id", String.valueOf(id));
		if (d == null) {
			return new StubServer.Page("<html><body>没有该药品</body></html>");
		}
		JsonObject g = StubServer.find(list(s, "generics"), "tymc", d.get("tymc").getAsString());
		return new StubServer.Page("<html><head><meta charset=\"utf-8\"><title>" + d.get("name").getAsString() + "</title></head><body>"
				+ "<h3>" + d.get("name").getAsString() + "</h3><p>通用名称：" + d.get("tymc").getAsString() + "</p>"
				+ "<p>规格：" + d.get("guiGe").getAsString() + "</p><p>生产企业：" + d.get("company").getAsString() + "</p>"
				+ (g == null ? "" : "<p>功能主治：" + g.get("remark").getAsString() + "</p>") + "</body></html>");
	}

	// ---- paging ----

	private static int number(String value, int otherwise) {
		try {
			return Math.max(1, Integer.parseInt(value));
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static JsonArray slice(JsonArray all, int page, int size) {
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			out.add(all.get(i));
		}
		return out;
	}
}
