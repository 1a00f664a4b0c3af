package com.ximalaya.ting.android.model.feed2;

/**
 * 订阅动态的一项: 一个专辑的最新更新(也用来放广告和新鲜事入口)
 */
public class FeedModel2 {

	/** 专辑主播 */
	public long uid;

	public String nickname;

	/** 主播头像 */
	public String avatar;

	public long albumId;

	public String albumTitle;

	public String albumCover;

	/** 最新一条声音 */
	public long trackId;

	public String trackTitle;

	/** 2 为转采 */
	public int trackType;

	/** 跳转类型: 0、1 网页, 2 下载 */
	public int type;

	/** 2 表示新鲜事入口 */
	public int dynamicType;

	/** 专辑里未听的新声音数 */
	public int unreadNum;

	public long lastUpdateAt;

	/** 翻页用的时间线 */
	public long timeline;

	/** 是否置顶 */
	public boolean isTop;

	/** 是否为广告 */
	public boolean isAd;

	/** 广告链接 */
	public String link;

	/** 广告图 */
	public String cover;
}
