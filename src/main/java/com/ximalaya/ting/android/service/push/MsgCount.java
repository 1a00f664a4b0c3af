package com.ximalaya.ting.android.service.push;

/**
 * 推送来的各类未读消息数; 打开对应页面时清零
 */
public class MsgCount {

	/** 私信 */
	public static int sCount_Letter;

	/** 评论 */
	public static int sCount_Comments;

	/** 新粉丝 */
	public static int sCount_Fans;

	/** 新加入的好友 */
	public static int sCount_Friends;

	/** 圈子评论 */
	public static int sCount_ZoneComments;
}
