package com.ximalaya.ting.android.communication;

import com.ximalaya.ting.android.model.BaseListModel;
import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

/**
 * 整张专辑下载的返回: 专辑、其中的声音与下载统计用的序列号
 */
public class AlbumDetailDTO extends BaseModel {

	public AlbumHeadInfoDTO album;

	public Tracks tracks;

	/** 下载统计用的序列号 */
	public String sequnceId;

	public int downloadType;

	/**
	 * 专辑里的一页声音
	 */
	public static class Tracks extends BaseListModel {

		public List<TrackInfoBelongAlbumDTO> list;
	}
}
