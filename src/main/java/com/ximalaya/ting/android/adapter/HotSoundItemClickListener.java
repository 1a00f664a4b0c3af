/*
 * Click handler for a hot-sound grid item. It reads the SoundInfoNew stored in the view's tag
 * under the app_name key and passes it to togglePlay, with the position and the grid's whole item
 * list converted to SoundInfo.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.util.ModelHelper;

class HotSoundItemClickListener implements View.OnClickListener{
    final FindingHotAdapter.SoundGridAdapter holder;
    final int position;

    HotSoundItemClickListener(FindingHotAdapter.SoundGridAdapter holder2, int position) {
        this.holder = holder2;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SoundInfoNew aDate = (SoundInfoNew) v.getTag(R.string.app_name);
        // A view with no tag under that key does nothing.
        if (aDate != null) {
            holder.togglePlay(v, position, ModelHelper.toSoundInfo(aDate), ModelHelper.toSoundInfo(holder.items));
        }
    }
}
