package com.ximalaya.ting.android.model.sound;

/**
 * 专辑详情里的一条声音
 */
public class AlbumSoundModel {

	public long trackId;

	public String title;

	public String playUrl32;

	public String playUrl64;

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

	/** 1 原创, 2 采集 */
	public int userSource;

	public boolean is_playing;
}
