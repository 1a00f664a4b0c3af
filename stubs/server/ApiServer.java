/*
 * Replacement for the app's content server, for runs and tests on this machine: a plain HTTP server
 * (the JDK's com.sun.net.httpserver) that answers every path the app calls with JSON computed from a
 * small data set (data.json beside this file) and from the request, keeps what the app changes in
 * memory while it runs, and serves the audio tones and cover images the data points at.
 *
 * Start: java -cp <classes and fastjson> server.ApiServer [port]   (port 0 or none = any free port)
 * In a test: ApiServer s = ApiServer.start(0); ... s.baseUrl() ...; s.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;
	private final Router router;

	private ApiServer(HttpServer http, ExecutorService pool, Store store, Router router) {
		this.http = http;
		this.pool = pool;
		this.store = store;
		this.router = router;
	}

	/**
	 * Loads the data set, writes the tones and images into memory and starts listening on
	 * 127.0.0.1.
	 *
	 * @param port
	 *            0 for any free port
	 */
	public static ApiServer start(int port) throws IOException {
		Store store = Store.load();
		Router router = new Router();
		new AccountApi(store).register(router);
		new DiscoverApi(store).register(router);
		new TrackApi(store).register(router);
		new SocialApi(store).register(router);
		new FeedApi(store).register(router);
		new MessageApi(store).register(router);
		new ZoneApi(store).register(router);
		new UploadApi(store).register(router);
		new MiscApi(store).register(router);
		new MediaApi(store).register(router);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		});
		ApiServer server = new ApiServer(http, pool, store, router);
		http.createContext("/", server.new Dispatcher());
		http.setExecutor(pool);
		http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:port/", the value for the app's host setting */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** The in-memory data, for tests that look at what a call changed. */
	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		ApiServer server = start(port);
		System.out.println("API server listening on " + server.baseUrl());
		System.out.println("Accounts: " + server.store.accountSummary());
	}

	/** Reads the request, finds its route and writes the answer. */
	private final class Dispatcher implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			Res res;
			try {
				Req req = Req.read(ex, store);
				res = router.dispatch(req);
				if (store.verbose) {
					System.out.println(req.method + " /" + req.path + " -> " + res.status);
				}
			} catch (Exception e) {
				e.printStackTrace();
				res = Res.text(500, "server error: " + e);
			}
			send(ex, res);
		}

		private void send(HttpExchange ex, Res res) throws IOException {
			try {
				drain(ex.getRequestBody());
				for (String[] h : res.headers) {
					ex.getResponseHeaders().add(h[0], h[1]);
				}
				if (res.contentType != null) {
					ex.getResponseHeaders().set("Content-Type", res.contentType);
				}
				boolean head = "HEAD".equals(ex.getRequestMethod());
				byte[] body = res.body == null ? new byte[0] : res.body;
				if (head || res.status == 304 || res.status == 204) {
					if (head) {
						ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
					}
					ex.sendResponseHeaders(res.status, -1);
				} else {
					ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
					if (body.length > 0) {
						OutputStream out = ex.getResponseBody();
						out.write(body);
						out.close();
					}
				}
			} finally {
				ex.close();
			}
		}

		private void drain(InputStream in) throws IOException {
			byte[] buf = new byte[4096];
			while (in.read(buf) > 0) {
				// the body was read by Req already; what remains is discarded
			}
		}
	}
}
