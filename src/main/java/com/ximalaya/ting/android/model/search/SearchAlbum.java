package com.ximalaya.ting.android.model.search;

/**
 * 搜索结果里的一个专辑
 */
public class SearchAlbum {

	public long id;

	public String title;

	public String intro;

	public String cover_path;

	public long category_id;

	public long created_at;

	public long updated_at;

	/** 主播 */
	public long uid;

	public String nickname;

	public String avatar_path;

	/** 主播是否认证 */
	public boolean is_v;

	/** 当前用户是否已收藏 */
	public boolean isFavorite;
}
