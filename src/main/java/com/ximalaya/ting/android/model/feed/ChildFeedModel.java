package com.ximalaya.ting.android.model.feed;

/**
 * 一条动态里的一项: 一个声音或一个被关注的人
 */
public class ChildFeedModel {

	/** 声音ID */
	public String toTid;

	public String title;

	/** 转采时附的话 */
	public String content;

	/** 标签名 */
	public String tagName;

	/** 低音质播放地址 */
	public String mUrl;

	/** 高音质播放地址 */
	public String url;

	/** 声音封面 */
	public String mtImagePath;

	/** 时长(秒) */
	public Double duration;

	public long createdAt;

	/** 声音的主播或被关注的人 */
	public long toUid;

	public String toNickName;

	public String toImage;

	public Long albumID;

	public String albumName;

	public String albumImage;

	public int playtimes;

	public int likes;

	public int comments;

	public int shares;

	/** "true"/"false" */
	public String isLike;

	public Boolean isRelay;

	/** "1" 原创, "2" 采集 */
	public String userSource;

	/** "true"/"false" */
	public String isFollowed;

	/** "true"/"false" */
	public String isVerified;

	public int tracks;

	public int followers;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTagName() {
		return tagName;
	}

	public String getMtImagePath() {
		return mtImagePath;
	}

	public Double getDuration() {
		return duration;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public String getToNickName() {
		return toNickName;
	}

	public String getToImage() {
		return toImage;
	}

	public int getPlaytimes() {
		return playtimes;
	}

	public int getLikes() {
		return likes;
	}

	public int getComments() {
		return comments;
	}

	public String getUserSource() {
		return userSource;
	}

	public String getIsFollowed() {
		return isFollowed;
	}

	public String getIsVerified() {
		return isVerified;
	}

	public int getTracks() {
		return tracks;
	}

	public int getFollowers() {
		return followers;
	}
}
