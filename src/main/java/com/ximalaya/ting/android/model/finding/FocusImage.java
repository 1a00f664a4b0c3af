package com.ximalaya.ting.android.model.finding;

/**
 * 发现页的一张焦点图(旧接口)
 */
public class FocusImage {

	public long id;

	/** 跳转类型 */
	public int type;

	/** 图片地址 */
	public String pic;

	public String short_title;

	public long uid;

	public long album_id;

	public long track_id;

	/** 网页地址 */
	public String url;
}
