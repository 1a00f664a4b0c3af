/*
 * Stand-in for the WeChat share SDK's request type (com.tencent.mm.sdk, not served by any registry).
 */
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	/** A share request: the message and where it goes. */
	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
