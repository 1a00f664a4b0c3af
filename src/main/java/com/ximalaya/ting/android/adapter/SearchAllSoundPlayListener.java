/*
 * Click handler that plays one search result sound, taken from the list of all sounds in the
 * adapter's mixed mData.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

class SearchAllSoundPlayListener implements android.view.View.OnClickListener {
    final SearchSound sound;
    final BaseListSoundsAdapter.ViewHolder holder;
    final SearchAllAdapterNew adapter;

    SearchAllSoundPlayListener(SearchAllAdapterNew a, BaseListSoundsAdapter.ViewHolder h, SearchSound s) {
        adapter = a;
        holder = h;
        sound = s;
    }
    @Override
    public void onClick(View v) {
        // Rows of other types are dropped, so the index counts sounds only. For example, a sound
        // placed after two persons and one other sound gets index 1. If the sound is no longer in
        // mData, indexOf gives -1.
        List<SearchSound> soundList = new ArrayList<SearchSound>();
        for (Object o : adapter.mData) {
            if (o instanceof SearchSound) {
                soundList.add((SearchSound) o);
            }
        }
        adapter.playSound(holder.playFlag, soundList.indexOf(sound), ModelHelper.toSoundInfo(sound),
                ModelHelper.toSoundInfoFromSearch(soundList));
    }
}
