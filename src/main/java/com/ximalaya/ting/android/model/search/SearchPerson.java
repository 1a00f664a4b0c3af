package com.ximalaya.ting.android.model.search;

/**
 * 搜索结果里的一个用户
 */
public class SearchPerson {

	public long uid;

	public String nickname;

	/** 头像 */
	public String smallPic;

	public String intro;

	public String personDescribe;

	public boolean isVerified;

	/** 当前用户是否已关注 */
	public boolean is_follow;

	public int followers_counts;

	public int tracks_counts;
}
