package com.ximalaya.ting.android.model.message;

import com.ximalaya.ting.android.model.BaseListModel;
import com.ximalaya.ting.android.model.TalkModel;

import java.util.List;

/**
 * 与某个用户的一页私信
 */
public class TalkModelList extends BaseListModel {

	/** 对方 */
	public long toUid;

	public List<TalkModel> list;
}
