/*
 * Stand-in for the WeChat share SDK's music content (com.tencent.mm.sdk, not served by any registry).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
	public String musicDataUrl;
}
