package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stands for the health module's servers (com.obvevia) behind the constitution test, the evaluation hub, the survey
 * tests, the articles and subjects, self-medication and finding drugs by disease. Data: health-self.json.
 * Answers use the module's envelopes ("status"/"statue" "0" is success).
 */
class HealthSelf {

	static void register(StubServer s) {
		s.merge("/health-self.json");
		s.on("/j/myshop/subject/getSubjectById", call -> subject(s, call));
		s.on("/j/myshop/articleinfo/getArticleInfoById", call -> article(s, call));
		s.on("/ghjh/sylbt/cepping/apk.html", call -> cepping(s, call));
		s.on("/hdzt/test/*", call -> evaluation(s, call));
		s.on("/m/surveytest/surveyTestForApp/getOne", call -> survey(s, call));
		s.on("/m/surveytest/surveyTestForApp/treeResult", call -> surveyResult(s, call, true));
		s.on("/m/surveytest/surveyTestForApp/mapResult", call -> surveyResult(s, call, false));
		s.on("/j/myshop/symptom/getSymptomCategory", call -> symptomCategories(s, call));
		s.on("/j/myshop/testapi/getSymptomList", call -> selfQuestions(s, call));
		s.on("/j/myshop/testapi/submitData", call -> selfReport(s, call));
		s.on("/j/testapi/promotion/getPromotionInfo", call -> promotion(s, call));
		s.on("/j/myshop/testapi/getDiseaseMedicine", call -> readme(s, call));
		s.on("/j/myshop/testTopic/jsonList", call -> reviews(s, call));
	}

	private static JsonObject data(StubServer s) {
		return s.data.getAsJsonObject("healthSelf");
	}

	private static JsonObject find(StubServer s, String list, String id) {
		return StubServer.find(data(s).getAsJsonArray(list), "id", String.valueOf(id));
	}

	private static String str(JsonObject o, String field) {
		return o.has(field) ? o.get(field).getAsString() : null;
	}

	private static JsonObject status(String key, String code, String description) {
		JsonObject o = new JsonObject();
		o.addProperty(key, code);
		if (description != null) {
			o.addProperty("description", description);
		}
		return o;
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject o = status("status", "0", null);
		o.add("data", data);
		return o;
	}

	/** A picture of this server (pic.php answers a placeholder). */
	private static String pic(StubServer.Call call, String name) {
		return "http://" + call.host + "/service/pic.php?img=" + name;
	}

	private static String page(StubServer.Call call, String path) {
		return "http://" + call.host + path;
	}

	// ---- subjects and articles ----

	/** A subject by id; without one, the subject whose keyword comes first in the keywords (e.g. "肾气虚" → 气虚). */
	static JsonObject subject(StubServer s, StubServer.Call call) {
		JsonObject subject = find(s, "subjects", call.param("subjectId"));
		String keywords = call.param("keywords");
		if (subject == null && keywords != null) {
			int first = Integer.MAX_VALUE;
			for (JsonElement e : data(s).getAsJsonArray("subjects")) {
				String keyword = str(e.getAsJsonObject(), "keyword");
				int at = keyword == null ? -1 : keywords.indexOf(keyword);
				if (at >= 0 && at < first) {
					first = at;
					subject = e.getAsJsonObject();
				}
			}
		}
		if (subject == null) {
			return status("status", "1", "专题不存在");
		}
		JsonObject out = new JsonObject();
		out.add("subject", subjectIner(s, call, subject));
		return ok(out);
	}

	private static JsonObject subjectIner(StubServer s, StubServer.Call call, JsonObject subject) {
		JsonObject out = new JsonObject();
		out.addProperty("id", str(subject, "id"));
		out.addProperty("title", str(subject, "title"));
		out.addProperty("headImage", pic(call, str(subject, "headImage")));
		out.addProperty("description", str(subject, "description"));
		JsonArray items = new JsonArray();
		for (JsonElement e : subject.getAsJsonArray("items")) {
			JsonObject in = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			if (in.has("article")) {
				JsonObject a = find(s, "articles", str(in, "article"));
				item.addProperty("referType", "articleInfo");
				item.addProperty("referId", str(a, "id"));
				item.addProperty("title", str(a, "title"));
				item.addProperty("image", pic(call, str(a, "image")));
				item.addProperty("description", "<p>" + str(a, "summary") + "</p>");
			} else {
				JsonObject p = StubServer.find(s.data.getAsJsonArray("products"), "code", str(in, "product"));
				item.addProperty("referType", "product");
				item.addProperty("referId", str(p, "code"));
				item.addProperty("title", str(p, "name"));
				item.addProperty("image", pic(call, str(p, "image")));
				item.addProperty("description", "<p>" + str(p, "comment") + "</p>");
				item.addProperty("tymc", str(in, "tymc"));
				item.addProperty("efficacy", str(in, "efficacy"));
				item.addProperty("isOtcString", str(in, "otc"));
				item.addProperty("typeString", str(in, "type"));
			}
			items.add(item);
		}
		out.add("itemList", items);
		return out;
	}

