package com.ximalaya.ting.android.util;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Gives each request of a proxied HttpClient the free-flow proxy's Basic credentials.
 */
class AuthInterceptor implements HttpRequestInterceptor {
	final String encoded;

	AuthInterceptor(String encoded) {
		this.encoded = encoded;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		request.setHeader("Authorization", "Basic " + encoded);
	}
}
