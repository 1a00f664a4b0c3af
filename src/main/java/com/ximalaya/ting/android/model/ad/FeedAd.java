/*
 * Feed advert that reports its type, link and cover, the last two inherited fields, through the
 * getters BaseAdModel declares.
 */
package com.ximalaya.ting.android.model.ad;

import com.ximalaya.ting.android.library.model.BaseAdModel;

public class FeedAd extends BaseAdModel {
	public int type;

	@Override
	public int getILinkType() {
		return type;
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
