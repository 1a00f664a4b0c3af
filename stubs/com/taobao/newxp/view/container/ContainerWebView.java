/*
 * Stand-in for the ad SDK's web view (com.taobao.newxp, not served by any registry). It shows the page it
 * is given; the SDK's script bridge to the ad server is not rebuilt, so its calls do nothing.
 */
package com.taobao.newxp.view.container;

import android.content.Context;
import android.webkit.WebView;

import com.taobao.newxp.net.RedirectListener;

public class ContainerWebView extends WebView {

	private UrlFilter filter;
	private RedirectListener redirectListener;
	private String referer;

	public ContainerWebView(Context context) {
		super(context);
	}

	public void setFilter(UrlFilter filter) {
		this.filter = filter;
	}

	public void setContainerRedirctListener(RedirectListener listener) {
		this.redirectListener = listener;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	@Override
	public void loadUrl(String url) {
		if (filter == null || filter.accept(url)) {
			super.loadUrl(url);
		}
	}

	public void sendCallJsonBackMessage(String param) {
	}

	public void callUrlAndinfo(String url, String param) {
	}

	public void checkAppInstalled(String param, String packageName) {
	}

	public void onReceivedError(String param) {
	}
}
