package com.ximalaya.ting.android.communication;

/**
 * 整张专辑下载时专辑里的一个声音
 */
public class TrackInfoBelongAlbumDTO {

	public long trackId;

	public String title;

	public String playUrl32;

	public String playUrl64;

	/** 下载地址 */
	public String downloadUrl;

	public String coverSmall;

	public String coverLarge;

	/** 时长(秒) */
	public double duration;

	public long createdAt;

	public long uid;

	public String nickname;

	/** 主播头像 */
	public String smallLogo;

	public long albumId;

	public String albumTitle;

	public String albumImage;

	public int playtimes;

	public int likes;

	public int comments;

	public int shares;

	public boolean isLike;

	public boolean isRelay;

	public boolean isPublic;

	/** 1 原创, 2 采集 */
	public int userSource;

	public int processState;

	public int opType;

	public int status;
}
