package com.ximalaya.ting.android.model.follow;

/**
 * 一个关注分组
 */
public class FollowGroup {

	/** 分组ID; -1 必听组, -2 全部关注 */
	public int id;

	public String title;

	/** 编辑分组时的改动: create、update、delete */
	public String state;

	/** 在选择分组对话框里是否选中 */
	public boolean isSelected;
}
