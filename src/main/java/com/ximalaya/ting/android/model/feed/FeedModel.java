package com.ximalaya.ting.android.model.feed;

import java.util.List;

/**
 * 关注动态: 某人发布或转采的声音
 */
public class FeedModel {

	public long uid;

	public String nickName;

	/** 头像 */
	public String imagePath;

	public long createdAt;

	/** 翻页用的时间线 */
	public String timeLine;

	public List<FeedData> datas;
}
