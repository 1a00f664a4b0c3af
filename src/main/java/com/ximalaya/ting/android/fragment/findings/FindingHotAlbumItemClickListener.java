/*
 * Opens AlbumFragment for the tapped album in FindingHotAlbumListFragment.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;

class FindingHotAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final FindingHotAlbumListFragment fragment;

    FindingHotAlbumItemClickListener(FindingHotAlbumListFragment findinghotalbumlistfragment) {
        fragment = findinghotalbumlistfragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Header rows are subtracted from the position. A tap past the loaded albums, such as on
        // the footer, or a tap on an empty list is ignored.
        if (fragment.mAlbums != null && fragment.mAlbums.size() != 0 && i - fragment.mListView.getHeaderViewsCount() < fragment.mAlbums.size()) {
            AlbumModelNew albumModelNew = (AlbumModelNew)fragment.mAlbums.get(i - fragment.mListView.getHeaderViewsCount());
            // Only the album id is copied into a new AlbumModel, which is passed on as JSON under
            // "album".
            AlbumModel albumModel = new AlbumModel();
            albumModel.albumId = albumModelNew.id;
            Bundle bundle = new Bundle();
            bundle.putString("album", JSON.toJSONString(albumModel));
            // i is reused for the source code passed on: mFrom 3 becomes 2, mFrom 2 becomes 6, and
            // any other value becomes 0.
            i = 0;
            switch (fragment.mFrom) {
            default:
                break;

            case 3:
                i = 2;
                break;

            case 2:
                i = 6;
                break;
            }
            bundle.putInt("from", i);
            fragment.startFragment(AlbumFragment.class, bundle);
        }
    }
}
