package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 声音详情(播放页), 附带主播信息
 */
public class SoundInfoDetail extends BaseModel {

	public long trackId;

	public String title;

	public String intro;

	public String tags;

	/** 歌词 */
	public String lyric;

	public String playUrl32;

	public String playUrl64;

	public String coverSmall;

	public String coverLarge;

	public double duration;

	public long createdAt;

	public long uid;

	public long albumId;

	public String albumTitle;

	public String albumImage;

	public int playtimes;

	public int likes;

	public int comments;

	public int shares;

	public boolean isLike;

	public boolean isRelay;

	/** 1 原创, 2 采集 */
	public int userSource;

	/** 参加的活动 */
	public long activityId;

	public String activityName;

	public UserInfo userInfo;

	/**
	 * 声音是否属于某个专辑
	 */
	public boolean hasAlbum() {
		return albumId > 0;
	}

	/**
	 * 声音的主播
	 */
	public static class UserInfo {

		public long uid;

		public String nickname;

		public String smallLogo;

		public boolean isVerified;

		public String personDescribe;

		public int tracks;

		public int followers;

		public boolean isFollowed;
	}
}
