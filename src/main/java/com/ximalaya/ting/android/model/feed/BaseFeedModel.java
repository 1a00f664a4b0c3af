package com.ximalaya.ting.android.model.feed;

import java.util.List;

/**
 * 一条新鲜事动态: 某人喜欢了声音(fl)、关注了人(ff)、评论了声音(fc)等; flag 为 false 时是加载更多的占位行
 */
public class BaseFeedModel {

	/** 动态的 id, 隐藏它时用 */
	public String id;

	/** 动态的时间, 加载更多时用 */
	public long timeLine;

	/** 动态类型: ff、ft、fc、fl 等 */
	public String type;

	public long uid;

	public String nickName;

	/** 头像 */
	public String imagePath;

	/** false 表示占位行 */
	public boolean flag = true;

	public List<ChildFeedModel> childFeedList;

	public String getType() {
		return type;
	}

	public long getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}

	public List<ChildFeedModel> getChildFeedList() {
		return childFeedList;
	}
}
