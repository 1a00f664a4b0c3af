package com.ximalaya.ting.android.fragment.findings;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * Collect button of a row: a logged-out user is sent to log in, otherwise the album is collected
 * or uncollected.
 */
class FocusAlbumCollectClickListener implements View.OnClickListener {

    private final FocusAlbumListFragmentNew.AlbumListAdapter2 adapter;
    private final AlbumItemHolder holder;

    FocusAlbumCollectClickListener(final FocusAlbumListFragmentNew.AlbumListAdapter2 adapter, final AlbumItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        HotAlbum album = (HotAlbum) v.getTag(R.string.app_name);
        if (album == null)
            return;
        if (!UserInfoMannage.hasLogined()) {
            adapter.fragment.setCollectStatus(holder, album.is_favorite);
            adapter.fragment.mActivity.startActivity(new Intent(adapter.fragment.mActivity, LoginActivity.class));
        } else {
            adapter.fragment.doCollect(album, holder);
        }
    }
}
