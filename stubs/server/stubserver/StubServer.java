// Stands in for the app's backend (the host behind BaseUrl, "http://api.ifire.example/"): a small
// in-memory HTTP server for tests and local runs. It loads its starting data from data.json, answers
// the app's form and multipart POSTs under /v1/ with JSON, and serves pages and files it holds.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/** One API call: reads the call, works on the data, returns the JSON reply. */
	interface Handler {
		JsonObject handle(Call call) throws Exception;
	}

	static final Gson gson = new GsonBuilder().serializeNulls().create();
	static final SecureRandom random = new SecureRandom();
	private static final String API = "/v1/";
	private static final String JSON = "application/json; charset=UTF-8";
	private static final String DATA = "stubs/server/stubserver";

	/** The data: top-level keys are tables (users, projects, ...) as loaded from data.json. */
	final JsonObject data;
	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Set<String> open = new HashSet<>();        // routes callable without a token
	private final Map<String, byte[]> files = new HashMap<>(); // "files/<name>" -> bytes
	private final Map<String, String[]> sms = new HashMap<>(); // mobile -> {purpose, code}
	private int fileCount;

	private StubServer(int port) throws IOException {
		data = new JsonObject();
		reset();
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stubserver running at " + server.url()
				+ " (run the app with -Difire.host=" + server.url() + ")");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The host URL, e.g. "http://127.0.0.1:8080/"; the app's base URL is this plus "v1/". */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Puts the data back as data*.json have it; uploads, SMS codes and tokens are forgotten. */
	public synchronized void reset() throws IOException {
		for (String table : new ArrayList<>(data.keySet())) {
			data.remove(table);
		}
		for (Map.Entry<String, JsonElement> table : loadData().entrySet()) {
			data.add(table.getKey(), table.getValue());
		}
		files.clear();
		sms.clear();
		fileCount = 0;
		for (Map.Entry<String, JsonElement> image : data.getAsJsonObject("images").entrySet()) {
			files.put("files/" + image.getKey(), png(image.getValue().getAsString()));
		}
		// The parts register their calls, and some date their starting rows from now.
		AccountCalls.addTo(this);
		MessageCalls.addTo(this);
		ActualCalls.addTo(this);
		MaintenanceCalls.addTo(this);
		RepairCalls.addTo(this);
		PlaceCalls.addTo(this);
		PollingCalls.addTo(this);
		ProfileCalls.addTo(this);
	}

	/** The last SMS code issued for a mobile (it cannot send SMS), or null. */
	public synchronized String lastSmsCode(String mobile) {
		String[] sent = sms.get(mobile);
		return sent == null ? null : sent[1];
	}

	// ---- for the handlers ----

	void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** A route that needs no token (login, register, SMS). */
	void openRoute(String path, Handler handler) {
		routes.put(path, handler);
		open.add(path);
	}

	JsonArray table(String name) {
		return data.getAsJsonArray(name);
	}

	/** The first row of a table whose field equals value, or null. */
	JsonObject find(String table, String field, String value) {
		for (JsonElement row : table(table)) {
			JsonElement v = row.getAsJsonObject().get(field);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	/** One more than the largest id in a table. */
	int nextId(String table) {
		int max = 0;
		for (JsonElement row : table(table)) {
			max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
		}
		return max + 1;
	}

	/** Keeps a 4-digit code for the mobile, logs it, and returns it. */
	synchronized String issueSms(String mobile, String purpose) {
		String code = String.format("%04d", random.nextInt(10000));
		sms.put(mobile, new String[]{purpose, code});
		System.out.println("[stubserver] SMS " + purpose + " code for " + mobile + ": " + code);
		return code;
	}

	/** True if code is the last one sent to mobile for this purpose; a matching code is used up. */
	synchronized boolean checkSms(String mobile, String purpose, String code) {
		String[] sent = sms.get(mobile);
		if (sent == null || !sent[0].equals(purpose) || !sent[1].equals(code)) {
			return false;
		}
		sms.remove(mobile);
		return true;
	}

	/** Stores an uploaded file and returns its path ("files/..."), served at url() + path. */
	String storeFile(String name, byte[] bytes) {
		String path = "files/upload" + (++fileCount) + "-" + new File(name).getName().replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(path, bytes);
		return path;
	}

	/** A stored path ("files/...") as a full URL; full URLs and null pass through. */
	String fullUrl(String path) {
		return path == null || path.startsWith("http") ? path : url() + path;
	}

	// ---- HTTP ----

	private synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith(API)) {
				api(ex, path.substring(API.length()));
			} else if (data.getAsJsonObject("pages").has(path.substring(1))) {
				String page = data.getAsJsonObject("pages").get(path.substring(1)).getAsString();
				send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
			} else if (files.containsKey(path.substring(1))) {
				send(ex, 200, contentType(path), files.get(path.substring(1)));
			} else {
				sendJson(ex, 404, Call.reply(404, "没有这个地址: " + path));
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(ex, 500, Call.reply(500, "服务器错误: " + e));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String path) throws Exception {
		Handler handler = routes.get(path);
		if (handler == null) {
			sendJson(ex, 404, Call.reply(404, "没有这个接口: " + path));
			return;
		}
		Call call = new Call(this);
		readParams(ex, call);
		String token = ex.getRequestHeaders().getFirst("token");
		call.user = token == null || token.isEmpty() ? null : find("users", "token", token);
		JsonObject reply;
		if (call.user == null && !open.contains(path)) {
			reply = Call.reply(401, "登录已失效，请重新登录");
			reply.addProperty("success", -1);
			reply.addProperty("message", "登录已失效，请重新登录");
		} else {
			reply = handler.handle(call);
		}
		System.out.println("[stubserver] " + path + " " + call.params.keySet() + call.uploads.keySet()
				+ " -> " + (reply.has("code") ? reply.get("code") : reply.get("success")));
		sendJson(ex, 200, reply);
	}

	private static void readParams(HttpExchange ex, Call call) throws IOException {
		parseForm(ex.getRequestURI().getRawQuery(), call.params);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (m.find()) {
				parseMultipart(body, m.group(1), call);
			}
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), call.params);
		}
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** Fields go to call.params, parts with a filename to call.uploads under their part name. */
	private static void parseMultipart(byte[] body, String boundary, Call call) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
			String name = attribute(head, "name"), filename = attribute(head, "filename");
			if (name != null && filename != null) {
				call.uploads.computeIfAbsent(name, k -> new ArrayList<>()).add(new Call.Upload(filename, content));
			} else if (name != null) {
				call.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
		send(ex, status, JSON, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png"
				: p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}

	// ---- starting data ----

	/**
	 * data.json, merged with each data-<part>.json beside it (tables are appended to, objects
	 * extended), from the folder in the stubserver.data property or stubs/server/stubserver above
	 * the working or class directory.
	 */
	private static JsonObject loadData() throws IOException {
		File folder = System.getProperty("stubserver.data") == null ? null
				: new File(System.getProperty("stubserver.data"));
		if (folder == null) {
			List<File> starts = new ArrayList<>();
			starts.add(new File("").getAbsoluteFile());
			try {
				starts.add(new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
			} catch (Exception ignored) {
			}
			search:
			for (File dir : starts) {
				for (; dir != null; dir = dir.getParentFile()) {
					if (new File(dir, DATA).isDirectory()) {
						folder = new File(dir, DATA);
						break search;
					}
				}
			}
		}
		if (folder == null || !new File(folder, "data.json").isFile()) {
			throw new IOException("data.json not found (set -Dstubserver.data=<folder>)");
		}
		JsonObject data = read(new File(folder, "data.json"));
		File[] parts = folder.listFiles((dir, name) -> name.startsWith("data-") && name.endsWith(".json"));
		Arrays.sort(parts);
		for (File part : parts) {
			for (Map.Entry<String, JsonElement> table : read(part).entrySet()) {
				JsonElement have = data.get(table.getKey());
				if (have != null && have.isJsonArray()) {
					have.getAsJsonArray().addAll(table.getValue().getAsJsonArray());
				} else if (have != null && have.isJsonObject()) {
					for (Map.Entry<String, JsonElement> entry : table.getValue().getAsJsonObject().entrySet()) {
						have.getAsJsonObject().add(entry.getKey(), entry.getValue());
					}
				} else {
					data.add(table.getKey(), table.getValue());
				}
			}
		}
		return data;
	}

	private static JsonObject read(File file) throws IOException {
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A small solid PNG in the colour "#RRGGBB". */
	private static byte[] png(String color) throws IOException {
		BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(color));
		g.fillRect(0, 0, 320, 160);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
