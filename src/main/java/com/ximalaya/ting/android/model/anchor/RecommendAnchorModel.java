package com.ximalaya.ting.android.model.anchor;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 电台推荐的一个主播
 */
public class RecommendAnchorModel {

	/** 推荐声音所属的主播ID */
	private Long trackUid;

	/** 推荐类型 */
	private int recommendType;

	private AnchorModel anchorInfo;

	public Long getTrackUid() {
		return trackUid;
	}

	public void setTrackUid(Long trackUid) {
		this.trackUid = trackUid;
	}

	public int getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}

	public AnchorModel getAnchorInfo() {
		return anchorInfo;
	}

	public void setAnchorInfo(AnchorModel anchorInfo) {
		this.anchorInfo = anchorInfo;
	}

	/**
	 * 由 JSON 数组解析出主播列表
	 */
	public static List<RecommendAnchorModel> parseListFromJson(String json) {
		return JSON.parseArray(json, RecommendAnchorModel.class);
	}
}
