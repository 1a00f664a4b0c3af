package com.ximalaya.ting.android.util;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Strips the proxy credentials from each request of an HttpClient once its free-flow proxy is removed.
 */
class HttpClientRemoveProxyInterceptor implements HttpRequestInterceptor {
	final FreeFlowUtil outer;

	HttpClientRemoveProxyInterceptor(FreeFlowUtil freeFlowUtil) {
		this.outer = freeFlowUtil;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		request.removeHeaders("Authorization");
	}
}
