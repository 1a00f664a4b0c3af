package com.ximalaya.ting.android.model.feed;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

/**
 * 一页新鲜事动态
 */
public class MsgFeedCollection extends BaseModel {

	public List<BaseFeedModel> baseFeedList;

	public List<BaseFeedModel> getBaseFeedList() {
		return baseFeedList;
	}
}
