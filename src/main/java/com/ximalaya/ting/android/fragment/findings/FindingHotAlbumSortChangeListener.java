/*
 * Keeps FindingHotAlbumListFragment's two sort radio groups, mHeaderRadioGroup and
 * mHeaderRadioGroupFloat, showing the same choice, and reloads the list when the sort changes.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FindingHotAlbumSortChangeListener implements RadioGroup.OnCheckedChangeListener {
    final FindingHotAlbumListFragment fragment;

    FindingHotAlbumSortChangeListener(FindingHotAlbumListFragment findinghotalbumlistfragment) {
        fragment = findinghotalbumlistfragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        // A change in the floating group only mirrors the choice into mHeaderRadioGroup and
        // reloads nothing itself.
        if (radiogroup == fragment.mHeaderRadioGroupFloat) {
            if (fragment.mHeaderRadioGroup.getCheckedRadioButtonId() != i) {
                ((RadioButton)fragment.mHeaderRadioGroup.findViewById(i)).setChecked(true);
            }
        } else {
            // Checking the current id first avoids a redundant setChecked when the other group
            // already shows this choice.
            if (fragment.mHeaderRadioGroupFloat.getCheckedRadioButtonId() != i) {
                ((RadioButton)fragment.mHeaderRadioGroupFloat.findViewById(i)).setChecked(true);
            }
            // The sort key comes from getSortCondition. The list is emptied and refreshed from
            // page 1 before the analytics event is sent, and only "recent" and "classic" send one.
            fragment.mSortBy = fragment.getSortCondition(i);
            fragment.mPageId = 1;
            fragment.mAlbums.clear();
            fragment.mAdapter.notifyDataSetChanged();
            ((PullToRefreshListView)fragment.mListView).toRefreshing();
            if (fragment.mSortBy == "recent") {
                ToolUtil.onEvent(fragment.mCon, "CLICK_ALBUM_TAB_NEW");
            }
            if (fragment.mSortBy == "classic") {
                ToolUtil.onEvent(fragment.mCon, "CLICK_ALBUM_TAB_CLASSIC");
                return;
            }
        }
    }
}
