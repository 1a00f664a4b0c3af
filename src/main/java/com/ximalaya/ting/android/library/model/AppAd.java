package com.ximalaya.ting.android.library.model;

/**
 * 应用内的广告(播放页顶部广告、预装应用)
 */
public class AppAd extends BaseAdModel {

	/** 名称(预装应用时为安装包名) */
	public String name;

	/** 链接类型 */
	public int linkType;

	public String getName() {
		return name;
	}

	public String getLink() {
		return link;
	}

	@Override
	public int getILinkType() {
		return linkType;
	}

	@Override
	public String getILink() {
		return link;
	}

	@Override
	public String getICover() {
		return cover;
	}
}
