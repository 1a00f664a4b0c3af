/*
 * Click handler that forwards a tap to AlbumOtherAdapter.doCollect, passing the adapter's context
 * together with the album model and row holder captured when the listener was built.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;

class AlbumCollectClickListener implements View.OnClickListener {
	final AlbumOtherAdapter adapter;
	final AlbumModel model;
	final AlbumItemHolder holder;

	AlbumCollectClickListener(AlbumOtherAdapter adapter, AlbumModel model,
			AlbumItemHolder holder) {
		this.adapter = adapter;
		this.model = model;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		AlbumOtherAdapter.doCollect(adapter.mContext, model,  holder);
	}

}
