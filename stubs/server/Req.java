/*
 * One request to the content server replacement: method, path, the parameters of the query string
 * and of an url-encoded or multipart body, the uploaded files, the cookies, and who sent it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Req {

	/** A file part of a multipart body. */
	static final class Part {
		final String name;
		final String fileName;
		final String contentType;
		final byte[] data;

		Part(String name, String fileName, String contentType, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}
	}

	final Store store;
	final String method;
	/** Path without the leading "/" and without the query */
	final String path;
	/** "http://host:port/" as the client addressed this server */
	final String base;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, String> cookies = new LinkedHashMap<String, String>();
	final Map<String, String> headers = new LinkedHashMap<String, String>();
	final List<Part> files = new ArrayList<Part>();
	/** The parts without a file name, as sent (some clients send a file so) */
	final List<Part> fields = new ArrayList<Part>();
	byte[] body = new byte[0];
	/** Values of the {x} segments of the matched route, in order */
	String[] vars = new String[0];

	private Req(Store store, String method, String path, String base) {
		this.store = store;
		this.method = method;
		this.path = path;
		this.base = base;
	}

	static Req read(HttpExchange ex, Store store) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) {
			host = "127.0.0.1:" + ex.getLocalAddress().getPort();
		}
		String rawPath = ex.getRequestURI().getRawPath();
		String path = decode(rawPath);
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		while (path.contains("//")) {
			path = path.replace("//", "/");
		}
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		Req r = new Req(store, ex.getRequestMethod().toUpperCase(Locale.ROOT), path, "http://" + host + "/");
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			if (!h.getValue().isEmpty()) {
				r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
			}
		}
		String cookie = r.headers.get("cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				int eq = c.indexOf('=');
				if (eq > 0) {
					r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
				}
			}
		}
		parseForm(r.params, ex.getRequestURI().getRawQuery());
		r.body = readAll(ex.getRequestBody());
		String type = r.headers.get("content-type");
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			r.parseMultipart(type);
		} else if (r.body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).contains("urlencoded"))) {
			parseForm(r.params, new String(r.body, StandardCharsets.UTF_8));
		}
		return r;
	}

	// ---- parameters ----

	boolean has(String name) {
		String v = params.get(name);
		return v != null && !v.trim().isEmpty();
	}

	String str(String name) {
		return str(name, "");
	}

	String str(String name, String def) {
		String v = params.get(name);
		return v == null || v.trim().isEmpty() ? def : v.trim();
	}

	long lng(String name) {
		return lng(name, 0);
	}

	long lng(String name, long def) {
		try {
			return Long.parseLong(str(name, String.valueOf(def)));
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(str(name));
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	int integer(String name, int def) {
		return (int) lng(name, def);
	}

	boolean bool(String name) {
		String v = str(name, "false");
		return "true".equalsIgnoreCase(v) || "1".equals(v);
	}

	/** First of several names that is present */
	String first(String... names) {
		for (String n : names) {
			if (has(n)) {
				return str(n);
			}
		}
		return "";
	}

	/** 1-based page number: "page" or "pageId" */
	int page() {
		int p = (int) lng(has("pageId") ? "pageId" : "page", 1);
		return p < 1 ? 1 : p;
	}

	/** Page size: "per_page", "pageSize" or "size" */
	int pageSize(int def) {
		String n = has("per_page") ? "per_page" : has("pageSize") ? "pageSize" : "size";
		int s = (int) lng(n, def);
		return s < 1 ? def : s;
	}

	/** Comma-separated numbers, blanks skipped */
	List<Long> ids(String name) {
		List<Long> out = new ArrayList<Long>();
		for (String s : str(name).split("[,;\\s]+")) {
			try {
				if (!s.isEmpty()) {
					out.add(Long.parseLong(s.trim()));
				}
			} catch (NumberFormatException e) {
				// not an id
			}
		}
		return out;
	}

	long var(int i) {
		try {
			return Long.parseLong(vars[i]);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The file part of the first of these names; a part of that name sent without a file name counts */
	Part file(String... names) {
		for (String n : names) {
			for (Part p : files) {
				if (p.name.equals(n)) {
					return p;
				}
			}
		}
		for (String n : names) {
			for (Part p : fields) {
				if (p.name.equals(n) && p.data.length > 0) {
					return p;
				}
			}
		}
		return null;
	}

	Part anyFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	// ---- who is asking ----

	/** uid as sent in the cookie, or in the parameters */
	long claimedUid() {
		String c = cookies.get("uid");
		if (c != null && !c.isEmpty()) {
			try {
				return Long.parseLong(c);
			} catch (NumberFormatException e) {
				// fall through to the parameters
			}
		}
		return lng("uid", 0);
	}

	/** token as sent in the cookie or in the parameters ("uid&token" in an upload URL counts too) */
	String claimedToken() {
		String t = cookies.get("token");
		if (t == null || t.isEmpty()) {
			t = str("token", null);
		}
		if (t == null) {
			t = str("Token", null);
		}
		if (t != null && t.contains("&")) {
			t = t.substring(t.indexOf('&') + 1);
		}
		return t;
	}

	/**
	 * The logged-in user, or null. A request that names a uid counts as that user when its token
	 * is that user's token; the app's GET helper sends the uid cookie without the token, so a GET
	 * with a uid and no token at all counts as well. A wrong token never does.
	 */
	Entities.User viewer() {
		long uid = claimedUid();
		if (uid <= 0 && str("token").contains("&")) {
			try {
				uid = Long.parseLong(str("token").substring(0, str("token").indexOf('&')));
			} catch (NumberFormatException e) {
				uid = 0;
			}
		}
		Entities.User u = store.users.get(uid);
		if (u == null) {
			return null;
		}
		String token = claimedToken();
		if (token == null || token.isEmpty()) {
			return "GET".equals(method) && u.token != null ? u : null;
		}
		return token.equals(u.token) ? u : null;
	}

	/** The logged-in user; otherwise the "not logged in" answer (ret 50) the app re-logs in on. */
	Entities.User user() {
		Entities.User u = viewer();
		if (u == null) {
			throw new ApiError(50, "请先登录");
		}
		return u;
	}

	long viewerUid() {
		Entities.User u = viewer();
		return u == null ? 0 : u.uid;
	}

	/** The user a page is about: toUid, or the user asking when it is absent or 0 (his own page) */
	long toUid() {
		long to = lng("toUid", 0);
		return to > 0 ? to : viewerUid();
	}

	// ---- parsing ----

	static void parseForm(Map<String, String> into, String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String kv : form.split("&")) {
			if (kv.isEmpty()) {
				continue;
			}
			int eq = kv.indexOf('=');
			String k = decode(eq < 0 ? kv : kv.substring(0, eq));
			String v = eq < 0 ? "" : decode(kv.substring(eq + 1));
			into.put(k, v);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private void parseMultipart(String contentType) {
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
				boundary = p.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next - 2; // CRLF before the delimiter
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd > 0 && headerEnd < end) {
				String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
				byte[] data = new byte[Math.max(0, end - (headerEnd + 4))];
				System.arraycopy(body, headerEnd + 4, data, 0, data.length);
				String name = headerValue(head, "name");
				String fileName = headerValue(head, "filename");
				String type = null;
				for (String line : head.split("\r\n")) {
					if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
						type = line.substring(13).trim();
					}
				}
				if (name != null) {
					if (fileName != null) {
						files.add(new Part(name, fileName, type, data));
					} else {
						params.put(name, new String(data, StandardCharsets.UTF_8));
						fields.add(new Part(name, null, type, data));
					}
				}
			}
			pos = next;
		}
	}

	private static String headerValue(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
				continue;
			}
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.startsWith(key + "=")) {
					return p.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
