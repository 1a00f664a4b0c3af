package com.ximalaya.ting.android.util;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Gives each request of the global HttpClient the free-flow proxy's Basic credentials.
 */
class GlobalProxyAuthInterceptor implements HttpRequestInterceptor {
	final FreeFlowUtil outer;
	final String encoded;

	GlobalProxyAuthInterceptor(FreeFlowUtil freeFlowUtil, String encoded) {
		this.outer = freeFlowUtil;
		this.encoded = encoded;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		request.setHeader("Authorization", "Basic " + encoded);
	}
}
