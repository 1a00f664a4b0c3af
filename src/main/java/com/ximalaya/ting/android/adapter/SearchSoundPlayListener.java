package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.Arrays;

/**
 * Plays the tapped sound with the whole of adapter.mData as the queue.
 */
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
        // The index comes from mData and the list from its array copy, so both refer to the same
        // order.
        adapter.playSound(holder.playFlag, adapter.mData.indexOf(sound), ModelHelper.toSoundInfo(sound),
                ModelHelper.searchSoundToSoundInfoList(Arrays.asList(adapter.mData.toArray(new SearchSound[0]))));
    }
}
