package com.ximalaya.ting.android.fragment.album;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.album.AlbumModel;

/**
 * The album screen opened from an album list with "album_id", "album_title" and "album_cover"
 * (and "from"): those make the album the screen loads.
 */
public class AlbumTabActivity extends AlbumFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null && !args.containsKey("album")) {
			AlbumModel album = new AlbumModel();
			album.albumId = args.getLong("album_id");
			album.title = args.getString("album_title");
			album.coverSmall = args.getString("album_cover");
			album.coverLarge = album.coverSmall;
			args.putString("album", JSON.toJSONString(album));
		}
		super.onCreate(savedInstanceState);
	}
}
