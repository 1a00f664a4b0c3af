package com.ximalaya.ting.android.model.broadcast;

import java.util.List;

/**
 * 发现页主播分组: 一个标题下的几个主播
 */
public class FindingsBroadcasterItemModel {

	public String title;

	public List<FindingsBroadcasterItemListModel> list;
}
