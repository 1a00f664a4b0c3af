/*
 * Opens the filter on FindingHotAlbumListFragment when its filter button is clicked: the arrow
 * flips to the up icon, the filter expands, the mask is shown and mInFilter is set.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

import com.ximalaya.ting.android.R;

class FindingHotAlbumFilterClickListener implements View.OnClickListener {
    final FindingHotAlbumListFragment fragment;

    FindingHotAlbumFilterClickListener(FindingHotAlbumListFragment findinghotalbumlistfragment) {
        fragment = findinghotalbumlistfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mFilter.setImageResource(R.drawable.title_bar_up);
        fragment.expandFilter();
        fragment.showMask();
        fragment.mInFilter = true;
    }
}
