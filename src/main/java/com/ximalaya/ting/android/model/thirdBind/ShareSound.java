/*
 * Extends the shared content with the sound's links, cover, nickname and a uuid.
 */
package com.ximalaya.ting.android.model.thirdBind;

/**
 * 分享声音到第三方
 */
public class ShareSound extends ThirdShare {

	/** 声音URL */
	public String url;

	/** 封面 */
	public String picUrl;

	/** 声音的昵称 */
	public String nickname;

	public String audioUrl;

	public String uuid;

}
