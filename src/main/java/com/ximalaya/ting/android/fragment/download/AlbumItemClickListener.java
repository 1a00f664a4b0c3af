/*
 * Opens the per-album sound list when a row of the downloaded-album list is tapped, pushing a
 * DownloadSoundsListForAlbumFragment for that album under a fixed tag.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadAlbumListFragment fragment;

    AlbumItemClickListener(DownloadAlbumListFragment downloadalbumlistfragment) {
        super();
        fragment = downloadalbumlistfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position 0 is the header, so position i reads mapKey entry i - 1; tapping position 3
        // opens the album at index 2.
        if(i != 0 && fragment.downloadTaskList != null && fragment.downloadTaskList.size() != 0)
        {
            long albumId = fragment.soundsDownloadAdapter.mapKey.get(i - 1).longValue();
            fragment.pushFragments(new DownloadSoundsListForAlbumFragment(albumId, "albumId", fragment), "tag_download_album_sounds");
        }
    }

}
