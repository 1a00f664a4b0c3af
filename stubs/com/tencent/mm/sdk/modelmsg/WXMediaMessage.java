/*
 * Stand-in for the WeChat share SDK's message (com.tencent.mm.sdk, not served by any registry).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** The content a message carries: a web page or a piece of music. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;
}