	static JsonObject article(StubServer s, StubServer.Call call) {
		JsonObject a = find(s, "articles", call.param("articleId"));
		if (a == null) {
			return status("status", "1", "文章不存在");
		}
		JsonObject content = new JsonObject();
		content.addProperty("content", str(a, "content"));
		JsonObject article = new JsonObject();
		article.addProperty("id", str(a, "id"));
		article.addProperty("title", str(a, "title"));
		article.addProperty("headImage", pic(call, str(a, "image")));
		article.add("articleData", content);
		JsonObject out = new JsonObject();
		out.add("article", article);
		return ok(out);
	}

	// ---- evaluation hub ----

	/** The hub's banner: "zice" and "jibing" open screens of the module, others a page. */
	static JsonObject cepping(StubServer s, StubServer.Call call) {
		JsonObject out = status("statue", "0", null);
		out.add("list", withLinks(call, data(s).getAsJsonArray("cepping")));
		return out;
	}

	/** test{n}_app.aspx: the tests and banner of hub tile n. */
	static JsonObject evaluation(StubServer s, StubServer.Call call) {
		JsonObject tile = data(s).getAsJsonObject("evaluations").getAsJsonObject(call.rest.replaceAll("\\D", ""));
		if (tile == null) {
			return status("statue", "1", "暂无测评");
		}
		JsonObject out = status("statue", "0", null);
		out.add("list", withLinks(call, tile.getAsJsonArray("list")));
		if (tile.has("banner")) {
			out.add("banner", withLinks(call, tile.getAsJsonArray("banner")));
		}
		return out;
	}

