package com.ximalaya.ting.android.model.album;

/**
 * 发现页热门/推荐专辑列表里的一个专辑
 */
public class HotAlbum {

	public long album_id;

	public String title;

	public String short_intro;

	public String tags;

	/** 290 宽的封面 */
	public String album_cover_path_290;

	/** 主播ID */
	public long album_uid;

	public String nickname;

	public int plays_counts;

	/** 当前用户是否已收藏 */
	public boolean is_favorite;

	/** 更新时间(timestamp) */
	public long updatedAt;
}
