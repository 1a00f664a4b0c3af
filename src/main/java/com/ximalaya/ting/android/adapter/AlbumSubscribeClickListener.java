/*
 * Subscribes the album attached to the clicked view. The album is read from the view's tag under
 * the R.string.app_name key and passed, with the row holder, to the adapter's subscribeAlbum.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;

class AlbumSubscribeClickListener implements View.OnClickListener {
    final SubjectDetailAdapter adapter;
    final AlbumItemHolder holder;

    AlbumSubscribeClickListener(SubjectDetailAdapter adapter, AlbumItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AlbumModelNew album = (AlbumModelNew) v.getTag(R.string.app_name);
        // A view with no album under that key does nothing.
        if (album != null) {
            adapter.subscribeAlbum(album, holder);
        }
    }
}
