package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;

/**
 * Collect button of an album result: collects or uncollects the album tagged on the button; a
 * logged-out user is sent to log in.
 */
class SearchAlbumCollectClickListener implements View.OnClickListener {
	final Context context;
	final AlbumItemHolder holder;

	SearchAlbumCollectClickListener(Context context, AlbumItemHolder holder) {
		this.context = context;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		SearchAlbum album = (SearchAlbum) v.getTag(R.string.app_name);
		if (album == null) {
			return;
		}
		if (!UserInfoMannage.hasLogined()) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		String url = album.isFavorite ? "mobile/album/subscribe/delete" : "mobile/album/subscribe/create";
		RequestParams params = new RequestParams();
		params.add("albumId", "" + album.id);
		RequestManager.getInstance().post(url, params, new AlbumCollectCallback(context, holder, album));
	}
}
