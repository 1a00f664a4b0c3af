/*
 * Undoes the open-filter visuals when the filter popup closes: the arrow returns to the down icon
 * and the mask view is removed from the list container.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class FindingHotAlbumFilterDismissListener implements PopupWindow.OnDismissListener {
    final FindingHotAlbumListFragment fragment;

    FindingHotAlbumFilterDismissListener(FindingHotAlbumListFragment findinghotalbumlistfragment) {
        fragment = findinghotalbumlistfragment;
    }

    @Override
    public void onDismiss() {
        fragment.mFilter.setImageResource(R.drawable.title_bar_down);
        fragment.listviewContainer.removeView(fragment.mFilterMask);
    }
}
