package com.ximalaya.ting.android.model.category;

/**
 * 分类下的一个标签
 */
public class CategoryTag {

	/** 所属分类ID; -1 表示"全部", -2 表示网页标签 */
	public long category_id;

	/** 标签名 */
	public String tname;

	public String cover_path;
}
