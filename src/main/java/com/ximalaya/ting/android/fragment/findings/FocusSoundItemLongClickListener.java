/*
 * Shows the long-press action for a sound row in FocusSoundListFragment through the adapter's
 * handleItemLongClick.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.Likeable;

class FocusSoundItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FocusSoundListFragment fragment;

    FocusSoundItemLongClickListener(FocusSoundListFragment focussoundlistfragment) {
        fragment = focussoundlistfragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // Header rows are subtracted first. With one header, position 3 maps to data item 2, while
        // the header itself becomes -1 and is rejected.
        i -= ((FocusSoundListFragment) fragment).mListView.getHeaderViewsCount();
        if (i >= 0 && i < ((FocusSoundListFragment) fragment).mSoundsHotAdapter.getCount()) {
            ((FocusSoundListFragment) fragment).mSoundsHotAdapter.handleItemLongClick((Likeable) ((FocusSoundListFragment) fragment).mSoundsHotAdapter.getData().get(i), view);
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
        // Outside the data range the event is left unconsumed.
        return false;
    }
}
