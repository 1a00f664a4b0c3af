package com.ximalaya.ting.android.util;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Strips the proxy credentials from each request of the global HttpClient once its free-flow proxy is removed.
 */
class GlobalRemoveProxyInterceptor implements HttpRequestInterceptor {
	final FreeFlowUtil outer;

	GlobalRemoveProxyInterceptor(FreeFlowUtil freeFlowUtil) {
		this.outer = freeFlowUtil;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		request.removeHeaders("Authorization");
	}
}
