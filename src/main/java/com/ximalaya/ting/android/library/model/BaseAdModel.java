package com.ximalaya.ting.android.library.model;

/**
 * 广告的共有数据: 图片与链接; 子类给出链接类型(0、1 打开网页, 2 下载)
 */
public abstract class BaseAdModel {

	/** 广告链接 */
	public String link;

	/** 广告图 */
	public String cover;

	public abstract int getILinkType();

	public abstract String getILink();

	public abstract String getICover();
}
