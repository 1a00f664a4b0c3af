package com.ximalaya.ting.android.model.personal_info;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 用户主页(我的、他人空间)的资料与计数
 */
public class HomePageModel extends BaseModel {

	public long uid;

	public String nickname;

	public String smallLogo;

	public String mobileSmallLogo;

	public String mobileMiddleLogo;

	public String mobileLargeLogo;

	/** 主页背景图 */
	public String backgroundLogo;

	/** 认证头衔 */
	public String ptitle;

	public String personalSignature;

	public boolean isVerified;

	/** 当前用户是否已关注 */
	public boolean isFollowed;

	/** 用户的圈子ID, 没有时为 0 */
	public long zoneId;

	public int tracks;

	public int albums;

	/** 赞过的声音数 */
	public int favorites;

	public int followers;

	public int followings;

	/** 未读私信 */
	public int leters;

	/** 未读评论 */
	public int messages;

	/** 新粉丝 */
	public int noReadFollowers;

	/** 新加入的第三方好友 */
	public int newThirdRegisters;

	/** 收藏的专辑有更新 */
	public boolean favoriteAlbumIsUpdate;

	public String getNickname() {
		return nickname;
	}

	public String getPtitle() {
		return ptitle;
	}

	public String getPersonalSignature() {
		return personalSignature;
	}

	public long getZoneId() {
		return zoneId;
	}

	public int getFollowers() {
		return followers;
	}

	public boolean isVerified() {
		return isVerified;
	}
}
