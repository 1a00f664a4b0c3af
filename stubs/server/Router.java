/*
 * The paths of the content server replacement: each route names its method ("*" for any), its path
 * (segments written {x} match one segment of any value) and its handler.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Router {

	interface Handler {
		/** A JSONObject (answered as JSON) or a Res */
		Object handle(Req r) throws Exception;
	}

	private static final class Route {
		final String method;
		final String path;
		final String[] segs;
		final Handler handler;

		Route(String method, String path, Handler handler) {
			this.method = method;
			this.path = path;
			this.segs = path.split("/");
			this.handler = handler;
		}
	}

	private final List<Route> routes = new ArrayList<Route>();

	/** Any method */
	void any(String path, Handler h) {
		routes.add(new Route("*", path, h));
	}

	void get(String path, Handler h) {
		routes.add(new Route("GET", path, h));
	}

	void post(String path, Handler h) {
		routes.add(new Route("POST", path, h));
	}

	void delete(String path, Handler h) {
		routes.add(new Route("DELETE", path, h));
	}

	/** The distinct paths served, as registered */
	List<String> paths() {
		List<String> out = new ArrayList<String>();
		for (Route r : routes) {
			if (!out.contains(r.path)) {
				out.add(r.path);
			}
		}
		return out;
	}

	Res dispatch(Req req) throws Exception {
		String[] segs = req.path.split("/");
		Route found = null;
		boolean pathKnown = false;
		for (Route r : routes) {
			String[] vars = match(r.segs, segs);
			if (vars == null) {
				continue;
			}
			pathKnown = true;
			String m = "HEAD".equals(req.method) ? "GET" : req.method;
			if (r.method.equals("*") || r.method.equals(m)) {
				found = r;
				req.vars = vars;
				break;
			}
		}
		if (found == null) {
			JSONObject o = new JSONObject();
			o.put("ret", 404);
			o.put("msg", pathKnown ? "不支持的请求方法" : "没有这个接口");
			Res res = Res.json(o);
			res.status = pathKnown ? 405 : 404;
			return res;
		}
		Object out;
		try {
			// Media is read-only; everything else sees and changes the data one call at a time.
			if (req.path.startsWith("image/") || req.path.startsWith("audio/")) {
				out = found.handler.handle(req);
			} else {
				synchronized (req.store) {
					out = found.handler.handle(req);
				}
			}
		} catch (ApiError e) {
			JSONObject o = new JSONObject();
			o.put("ret", e.ret);
			o.put("msg", e.getMessage());
			out = o;
		}
		return out instanceof Res ? (Res) out : Res.json(out);
	}

	private static String[] match(String[] pattern, String[] segs) {
		if (pattern.length != segs.length) {
			return null;
		}
		List<String> vars = new ArrayList<String>();
		for (int i = 0; i < pattern.length; i++) {
			String p = pattern[i];
			if (p.startsWith("{") && p.endsWith("}")) {
				vars.add(segs[i]);
			} else if (!p.equals(segs[i])) {
				return null;
			}
		}
		return vars.toArray(new String[vars.size()]);
	}
}
