package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

/**
 * Row tap: plays the loaded list from the tapped sound.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final FindingsHotSoundFragmentNew fragment;

    ItemClickListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - fragment.mListView.getHeaderViewsCount();
        if (fragment.mNowDataList == null || index < 0 || index >= fragment.mNowDataList.size())
            return;
        PlayTools.gotoPlay(5, ModelHelper.toSoundInfo(fragment.mNowDataList), index, fragment.getActivity());
    }
}
