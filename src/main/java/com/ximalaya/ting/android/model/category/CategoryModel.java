package com.ximalaya.ting.android.model.category;

/**
 * 发现页的一个分类
 */
public class CategoryModel {

	public long id;

	/** 分类名(接口参数) */
	public String name;

	/** 分类标题(显示) */
	public String title;

	/** 分类图标 */
	public String coverPath;

	/** 注册引导页上是否选中 */
	public boolean isChecked;
}
