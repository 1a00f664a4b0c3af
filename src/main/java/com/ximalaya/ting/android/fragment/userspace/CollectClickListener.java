package com.ximalaya.ting.android.fragment.userspace;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.OneClickHelper;

/**
 * "收藏" on one of the two album slots: collects or uncollects the album; logged out, it opens the
 * login screen.
 */
class CollectClickListener implements View.OnClickListener {
	final OtherSpaceFragment fragment;
	final AlbumModel album;
	final View collectView;

	CollectClickListener(OtherSpaceFragment aThis, AlbumModel album, View collectView) {
		fragment = aThis;
		this.album = album;
		this.collectView = collectView;
	}

	public void onClick(View v) {
		if (!OneClickHelper.getInstance().onClick(v)) {
			return;
		}
		if (!UserInfoMannage.hasLogined()) {
			fragment.startActivity(new Intent(fragment.mCon, LoginActivity.class));
			return;
		}
		fragment.doCollect(fragment.mCon, album, collectView);
	}
}
