/*
 * Click handler that plays the captured search result sound. It gathers the SearchSound entries of
 * the adapter's mixed mData and passes the sound's index among them to playSound. It also passes
 * the row's playFlag and the sounds converted to a SoundInfo list.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

class SearchSoundPlayListener implements android.view.View.OnClickListener {
    final BaseListSoundsAdapter.ViewHolder holder;
    final SearchSound sound;
    final SearchSoundAdapter adapter;
    SearchSoundPlayListener(SearchSoundAdapter a, BaseListSoundsAdapter.ViewHolder h, SearchSound s) {
        adapter = a;
        holder = h;
        sound = s;
    }

    @Override
    public void onClick(View v) {
        // The index and the list both come from the SearchSound elements of mData, so both refer
        // to the same order.
        List<SearchSound> sounds = new ArrayList<SearchSound>();
        for (Object o : adapter.mData) {
            if (o instanceof SearchSound) {
                sounds.add((SearchSound) o);
            }
        }
        // indexOf gives -1 if the captured sound is no longer in mData.
        adapter.playSound(holder.playFlag, sounds.indexOf(sound), ModelHelper.toSoundInfo(sound),
                ModelHelper.searchSoundToSoundInfoList(sounds));
    }
}
