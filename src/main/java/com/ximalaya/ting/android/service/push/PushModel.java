package com.ximalaya.ting.android.service.push;

/**
 * 一条推送消息: 类型及要打开的内容
 */
public class PushModel {

	/** 推送通道类型 */
	public int nType;

	/** 消息类型, 决定打开哪个页面 */
	public int messageType;

	public String title;

	public String url;

	public long uid;

	public long albumId;

	public long trackId;

	public long activityId;

	public String activityName;

	public long zoneId;
}
