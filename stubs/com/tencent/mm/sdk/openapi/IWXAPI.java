/*
 * Stand-in for the WeChat share SDK's API object (com.tencent.mm.sdk, not served by any registry).
 * It answers as the SDK does on a device without WeChat: nothing is registered or sent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	/** Registers the app id with WeChat; false when WeChat is not there. */
	boolean registerApp(String appId);

	/** Hands a share request to WeChat; false when it can't be handed on. */
	boolean sendReq(SendMessageToWX.Req req);
}
