package com.ximalaya.ting.android.modelnew;

/**
 * 发现页的一张焦点图
 */
public class FocusImageModelNew {

	public long id;

	/** 跳转类型: 1 人, 2 专辑, 3 声音, 4 网页, 5 主播列表, 6 专辑列表, 7 声音列表, 8 内嵌网页 */
	public int type;

	/** 图片地址, "local" 表示用本地图 */
	public String pic;

	public String shortTitle;

	public long uid;

	public long albumId;

	public long trackId;

	/** 网页地址 */
	public String url;
}
