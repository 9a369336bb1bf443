package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands for the app's servers (shop API, CMS and the IP-address endpoints): one JDK HTTP server that
 * the app's requests are rewritten to (JVM property hxyxtoto.server). Requests are routed by path
 * (for CMS "index.php" by path plus its "s" parameter); each handler computes its answer from the
 * seed data (seed.json) and from what earlier calls changed.
 */
public class StubServer {

	/** One call's answer, computed from the request and the data. */
	public interface Handler {
		Object answer(Call call);
	}

	/** The request as a handler sees it: path, host, the route's trailing part and the query/form parameters. */
	public static class Call {
		public final String path;
		/** The Host header: this server's address as the app reached it. */
		public String host;
		public String rest = "";
		public final Map<String, String> params = new HashMap<>();
		/** The request body as sent, and the files of a multipart body by field name. */
		public byte[] body = new byte[0];
		public final Map<String, List<byte[]>> files = new HashMap<>();

		Call(String path) {
			this.path = path;
		}

		public String param(String name) {
			return params.get(name);
		}
	}

	private final Gson gson = new Gson();
	private final Map<String, Handler> routes = new LinkedHashMap<>();
	/** The seed data; handlers read and change it. */
	public final JsonObject data;
	/** Issued tokens, token -> user name. */
	public final Map<String, String> tokens = new HashMap<>();
	private HttpServer http;

	public StubServer() {
		data = load("/seed.json");
		on("/cms/pic.php", call -> placeholder(call.param("img")));
		on("/service/pic.php", call -> placeholder(call.param("img")));
		Shop.register(this);
		HealthSelf.register(this);
		Browse.register(this);
		Orders.register(this);
		Account.register(this);
		Service.register(this);
		My.register(this);
		HealthLookup.register(this);
		Amap.register(this);
	}

	/** A data file of stubs/server/data (an area keeps its own data in its own file and adds it to data with merge). */
	public static JsonObject load(String resource) {
		try (InputStream in = StubServer.class.getResourceAsStream(resource)) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds the top-level entries of a data file to data. */
	public void merge(String resource) {
		for (Map.Entry<String, JsonElement> e : load(resource).entrySet()) {
			data.add(e.getKey(), e.getValue());
		}
	}

	/** Adds a route; a key ending in "*" matches every path with that prefix (the rest goes to Call.rest). */
	public void on(String key, Handler handler) {
		routes.put(key, handler);
	}

	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	/** Starts on a free port (for tests). */
	public static StubServer startOnFreePort() throws IOException {
		return new StubServer().start(0);
	}

	/** Base address for the hxyxtoto.server setting. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		Call call = new Call(uri.getRawPath());
		call.host = ex.getRequestHeaders().getFirst("Host");
		parse(uri.getRawQuery(), call.params);
		try (InputStream body = ex.getRequestBody()) {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			call.body = body.readAllBytes();
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(call.body, StandardCharsets.UTF_8), call.params);
			} else if (type != null && type.startsWith("multipart/form-data")) {
				multipart(call, type.substring(type.indexOf("boundary=") + 9));
			}
		}
		String key = call.path.endsWith("index.php") ? call.path + "?s=" + call.param("s") : call.path;
		Handler handler = find(key, call);
		byte[] out;
		int status = 200;
		if (handler == null) {
			status = 404;
			out = ("no handler for " + key).getBytes(StandardCharsets.UTF_8);
		} else {
			Object answer;
			synchronized (this) {
				answer = handler.answer(call);
			}
			boolean image = answer instanceof byte[];
			boolean page = answer instanceof Page;
			out = image ? (byte[]) answer : page ? ((Page) answer).html.getBytes(StandardCharsets.UTF_8)
					: gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", image ? "image/png" : page ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		}
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private Handler find(String key, Call call) {
		Handler exact = routes.get(key);
		if (exact != null) {
			return exact;
		}
		String best = null;
		for (String k : routes.keySet()) {
			if (k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1))
					&& (best == null || k.length() > best.length())) {
				best = k;
			}
		}
		if (best == null) {
			return null;
		}
		call.rest = key.substring(best.length() - 1);
		return routes.get(best);
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** A multipart body: text parts go to params, parts with a filename to files. */
	private static void multipart(Call call, String boundary) {
		String body = new String(call.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"?([^\";\r\n]+)").matcher(part);
			if (end < 0 || !name.find()) {
				continue;
			}
			String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, end).contains("filename=")) {
				call.files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(bytes);
			} else {
				call.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	// ---- answers and data helpers shared by the handlers ----

	/** A web page answer (text/html), for pages the app opens in a WebView. */
	public static final class Page {
		final String html;

		public Page(String html) {
			this.html = html;
		}
	}

	/** {"state":{"code":..,"msg":..},"data":..}: the envelope of both the shop API and the CMS. */
	public static JsonObject answer(int code, String msg, Object data) {
		JsonObject state = new JsonObject();
		state.addProperty("code", code);
		state.addProperty("msg", msg);
		JsonObject o = new JsonObject();
		o.add("state", state);
		if (data != null) {
			o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
		}
		return o;
	}

	public static JsonObject ok(Object data) {
		return answer(200, "success", data);
	}

	/** The shop API's "log in first" state (code 130). */
	public static JsonObject loginFirst() {
		return answer(130, "请先登录", null);
	}

	/** A picture the app asks for: a small solid-colour PNG whose colour follows its name (no art). */
	public static byte[] placeholder(String name) {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((String.valueOf(name).hashCode() & 0xff) / 256f, 0.35f, 0.95f);
		for (int i = 0; i < 64; i++) {
			img.setRGB(i % 8, i / 8, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The user the call's access_token was issued to, or null. */
	public JsonObject user(Call call) {
		String name = tokens.get(call.param("access_token"));
		return name == null ? null : find(data.getAsJsonArray("users"), "username", name);
	}

	/** Issues a token for a user; later calls carry it as access_token. */
	public String issueToken(String username) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, username);
		return token;
	}

	/** The shop API's pagination of a list of total entries, pages counted from 0. */
	public static JsonObject pagination(int page, int size, int total) {
		JsonObject pagination = new JsonObject();
		pagination.addProperty("currentPage", page);
		pagination.addProperty("pageSize", size);
		pagination.addProperty("numberOfPages", (total + size - 1) / size);
		pagination.addProperty("totalNumberOfResults", total);
		return pagination;
	}

	/** A field of an object as text: "" when it is missing or null. */
	static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	/** The element of an array whose field equals value, or null. */
	public static JsonObject find(JsonArray array, String field, String value) {
		if (array != null) {
			for (JsonElement e : array) {
				JsonObject o = e.getAsJsonObject();
				if (o.has(field) && o.get(field).getAsString().equals(value)) {
					return o;
				}
			}
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
		StubServer server = new StubServer().start(port);
		System.out.println("stubs/server on " + server.url() + " (start the app with -Dhxyxtoto.server=" + server.url() + ")");
		Thread.currentThread().join();
	}
}
