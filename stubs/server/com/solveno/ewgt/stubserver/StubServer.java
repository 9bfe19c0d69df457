/*
 * Stand-in for the app's backend server (not this product's real server), for tests on loopback.
 * HTTP plumbing: answers the API paths under /ewgt/, the EWPS paths under /ewps/, and the files
 * of the seed's cms items (GET on their url path). Data lives in memory (Store).
 */
package com.solveno.ewgt.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

	/** One API path: computes the answer (a String is sent as plain text, anything else as JSON). */
	interface Handler {
		Object handle(Req q);
	}

	/** The parameters of one request (query string and form body, UTF-8). */
	static final class Req {
		final Map<String, String> p = new HashMap<String, String>();
		/** The address the request came to, e.g. http://127.0.0.1:8089 */
		String host = "";

		/** The value, or "" when absent. */
		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		int i(String key, int def) {
			try {
				return Integer.parseInt(s(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String key) {
			try {
				return Double.parseDouble(s(key).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** A comma-separated id list. */
		List<String> ids(String key) {
			List<String> out = new ArrayList<String>();
			for (String id : s(key).split(",")) {
				if (!id.trim().isEmpty()) {
					out.add(id.trim());
				}
			}
			return out;
		}
	}

	private final Store data;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final HttpServer http;

	private StubServer(int port) throws IOException {
		data = Store.load();
		AccountRoutes.register(this, data);
		ResumeRoutes.register(this, data);
		JobRoutes.register(this, data);
		InfoRoutes.register(this, data);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.start();
	}

	/** Starts the server on 127.0.0.1 (port 0 = a free port). */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("API base: http://127.0.0.1:" + s.getPort() + "/ewgt/");
		System.out.println("EWPS base: http://127.0.0.1:" + s.getPort() + "/ewps");
	}

	/** Registers a path of the API base. */
	void api(String path, Handler h) {
		routes.put("/ewgt/" + path, h);
	}

	/** Registers a path of the EWPS host. */
	void ewps(String path, Handler h) {
		routes.put("/ewps/" + path, h);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Handler h = routes.get(path);
			Object out;
			if (h != null) {
				Req q = new Req();
				q.host = "http://" + ex.getRequestHeaders().getFirst("Host");
				parse(ex.getRequestURI().getRawQuery(), q.p);
				parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), q.p);
				synchronized (data) {
					out = h.handle(q);
				}
			} else if (!path.startsWith("/ewgt/") && !path.startsWith("/ewps/")) {
				synchronized (data) {
					out = data.file(path);
				}
			} else {
				out = null;
			}
			if (out == null) {
				send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof byte[]) {
				send(ex, 200, "application/octet-stream", (byte[]) out);
			} else if (out instanceof String) {
				send(ex, 200, "text/plain;charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", Store.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parse(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	// ---- reply helpers shared by the route groups

	/** The rows of one page ({@code page} from 1, {@code rows} = page size; no rows = all). */
	static <T> List<T> page(List<T> all, Req q) {
		int rows = q.i("rows", 0);
		if (rows <= 0) {
			return all;
		}
		int from = (Math.max(1, q.i("page", 1)) - 1) * rows;
		if (from >= all.size()) {
			return Collections.emptyList();
		}
		return all.subList(from, Math.min(all.size(), from + rows));
	}

	/** {@code {"total":n,"rows":[...]}} with the full count and the requested page. */
	static Map<String, Object> paged(List<?> all, Req q) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("total", all.size());
		m.put("rows", page(all, q));
		return m;
	}

	/** A one-key object such as {@code {"rows":[...]}} or {@code {"compJob":{...}}}. */
	static Map<String, Object> wrap(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put(key, value);
		return m;
	}
}
