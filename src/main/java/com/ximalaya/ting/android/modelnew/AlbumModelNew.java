package com.ximalaya.ting.android.modelnew;

/**
 * 专辑列表(热门专辑、专题)里的一个专辑
 */
public class AlbumModelNew {

	/** 专辑ID */
	public long id;

	public String title;

	/** 290 宽的封面 */
	public String albumCoverUrl290;

	public int playsCounts;

	public int tracksCounts;

	/** 最新声音更新时间(timestamp) */
	public long lastUptrackAt;

	/** 连载状态, 2 为已完结 */
	public int serialState;

	/** 当前用户是否已收藏 */
	public boolean isFavorite;
}
