/*
 * Forwards long presses on an album's sound rows to the adapter's handleItemLongClick, passing the
 * row's item cast to Likeable and the pressed view.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.Likeable;

class AlbumSoundItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final DownloadSoundsListForAlbumFragment fragment;
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        boolean flag = false;
        // Subtracting the header count turns the list position into an adapter index, so with one
        // header, position 1 becomes index 0. The press is consumed, by returning true, only when
        // that index is in range.
        i -= fragment.downloadListView.getHeaderViewsCount();
        if(i >= 0 && i < fragment.soundsDownloadAdapter.getCount())
        {
            fragment.soundsDownloadAdapter.handleItemLongClick((Likeable)fragment.soundsDownloadAdapter.getData().get(i), view);
            flag = true;
        }
        return flag;
    }

    AlbumSoundItemLongClickListener(DownloadSoundsListForAlbumFragment downloadsoundslistforalbumfragment)
    {
        super();
    	 fragment = downloadsoundslistforalbumfragment;
    }

}
