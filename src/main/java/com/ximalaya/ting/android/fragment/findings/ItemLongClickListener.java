package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long press on a row: offers like / comment for that sound.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FindingsHotSoundFragmentNew fragment;

    ItemLongClickListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - fragment.mListView.getHeaderViewsCount();
        if (fragment.mNowDataList == null || index < 0 || index >= fragment.mNowDataList.size())
            return false;
        fragment.mNowAdapter.handleItemLongClick(fragment.mNowDataList.get(index), view);
        return true;
    }
}
