// Part of the stand-in for the app's backend (stubs/server; see BackendServer and the README).
package com.telmevo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server. It answers the calls the app makes on an
 * in-memory state seeded from /telmevo-data.json, serves the pictures under img/, the user
 * agreement page and picture uploads. Calls are GET {@code SERVER + METHOD + "?" + bean fields};
 * every reply is the JSON envelope {status, msg, total, data}.
 *
 * <p>Handler classes register their calls with {@link #on} from their constructor (one line each
 * in the constructor below). The state is {@link #db}: the data file as a fastjson JSONObject whose
 * top-level entries are tables (JSONArray of JSONObject rows, IDs as strings) or maps (config,
 * settings, pages). Calls run one at a time under this object's lock.
 */
public class BackendServer {

	/** One backend call: reads the query, works on the state and returns the envelope's data. */
	public interface Call {
		/**
		 * @return JSONArray/JSONObject/List/Map (sent as JSON), a String or number (sent as a JSON
		 *         string; null sends ""), or a {@link Raw} reply sent without envelope
		 */
		Object handle(Map<String, String> q, Reply r);
	}

	/** Envelope fields a call may set besides data (status is 0 unless a {@link Refuse} is thrown). */
	public static final class Reply {
		public String msg = "成功";
		/** -1 = the size of a list data, else 0 */
		public int total = -1;
	}

	/** Thrown by a call to answer with a non-zero status and msg, and data "". */
	public static final class Refuse extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		public Refuse(int status, String msg) {
			super(msg, null, false, false);
			this.status = status;
		}
	}

	/** A reply sent as it is, without the envelope (plain text, HTML...). */
	public static final class Raw {
		final String type;
		final byte[] body;

		public Raw(String type, String text) {
			this.type = type;
			this.body = text.getBytes(StandardCharsets.UTF_8);
		}
	}

	public static final String SERVER = System.getProperty("telmevo.server", "http://127.0.0.1:8610/");
	static final String UPLOAD = "UPLOAD_PIC_";
	private static BackendServer running;

	private final Map<String, Call> calls = new HashMap<>();
	private final String seed;
	private final String basePath;
	private final HttpServer http;

	/** The state: see the class comment. Replaced by {@link #reset()}. */
	JSONObject db;
	/** Uploaded pictures by name (served under img/). */
	final Map<String, byte[]> uploads = new HashMap<>();
	/** Last SMS code sent per mobile, and the codes still usable for login. */
	final Map<String, String> smsSent = new HashMap<>(), smsValid = new HashMap<>();
	/** Calls that answer status -1 with no data (a failing backend) until the next reset. */
	public final Set<String> failing = ConcurrentHashMap.newKeySet();

	private BackendServer() throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("/telmevo-data.json")) {
			if (in == null) {
				throw new IllegalStateException("telmevo-data.json is not on the classpath");
			}
			seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		reset();
		new HomeCalls(this);
		new MemberCalls(this);
		new PointsCalls(this);
		new OrderCalls(this);
		new PayCalls(this);
		new ServiceCalls(this);
		new AddressCalls(this);
		new MallCalls(this);

		URI uri = URI.create(SERVER);
		basePath = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		}));
		http.createContext(basePath, this::serve);
	}

	/** Starts the server once per JVM and returns the running instance. */
	public static synchronized BackendServer start() {
		if (running == null) {
			try {
				BackendServer s = new BackendServer();
				s.http.start();
				running = s;
			} catch (IOException e) {
				throw new IllegalStateException("cannot start the backend stand-in at " + SERVER, e);
			}
		}
		return running;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Backend stand-in listening at " + SERVER);
		Thread.currentThread().join();
	}

	/** The last SMS code sent to that mobile number (null if none). */
	public synchronized String smsCode(String mobile) {
		return smsSent.get(mobile);
	}

	/** Reloads the seed state; drops uploads and SMS codes. */
	public synchronized void reset() {
		db = JSON.parseObject(seed, Feature.OrderedField);
		for (JSONObject b : rows("serviceBookings", b -> b.containsKey("Day"))) {
			b.put("ServiceDate", date(b.getIntValue("Day")));
			b.remove("Day");
		}
		uploads.clear();
		smsSent.clear();
		smsValid.clear();
		failing.clear();
	}

	/** Registers a call by its method name (the URL path after SERVER). */
	void on(String name, Call call) {
		if (calls.put(name, call) != null) {
			throw new IllegalStateException("call registered twice: " + name);
		}
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String name = URLDecoder.decode(path.startsWith(basePath) ? path.substring(basePath.length()) : path,
					StandardCharsets.UTF_8);
			byte[] body = ex.getRequestBody().readAllBytes();
			JSONObject pages = db.getJSONObject("pages");
			if (name.startsWith("img/")) {
				picture(ex, name.substring(4));
			} else if (pages != null && pages.containsKey(name)) {
				send(ex, 200, "text/html; charset=utf-8", pages.getString(name).getBytes(StandardCharsets.UTF_8));
			} else if (name.equals(UPLOAD)) {
				upload(ex, query(ex, null), body);
			} else {
				call(ex, name, query(ex, body));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The query fields; a form or JSON body adds its fields too. */
	private static Map<String, String> query(HttpExchange ex, byte[] body) {
		Map<String, String> q = new LinkedHashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), q);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (body != null && body.length > 0) {
			String text = new String(body, StandardCharsets.UTF_8);
			if (type.contains("json")) {
				JSON.parseObject(text).forEach((k, v) -> q.put(k, v == null ? null : String.valueOf(v)));
			} else if (type.contains("x-www-form-urlencoded")) {
				parseForm(text, q);
			}
		}
		return q;
	}

	private static void parseForm(String raw, Map<String, String> q) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void call(HttpExchange ex, String name, Map<String, String> q) throws IOException {
		Call call = calls.get(name);
		if (call == null) {
			envelope(ex, 404, -1, "未知接口：" + name, 0, "");
			return;
		}
		Reply r = new Reply();
		int status = 0;
		Object data;
		synchronized (this) {
			try {
				if (failing.contains(name)) {
					throw new Refuse(-1, "服务器繁忙");
				}
				data = call.handle(q, r);
			} catch (Refuse f) {
				status = f.status;
				r.msg = f.getMessage();
				data = "";
			}
		}
		if (data instanceof Raw) {
			send(ex, 200, ((Raw) data).type, ((Raw) data).body);
			return;
		}
		int total = r.total >= 0 ? r.total : data instanceof Collection ? ((Collection<?>) data).size() : 0;
		envelope(ex, 200, status, r.msg, total, data);
	}

	private static void envelope(HttpExchange ex, int code, int status, String msg, int total, Object data)
			throws IOException {
		JSONObject env = new JSONObject(true);
		env.put("status", status);
		env.put("msg", msg == null ? "" : msg);
		env.put("total", total);
		env.put("data", data == null ? "" : data instanceof Number || data instanceof Boolean ? data.toString() : data);
		// The app URL-decodes the body, so '%' and '+' travel escaped.
		String text = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect)
				.replace("%", "%25").replace("+", "%2B");
		send(ex, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- pictures ----

	private void picture(HttpExchange ex, String name) throws IOException {
		byte[] bytes;
		synchronized (this) {
			bytes = uploads.get(name);
		}
		if (bytes == null && !name.contains("..")) {
			try (InputStream in = BackendServer.class.getResourceAsStream("/img/" + name)) {
				bytes = in == null ? null : in.readAllBytes();
			}
		}
		if (bytes == null) {
			send(ex, 404, "text/plain; charset=utf-8", ("no picture " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		send(ex, 200, ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
				: ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream", bytes);
	}

	/** Multipart (any field; the first part with a file name, else the first part) or raw bytes. */
	private void upload(HttpExchange ex, Map<String, String> q, byte[] body) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		String fileName = null;
		if (type.startsWith("multipart/") && b.find()) {
			Object[] part = filePart(body, b.group(1));
			fileName = (String) part[0];
			body = (byte[]) part[1];
		}
		if (body.length == 0) {
			envelope(ex, 200, -1, "上传失败：没有图片数据", 0, new JSONArray());
			return;
		}
		String ext = fileName != null && fileName.lastIndexOf('.') > 0
				? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase()
				: body[0] == (byte) 0x89 ? "png" : body[0] == 'G' ? "gif" : "jpg";
		String url;
		synchronized (this) {
			String name = "upload_" + arg(q, "Type").replaceAll("\\W", "") + "_" + newId() + "." + ext;
			uploads.put(name, body);
			url = img(name);
		}
		JSONArray data = new JSONArray();
		data.add(url);
		envelope(ex, 200, 0, "上传成功", 1, data);
	}

	/** {file name or null, content} of the chosen part. */
	private static Object[] filePart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		Object[] first = { null, new byte[0] };
		boolean any = false;
		for (int pos = indexOf(body, delim, 0); pos >= 0;) {
			int start = pos + delim.length;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			int end = indexOf(body, next, headEnd + 4);
			Matcher m = Pattern.compile("filename=\"([^\"]*)\"")
					.matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
			Object[] part = { m.find() ? m.group(1) : null,
					Arrays.copyOfRange(body, headEnd + 4, end < 0 ? body.length : end) };
			if (part[0] != null) {
				return part;
			}
			if (!any) {
				first = part;
				any = true;
			}
			pos = end < 0 ? -1 : end + 2;
		}
		return first;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- helpers for the calls ----

	/** A table of the state (created empty if missing). Rows are live: change them in place. */
	public JSONArray table(String name) {
		JSONArray t = db.getJSONArray(name);
		if (t == null) {
			db.put(name, t = new JSONArray());
		}
		return t;
	}

	/** A map entry of the state: "config", "settings", "pages". */
	public JSONObject map(String name) {
		JSONObject m = db.getJSONObject(name);
		return m == null ? new JSONObject() : m;
	}

	/** Money per point (settings scoreRate; 1 unless set above 0). */
	double scoreRate() {
		double rate = map("settings").getDoubleValue("scoreRate");
		return rate > 0 ? rate : 1;
	}

	/** The live rows of a table that match. */
	List<JSONObject> rows(String table, Predicate<JSONObject> where) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : table(table)) {
			if (where.test((JSONObject) o)) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	/** The first row whose key equals value, or null. */
	public JSONObject row(String table, String key, String value) {
		List<JSONObject> found = rows(table, o -> value != null && value.equals(o.getString(key)));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The member named by q's MemberID; refuses with 10004 when there is none. */
	JSONObject member(Map<String, String> q) {
		JSONObject m = row("members", "ID", arg(q, "MemberID"));
		if (m == null) {
			throw new Refuse(10004, "请先登录");
		}
		return m;
	}

	/** The order of that number, unless deleted; refuses with -1 otherwise. */
	JSONObject order(String orderNo) {
		JSONObject o = row("orders", "OrderNo", orderNo);
		if (o == null || "9".equals(o.getString("OrderStatus"))) {
			throw new Refuse(-1, "订单不存在");
		}
		return o;
	}

	/**
	 * Changes a member's points balance by delta and records the change:
	 * Type "1" income / "2" expense, Score "+n" / "-n".
	 */
	void changeScore(JSONObject member, int delta, String remark, String scoreType) {
		member.put("Score", String.valueOf(member.getIntValue("Score") + delta));
		JSONObject record = new JSONObject(true);
		record.put("ID", newId());
		record.put("MemberID", member.getString("ID"));
		record.put("Type", delta >= 0 ? "1" : "2");
		record.put("Score", (delta >= 0 ? "+" : "") + delta);
		record.put("Remark", remark);
		record.put("ScoreType", scoreType);
		record.put("CreateTime", now());
		table("scoreRecords").add(record);
	}

	/** A new ID from the global counter "seq" (above every seeded ID, one space for all tables). */
	String newId() {
		int n = db.getIntValue("seq");
		db.put("seq", n + 1);
		return String.valueOf(n);
	}

	/** The next numeric ID of a table: max + 1. */
	String nextId(String table, String key) {
		long max = 0;
		for (JSONObject o : rows(table, o -> true)) {
			try {
				max = Math.max(max, Long.parseLong(o.getString(key)));
			} catch (NumberFormatException e) {
				// not numeric: ignored
			}
		}
		return String.valueOf(max + 1);
	}

	/** Absolute URL of a picture name (names already absolute pass through). */
	String img(String name) {
		return name == null || name.isEmpty() || name.startsWith("http") ? (name == null ? "" : name)
				: SERVER + "img/" + name;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** yyyy-MM-dd of today + days. */
	static String date(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The trimmed query value, "" when absent. */
	static String arg(Map<String, String> q, String key) {
		String v = q.get(key);
		return v == null ? "" : v.trim();
	}

	static int intArg(Map<String, String> q, String key, int otherwise) {
		return (int) number(arg(q, key), otherwise);
	}

	/** The rows of a nested array, none when it is missing. */
	static List<JSONObject> list(JSONObject row, String key) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = row.getJSONArray(key);
		if (a != null) {
			for (Object o : a) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	static double number(String text, double otherwise) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** A new row with just those keys of the given row (missing ones as ""). */
	static JSONObject pick(JSONObject row, String... keys) {
		JSONObject out = new JSONObject(true);
		for (String k : keys) {
			Object v = row.get(k);
			out.put(k, v == null ? "" : v);
		}
		return out;
	}

	/** Orders by a numeric string field. */
	static Comparator<JSONObject> byNum(String key) {
		return Comparator.comparingDouble(o -> {
			try {
				return Double.parseDouble(o.getString(key));
			} catch (RuntimeException e) {
				return 0;
			}
		});
	}

	/**
	 * The PagerIndex/PagerSize page (1-based; [] past the end; all when PagerSize is missing);
	 * sets total to the full count.
	 */
	static <T> List<T> page(List<T> all, Map<String, String> q, Reply r) {
		r.total = all.size();
		int size = intArg(q, "PagerSize", 0);
		if (size <= 0) {
			return all;
		}
		int from = (Math.max(intArg(q, "PagerIndex", 1), 1) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
	}
}
