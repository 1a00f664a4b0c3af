package com.ximalaya.ting.android.model.category;

import java.util.List;

/**
 * 筛选菜单的一个分类及其标签
 */
public class CategoryMenu {

	/** 分类名(接口参数) */
	public String name;

	/** 分类标题(显示) */
	public String title;

	/** 分类下的标签名 */
	public List<String> tag_list;
}
