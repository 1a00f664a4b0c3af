package com.ximalaya.ting.android.model.hot_activity;

/**
 * 发现页推荐的热门活动
 */
public class HotActivityModel {

	public String title;

	public String coverPathSmall;

	/** 是否标为热门 */
	public boolean isHot;
}
