/*
 * The web pages of the content server replacement (activity pages, help, account pages, ad
 * targets): plain HTML made from the data.
 */
package server;

final class Pages {

	private Pages() {
	}

	static Res page(String title, String body) {
		return Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
	}

	static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