	/** Copies of the entries with img and url made addresses of this server. */
	private static JsonArray withLinks(StubServer.Call call, JsonArray in) {
		JsonArray out = new JsonArray();
		for (JsonElement e : in) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("img", pic(call, str(o, "img")));
			if (o.has("url")) {
				o.addProperty("url", page(call, str(o, "url")));
			}
			out.add(o);
		}
		return out;
	}

	// ---- survey tests ----

	static JsonObject survey(StubServer s, StubServer.Call call) {
		JsonObject survey = find(s, "surveys", call.param("id"));
		if (survey == null) {
			return status("status", "1", "测评不存在");
		}
		JsonArray problems = new JsonArray();
		for (JsonElement e : survey.getAsJsonArray("problems")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			p.add("surveyItemProblem", p.remove("items"));
			problems.add(p);
		}
		JsonObject test = new JsonObject();
		test.addProperty("id", str(survey, "id"));
		test.addProperty("name", str(survey, "name"));
		test.addProperty("type", str(survey, "type"));
		test.addProperty("background", pic(call, str(survey, "background")));
		test.add("surveyProblem", problems);
		JsonObject out = new JsonObject();
		out.addProperty("shareProblem", str(survey, "name"));
		out.add("surveyTest", test);
		return ok(out);
	}

	/** tree: the result whose score band holds the total score; map: the result of the last "question_option". */
	static JsonObject surveyResult(StubServer s, StubServer.Call call, boolean tree) {
		JsonObject survey = find(s, "surveys", call.param("id"));
		JsonObject result = null;
		if (survey != null && tree && str(survey, "type").equals("tree")) {
			int score;
			try {
				score = Integer.parseInt(call.param("score"));
			} catch (NumberFormatException e) {
				return status("status", "1", "成绩有误");
			}
			for (JsonElement e : survey.getAsJsonArray("results")) {
				JsonObject band = e.getAsJsonObject();
				if (band.get("min").getAsInt() <= score && score <= band.get("max").getAsInt()) {
					result = band;
				}
			}
		} else if (survey != null && !tree && str(survey, "type").equals("map")) {
			result = survey.getAsJsonObject("results").getAsJsonObject(String.valueOf(call.param("result")));
		}
		if (result == null) {
			return status("status", "1", "暂无测评结果");
		}
		JsonArray products = new JsonArray();
		if (result.has("products")) {
			for (JsonElement e : result.getAsJsonArray("products")) {
				JsonObject p = StubServer.find(s.data.getAsJsonArray("products"), "code", e.getAsString());
				JsonObject product = new JsonObject();
				product.addProperty("name", str(p, "name"));
				product.addProperty("danPinImg", pic(call, str(p, "image")));
				products.add(product);
			}
		}
		JsonArray subjects = new JsonArray();
		if (result.has("subjects")) {
			for (JsonElement e : result.getAsJsonArray("subjects")) {
				subjects.add(subjectIner(s, call, find(s, "subjects", e.getAsString())));
			}
		}
		JsonObject out = new JsonObject();
		out.addProperty("content", str(result, "content"));
		out.add("product", products);
		out.add("subject", subjects);
		out.addProperty("shareResult", str(survey, "name"));
		out.addProperty("baseurl", page(call, "/m/surveytest/share?id=" + str(survey, "id")));
		return ok(out);
	}

	// ---- finding drugs by disease ----

	static JsonObject symptomCategories(StubServer s, StubServer.Call call) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data(s).getAsJsonArray("symptomCategories")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.addProperty("img", pic(call, str(c, "img")));
			out.add(c);
		}
		return ok(out);
	}

	// ---- self-medication ----

	/** A disease's guidelines and self-check questions (numbered from 1). */
	static JsonObject selfQuestions(StubServer s, StubServer.Call call) {
		JsonObject d = find(s, "diseases", call.param("diseaseId"));
		if (d == null) {
			return status("status", "1", "暂无该疾病的自测题");
		}
		JsonObject disease = new JsonObject();
		disease.addProperty("id", str(d, "id"));
		disease.addProperty("name", str(d, "name"));
		disease.addProperty("guidelines", str(d, "guide"));
		JsonArray questions = new JsonArray();
		JsonArray in = d.getAsJsonArray("questions");
		for (int i = 0; i < in.size(); i++) {
			JsonObject q = new JsonObject();
			q.addProperty("questionid", i + 1);
			q.addProperty("question", in.get(i).getAsJsonArray().get(0).getAsString());
			questions.add(q);
		}
		JsonObject out = new JsonObject();
		out.add("disease", disease);
		out.add("questionList", questions);
		return ok(out);
	}

	/**
	 * The report of a self-check: each of the disease's medicines scores the mean of its weights over the chosen
	 * questions (best first, unscored ones left out); the level is the highest level among the chosen questions.
	 */
	static JsonObject selfReport(StubServer s, StubServer.Call call) {
		JsonObject d = find(s, "diseases", call.param("diseaseId"));
		if (d == null) {
			return status("status", "1", "暂无该疾病的自测题");
		}
		JsonArray questions = d.getAsJsonArray("questions");
		List<Integer> chosen = new ArrayList<>();
		for (String id : String.valueOf(call.param("answer")).split(",")) {
			try {
				int i = Integer.parseInt(id.trim()) - 1;
				if (i >= 0 && i < questions.size() && !chosen.contains(i)) {
					chosen.add(i);
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (chosen.isEmpty()) {
			return status("status", "1", "请选择您的症状");
		}
		int level = 0;
		for (int i : chosen) {
			level = Math.max(level, questions.get(i).getAsJsonArray().get(1).getAsInt());
		}
		List<JsonObject> scores = new ArrayList<>();
		for (String id : d.getAsJsonObject("medicines").keySet()) {
			JsonArray weights = d.getAsJsonObject("medicines").getAsJsonArray(id);
			double sum = 0;
			for (int i : chosen) {
				sum += weights.get(i).getAsDouble();
			}
			if (sum > 0) {
				JsonObject score = new JsonObject();
				score.addProperty("score", String.format(Locale.ROOT, "%.2f", sum / chosen.size()));
				score.add("diseaseMedicine", medicine(call, find(s, "medicines", id)));
				scores.add(score);
			}
		}
		scores.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
		JsonArray medicineScores = new JsonArray();
		scores.forEach(medicineScores::add);
		// ten recuperation items, each a page; the report's tabs show the 9th (daily plan) and 10th (health products)
		JsonArray items = new JsonArray();
		for (int i = 1; i <= 10; i++) {
			JsonObject item = new JsonObject();
			item.addProperty("suggestion", "<p>" + page(call, "/tlfa/" + str(d, "id") + "_" + i + ".html") + "</p>");
			JsonObject wrap = new JsonObject();
			wrap.add("recuperateItem", item);
			items.add(wrap);
		}
		JsonObject out = new JsonObject();
		out.add("medicineScores", medicineScores);
		out.add("diseaseItems", items);
		out.addProperty("level", String.valueOf(level));
		return ok(out);
	}

	private static JsonObject medicine(StubServer.Call call, JsonObject m) {
		JsonObject out = new JsonObject();
		out.addProperty("id", str(m, "id"));
		out.addProperty("type", str(m, "type"));
		out.addProperty("name", str(m, "name"));
		out.addProperty("pictureLink", pic(call, "medicine/" + str(m, "id") + ".jpg"));
		out.addProperty("description", "<p>" + str(m, "desc") + "</p>");
		out.addProperty("readme", readmeOf(m));
		out.addProperty("marketPrice", str(m, "price"));
		out.addProperty("detailLink", page(call, "/medicine/" + str(m, "id") + ".html"));
		out.addProperty("promotionUrl", page(call, "/j/weixin/search/getYaoList?keyword="
				+ URLEncoder.encode(str(m, "name"), StandardCharsets.UTF_8)));
		return out;
	}

	private static String readmeOf(JsonObject m) {
		return "<h3>" + str(m, "name") + "</h3><p>【功能主治】" + str(m, "desc") + "</p><p>【用法用量】" + str(m, "usage")
				+ "</p><p>【注意事项】" + str(m, "tips") + "</p>";
	}

	/** A recommended medicine's card: picture, OTC/RX, maker, the pharmacist's advice and the usage. */
	static JsonObject promotion(StubServer s, StubServer.Call call) {
		JsonObject m = find(s, "medicines", call.param("diseaseMedicineId"));
		if (m == null) {
			return status("status", "1", "暂无该药品的信息");
		}
		JsonObject out = new JsonObject();
		out.addProperty("img", pic(call, "medicine/" + str(m, "id") + ".jpg"));
		out.addProperty("cfy", m.get("cfy").getAsInt());
		out.addProperty("medicineName", str(m, "name"));
		out.addProperty("manufacturer", str(m, "maker"));
		out.addProperty("yszd", str(m, "tips"));
		out.addProperty("yfjy", str(m, "usage"));
		return ok(out);
	}

	static JsonObject readme(StubServer s, StubServer.Call call) {
		JsonObject m = find(s, "medicines", call.param("diseaseMedicineId"));
		if (m == null) {
			return status("status", "1", "暂无该药品的说明书");
		}
		JsonObject out = new JsonObject();
		out.addProperty("readme", readmeOf(m));
		return ok(out);
	}

	/** One page of the reviews of a medicine (productName), pageSize a page. */
	static JsonObject reviews(StubServer s, StubServer.Call call) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : data(s).getAsJsonArray("reviews")) {
			if (e.getAsJsonObject().get("medicine").getAsString().equals(call.param("productName"))) {
				all.add(e.getAsJsonObject());
			}
		}
		int size = Math.max(1, parse(call.param("pageSize"), 10));
		int pageNo = Math.max(1, parse(call.param("pageNo"), 1));
		JsonArray list = new JsonArray();
		for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
			JsonObject r = all.get(i);
			JsonObject log = new JsonObject();
			log.addProperty("headImg", pic(call, "user/" + str(r, "user")));
			log.addProperty("userName", str(r, "user"));
			log.addProperty("content", str(r, "content"));
			log.add("blfyList", r.get("blfy"));
			log.add("zczzList", r.get("zczz"));
			log.addProperty("compositeNum", r.get("stars").getAsInt());
			list.add(log);
		}
		JsonObject page = new JsonObject();
		page.addProperty("totalPage", Math.max(1, (all.size() + size - 1) / size));
		page.add("list", list);
		JsonObject out = new JsonObject();
		out.add("page", page);
		return ok(out);
	}

	private static int parse(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
