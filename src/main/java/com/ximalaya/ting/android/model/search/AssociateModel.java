package com.ximalaya.ting.android.model.search;

/**
 * 一条搜索联想词或搜索历史
 */
public class AssociateModel {

	/** 对应的声音、专辑或用户的ID */
	public long id;

	/** 显示的词 */
	public String title;

	/** 范围: sound、album、user 等 */
	public String type;
}
