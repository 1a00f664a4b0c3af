/*
 * Feed advert payload with text, cover, link, type codes, a third-party stat URL and BaseModel's
 * ret and msg.
 */
package com.ximalaya.ting.android.model.ad;

import com.ximalaya.ting.android.model.BaseModel;

public class FeedAd2  extends BaseModel {
	public String name;
	public String description;
	public String cover;
	public String link;
	public int linkType;
	public int displayType;
	public String thirdStatUrl;
	public boolean auto;
}
