package com.ximalaya.ting.android.util;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Strips the proxy credentials from each request of the application's HttpClient once the free-flow proxy is removed.
 */
class RemoveProxyInterceptor implements HttpRequestInterceptor {
	final FreeFlowUtil outer;

	RemoveProxyInterceptor(FreeFlowUtil freeFlowUtil) {
		this.outer = freeFlowUtil;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		request.removeHeaders("Authorization");
	}
}
