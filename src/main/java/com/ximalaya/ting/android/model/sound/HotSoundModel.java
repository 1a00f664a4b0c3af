package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.Likeable;

/**
 * 发现页热门声音列表里的一条
 */
public class HotSoundModel implements Likeable {

	/** 声音ID */
	public long id;

	public String title;

	public String play_path_32;

	public String play_path_64;

	public String coverSmall;

	/** 时长(秒) */
	public double duration;

	public long createdAt;

	public long uid;

	public String nickname;

	public String avatar_path;

	public long album_id;

	public String album_title;

	public String album_cover_path_86;

	public long order_num;

	public int plays_counts;

	public int favorites_counts;

	public int comments_counts;

	/** 1 原创, 2 采集 */
	public int user_source;

	public boolean is_favorited;

	public boolean isRelay;

	public boolean is_playing;

	/**
	 * 喜欢即 is_favorited
	 */
	@Override
	public boolean isLiked() {
		return is_favorited;
	}

	@Override
	public void toggleLikeStatus() {
		is_favorited = !is_favorited;
	}

	@Override
	public long getId() {
		return id;
	}
}
