/*
 * Sets up a click handler for an album row. On click, it passes the adapter's context, the album
 * model and the row holder to AlbumOtherAdapter.doCollect.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.view.View;

import com.ximalaya.ting.android.adapter.AlbumOtherAdapter;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;

class AlbumCollectListener implements View.OnClickListener {
    /**
     * The adapter is kept only for its mContext, which is read when the click happens, not when
     * the listener is built.
     */
    final AlbumListAdapter adapter;
    final AlbumModel model;
    final AlbumItemHolder holder;

    AlbumCollectListener(AlbumListAdapter adapter, AlbumModel model, AlbumItemHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AlbumOtherAdapter.doCollect(adapter.mContext,model, holder);
    }
}
