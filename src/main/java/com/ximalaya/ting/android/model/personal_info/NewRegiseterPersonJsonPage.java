package com.ximalaya.ting.android.model.personal_info;

import com.ximalaya.ting.android.model.album.Album;

import java.util.List;

/**
 * 注册引导页按分类取回的一页专辑
 */
public class NewRegiseterPersonJsonPage {

	public int totalCount;

	public List<Album> mAlbumList;
}
