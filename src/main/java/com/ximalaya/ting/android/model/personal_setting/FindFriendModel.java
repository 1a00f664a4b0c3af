package com.ximalaya.ting.android.model.personal_setting;

/**
 * 找好友列表里的一个用户; isRealData 为 false 时是分组标题或加载中的占位行
 */
public class FindFriendModel {

	public long uid;

	public String nickname;

	public String smallLogo;

	public String personDescribe;

	/** 介绍, 占位行里是分组标题 */
	public String intro;

	public boolean isVerified;

	/** 当前用户是否已关注 */
	public boolean isFollowed;

	public int tracks;

	public int followers;

	/** false 表示占位行 */
	public boolean isRealData = true;
}
