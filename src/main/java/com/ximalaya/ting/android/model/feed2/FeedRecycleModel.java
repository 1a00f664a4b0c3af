package com.ximalaya.ting.android.model.feed2;

/**
 * 从订阅动态里屏蔽掉的专辑
 */
public class FeedRecycleModel {

	public long albumId;

	public long albumUid;

	public String albumTitle;

	public String albumCover;

	/** 翻页游标 */
	public long cursor;
}
