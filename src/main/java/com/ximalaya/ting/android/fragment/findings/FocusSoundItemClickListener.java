/*
 * Starts playback when a row in FocusSoundListFragment is tapped, passing the whole dataList
 * converted to sound infos with source code 12.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class FocusSoundItemClickListener implements AdapterView.OnItemClickListener {
    final FocusSoundListFragment fragment;

    FocusSoundItemClickListener(FocusSoundListFragment focussoundlistfragment) {
        fragment = focussoundlistfragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The position is reduced by one to skip a single header row, so the tapped row maps to
        // its dataList index.
        PlayTools.gotoPlay(12, ModelHelper.hotlistToSoundInfoList(fragment.dataList), i - 1, fragment.mActivity);
    }
}
