/*
 * Stand-in for the WeChat share SDK's factory (com.tencent.mm.sdk, not served by any registry).
 * The API it makes answers as on a device without WeChat installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledApi();
	}

	/** The API as it behaves when WeChat is not installed. */
	private static final class NotInstalledApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			return false;
		}
	}
}
