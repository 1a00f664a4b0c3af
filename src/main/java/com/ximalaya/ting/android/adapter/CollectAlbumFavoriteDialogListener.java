/*
 * Dialog button handler that cancels the dialog and then asks the adapter to favorite the captured
 * album at its list position, whichever button was pressed.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.album.AlbumModel;

class CollectAlbumFavoriteDialogListener implements DialogInterface.OnClickListener{
    final CollectAlbumListAdapter adapter;
    final AlbumModel album;
    final int position;

    CollectAlbumFavoriteDialogListener(CollectAlbumListAdapter adapter, AlbumModel album, int pos) {
        this.adapter = adapter;
        this.album = album;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the adapter call runs.
        dialog.cancel();
        adapter.favoriteAlbum(album, position);
    }
}
