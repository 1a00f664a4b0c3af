/*
 * Forwards list scrolling to the fragment's list view. When scrolling stops near the end, it loads
 * the next comment page behind a loading footer, or otherwise hides the footer.
 */
package com.ximalaya.ting.android.fragment.play;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
	final PlayerFragment fragment;

	CommentScrollListener(PlayerFragment playerfragment) {
		fragment = playerfragment;
	}

	public void onScroll(AbsListView abslistview, int i, int j, int k) {
		fragment.mListView.onScroll(abslistview, i, j, k);
	}

	public void onScrollStateChanged(AbsListView abslistview, int i) {
		// State 0 is AbsListView.SCROLL_STATE_IDLE, so the check runs only once scrolling has come
		// to rest.
		if (i != 0)
			return;
		// position past which the next page is loaded
		int j = abslistview.getCount();
		// With 20 rows the threshold is 15, so loading starts once a row past 15 is visible; with
		// 5 or fewer rows it is the index just before the last.
		if (j > 5)
			j -= 5;
		else
			j--;
		if (abslistview.getLastVisiblePosition() > j && fragment.moreDataAvailable()) {
			if (!fragment.mIsLoading) {
				fragment.showFooterView(
						PlayerFragment.FooterState.LOADING,
						fragment.mListView, fragment.mFootView);
				fragment.mNeedUpdate = true;
				fragment.updateSoundCommentsData();
			}
		} else {
			fragment.showFooterView(
					PlayerFragment.FooterState.HIDE_ALL, fragment.mListView,
					fragment.mFootView);
		}
	}

}
