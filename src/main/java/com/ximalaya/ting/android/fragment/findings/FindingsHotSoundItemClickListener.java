/*
 * Starts playback of a tapped row by converting the fragment's whole hot-sound list and passing it
 * to the player together with the tapped index.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class FindingsHotSoundItemClickListener implements AdapterView.OnItemClickListener {
    final FindingsHotSoundFragment fragment;

    FindingsHotSoundItemClickListener(FindingsHotSoundFragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is position minus one, so list position 1 plays dataList item 0.
        PlayTools.gotoPlay(5, ModelHelper.hotlistToSoundInfoList(fragment.dataList), position - 1, fragment.getActivity());
    }
}
