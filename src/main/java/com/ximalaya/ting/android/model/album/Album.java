package com.ximalaya.ting.android.model.album;

/**
 * 分类声音列表返回的专辑, 带有专辑主播的资料
 */
public class Album {

	public long album_id;

	public String album_title;

	public String cover_url_small;

	/** 主播ID */
	public long uid;

	public String nickname;

	/** 主播头像 */
	public String smallLogo;

	public String personDescribe;

	public boolean isVerified;

	/** 当前用户是否已关注主播 */
	public boolean isFollowed;

	/** 主播的声音数 */
	public int tracks;

	/** 主播的粉丝数 */
	public int followers;
}
