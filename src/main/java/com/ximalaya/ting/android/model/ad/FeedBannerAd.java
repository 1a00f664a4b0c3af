package com.ximalaya.ting.android.model.ad;

import com.ximalaya.ting.android.library.model.BaseAdModel;

/**
 * 订阅页顶部的横幅广告
 */
public class FeedBannerAd extends BaseAdModel {

	/** 链接类型 */
	public int linkType;

	/** 第三方展示统计地址 */
	public String thirdStatUrl;

	public String getThirdStatUrl() {
		return thirdStatUrl;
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
