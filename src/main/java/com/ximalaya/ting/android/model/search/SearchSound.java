package com.ximalaya.ting.android.model.search;

import com.ximalaya.ting.android.model.Likeable;

/**
 * 搜索结果里的一个声音
 */
public class SearchSound implements Likeable {

	public long id;

	public String title;

	public String play_path_32;

	public String play_path_64;

	public String cover_path;

	/** 小封面 */
	public String smallLogo;

	/** 时长(秒) */
	public double duration;

	public long created_at;

	public long updated_at;

	public long uid;

	public String nickname;

	public String avatar_path;

	public long album_id;

	public String album_title;

	public String album_cover_path;

	public int count_play;

	public int count_like;

	public int count_comment;

	public int count_share;

	/** 1 原创, 2 采集 */
	public int user_source;

	public boolean is_like;

	public boolean is_playing;

	/**
	 * 喜欢即 is_like
	 */
	@Override
	public boolean isLiked() {
		return is_like;
	}

	@Override
	public void toggleLikeStatus() {
		is_like = !is_like;
	}

	@Override
	public long getId() {
		return id;
	}
}
