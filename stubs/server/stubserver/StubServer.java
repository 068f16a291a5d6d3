// Stand-in for the app's backend (an HTTP server that can't be had): a small server on 127.0.0.1 that answers every
// path the app requests, whatever the host, from in-memory state seeded from the JSON files of stubs/server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
	public interface Route {
		String answer(Map<String, String> p) throws Exception;
	}

	final Map<String, Route> routes = new HashMap<String, Route>();
	final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final AtomicInteger ids = new AtomicInteger(1000);
	private HttpServer http;

	public StubServer() throws IOException {
		List<Path> seeds = new ArrayList<Path>();
		try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get("stubs/server"), "*.json")) {
			dir.forEach(seeds::add);
		}
		Collections.sort(seeds);
		for (Path file : seeds) {
			JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))
					.getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					table(e.getKey()).add(row.getAsJsonObject());
				}
			}
		}
		ShellRoutes.register(this);
		TabRoutes.register(this);
		HomeRoutes.register(this);
		NewsRoutes.register(this);
		AccountRoutes.register(this);
		PersonRoutes.register(this);
		SignRoutes.register(this);
		TopicRoutes.register(this);
		OrderRoutes.register(this);
	}

	/** Starts on a free port of 127.0.0.1 and points the app's topnew.server setting at it. */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		System.setProperty("topnew.server", s.url());
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		System.clearProperty("topnew.server");
		http.stop(0);
	}

	public List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	public String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		Map<String, String> p = new HashMap<String, String>();
		if (ex.getRequestURI().getRawQuery() != null) {
			form(ex.getRequestURI().getRawQuery(), p);
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], p);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), p);
		}
		Route route = routes.get(path);
		Path file = Paths.get("stubs/server" + path);
		if (route == null && path.startsWith("/APK/") && Files.isRegularFile(file)) { // the app's update packages
			send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file));
			return;
		}
		int code = 200;
		String answer;
		try {
			if (route == null) {
				code = 404;
				answer = fail("no such path: " + path);
			} else {
				answer = route.answer(p);
			}
		} catch (Exception e) {
			code = 500;
			answer = fail(String.valueOf(e));
		}
		send(ex, code, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void form(String text, Map<String, String> p) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Text parts become parameters; a file part is kept and its parameter is the stored path. */
	private void multipart(byte[] body, String boundary, Map<String, String> p) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (split < 0 || name < 0 || name > split) {
				continue;
			}
			String head = part.substring(0, split);
			String key = head.substring(name + 6, head.indexOf('"', name + 6));
			byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=\"")) {
				String stored = "/upload/" + nextId() + ".jpg";
				uploads.put(stored, value);
				p.put(key, stored);
			} else {
				p.put(key, new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	public static String rows(List<JsonObject> rows) {
		JsonObject o = answer("1", "");
		JsonArray a = new JsonArray();
		for (JsonObject row : rows) {
			a.add(row);
		}
		o.add("rows", a);
		o.addProperty("records", String.valueOf(rows.size()));
		return o.toString();
	}

	public static String ok(String msg) {
		return answer("1", msg).toString();
	}

	public static String fail(String msg) {
		return answer("0", msg).toString();
	}

	static JsonObject answer(String flag, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("Flag", flag);
		o.addProperty("Msg", msg);
		return o;
	}

	/** The stand-in's clock, in the backend's time format. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String str(JsonObject row, String key) {
		JsonElement e = row.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	public JsonObject find(String table, String key, String value) {
		for (JsonObject row : table(table)) {
			if (value != null && value.equals(str(row, key))) {
				return row;
			}
		}
		return null;
	}
}
