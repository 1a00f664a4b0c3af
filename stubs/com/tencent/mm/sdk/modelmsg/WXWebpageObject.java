/*
 * Stand-in for the WeChat share SDK's web page content (com.tencent.mm.sdk, not served by any registry).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
