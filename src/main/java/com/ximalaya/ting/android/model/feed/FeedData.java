package com.ximalaya.ting.android.model.feed;

/**
 * 关注动态里的一个声音
 */
public class FeedData {

	/** 动态类型, fts 为转采 */
	public String type;

	/** 声音ID */
	public long toTid;

	public String title;

	/** 转采时附的话 */
	public String content;

	/** 声音主播 */
	public String toNickName;

	/** 低音质播放地址 */
	public String mUrl;

	/** 高音质播放地址 */
	public String url;

	public String mtImagePath;

	/** 时长(秒) */
	public double duration;

	public long createdAt;

	public long albumID;

	public String albumName;

	public String albumImage;

	public int playtimes;

	public int likes;

	public int comments;

	public int shares;

	public boolean isLike;

	public boolean isRelay;

	/** 1 原创, 2 采集 */
	public int userSource;
}
