/*
 * Request interceptor that configureHttpClient installs on the shared client; it removes all
 * Authorization headers from each outgoing request.
 */
package com.ximalaya.ting.android.transaction.caching;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class RemoveAuthInterceptor implements HttpRequestInterceptor {
	final CacheManager2 outer;

	RemoveAuthInterceptor(CacheManager2 manager) {
		this.outer = manager;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		request.removeHeaders("Authorization");
	}
}
