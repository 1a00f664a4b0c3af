/*
 * Toggles selection of a tapped sound in FeedSoundDownloadFragment, then refreshes the list and
 * the selected count.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.feed2.FeedSoundInfo;

/** 
 * 声音下载项的点击监听器
 */
class SoundDownloadItemClickListener implements AdapterView.OnItemClickListener {

    final FeedSoundDownloadFragment fragment;

    SoundDownloadItemClickListener(FeedSoundDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position + 1 <= count means the position is below the count, so taps on rows past the
        // adapter's items are ignored.
        if (position + 1 <= fragment.mAdapter.getCount()) {
            FeedSoundInfo sound = (FeedSoundInfo) fragment.mAdapter.getItem(position);
            // Sounds that are already downloaded cannot be toggled, and a null item is skipped.
            if (sound != null && !sound.downloaded) {
                sound.selected = !sound.selected;
                fragment.mAdapter.notifyDataSetChanged();
                fragment.refreshSelectedCount();
            }
        }
    }
}
