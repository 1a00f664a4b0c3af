/*
 * Stand-in for the QQ share SDK's entry (com.tencent.tauth, not served by any registry).
 * It answers as the SDK does on a device without QQ: each share or log-in ends in the listener's onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	/** The error code a share gets when QQ is not installed. */
	public static final int ERROR_QQ_NOT_INSTALLED = -6;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		notInstalled(listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	private void notInstalled(IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "没有安装QQ", "app id " + appId));
		}
	}
}
