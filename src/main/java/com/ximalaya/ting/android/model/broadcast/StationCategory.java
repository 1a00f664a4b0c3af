package com.ximalaya.ting.android.model.broadcast;

import java.util.List;

/**
 * 一个分类下的热门电台
 */
public class StationCategory {

	/** 分类名(接口参数) */
	public String name;

	/** 分类标题(显示) */
	public String title;

	public List<StationModel> list;
}
