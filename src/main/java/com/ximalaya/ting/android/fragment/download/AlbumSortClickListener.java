/*
 * Toggles the saved sort direction of one album's downloaded sounds between 1 and -1, stores it in
 * shared preferences, then re-sorts the list and refreshes the order indicator.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

class AlbumSortClickListener implements View.OnClickListener {
	final DownloadSoundsListForAlbumFragment fragment;
    AlbumSortClickListener(DownloadSoundsListForAlbumFragment downloadsoundslistforalbumfragment) {
        super();
        fragment = downloadsoundslistforalbumfragment;
    }

    public void onClick(View view) {
        // Sorting zero or one entry changes nothing, so the click is ignored.
        if(fragment.albumSoundlist == null || fragment.albumSoundlist.size() <= 1) {
        	return;
        }
        int order = -1;
        SharedPreferencesUtil mSp = SharedPreferencesUtil.getInstance(fragment
				.getActivity());
        // The key ends with the album id, so each album keeps its own direction; an unset key
        // reads as 1, so the first click switches to -1.
        order = mSp.getInt("download_album_soundlist_order" +  fragment.albumId, 1);
        switch (order) {
		case -1:// 倒序
			order = 1; // 改为正序
			mSp.saveInt("download_album_soundlist_order" +  fragment.albumId, 1);
			break;
		case 1:// 正序
			order = -1;
			mSp.saveInt("download_album_soundlist_order" + fragment.albumId, -1);
			break;
		}
        fragment.orderAlbumSoundlist(order);
        fragment.updateOrderView();
    }

}
