package com.ximalaya.ting.android.model.feed2;

/**
 * 订阅专辑里可选择下载的一个声音
 */
public class FeedSoundInfo {

	public long trackId;

	public long uid;

	public String title;

	public String coverPath;

	public String playUrl32;

	public String playUrl64;

	/** 已下载 */
	public boolean downloaded;

	/** 新更新 */
	public boolean newUpdated;

	/** 已选中 */
	public boolean selected;
}
