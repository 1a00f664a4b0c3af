package com.ximalaya.ting.android.model.feed2;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

/**
 * 一页专辑声音
 */
public class FeedSoundInfoList extends BaseModel {

	public List<FeedSoundInfo> data;
}
