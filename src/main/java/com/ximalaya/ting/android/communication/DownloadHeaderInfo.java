package com.ximalaya.ting.android.communication;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * mobile/download/{uid}/track/{trackId} 的返回: 下载一条声音所需的地址和所属专辑信息
 */
public class DownloadHeaderInfo extends BaseModel {

	/** 下载地址 */
	public String downloadUrl;

	/** 在专辑中的序号 */
	public long orderNum;

	/** 下载类型, 下载统计时回传 */
	public int downloadType;

	/** 下载序列号, 下载统计时回传 */
	public String sequnceId;

	/** 主播ID */
	public long uid;

	public String nickname;

	/** 主播头像 */
	public String smallLogo;

	public long albumId;

	public String albumTitle;

	public String albumCoverSmall;

	/** 时长(秒) */
	public double duration;
}
