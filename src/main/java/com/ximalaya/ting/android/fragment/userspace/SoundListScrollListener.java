/*
 * Loads the next page of the user's sounds when scrolling stops on the row after the last item.
 * This happens only once the list has finished loading and more pages remain.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;

class SoundListScrollListener implements AbsListView.OnScrollListener {
	final SoundListFragment fragment;
	SoundListScrollListener(SoundListFragment aThis) {
		fragment = aThis;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& fragment.soundListAdapter != null) {
			if (!fragment.hasMySoundListLoadedCompleted
					|| view.getLastVisiblePosition() - 1 != fragment.soundListAdapter.getCount()) {
				return;
			}
			if (fragment.maxPageId <= fragment.pageId) {
				return;
			}
			// pageId is incremented before NetSoundLoadTask starts. E.g. with pageId 2 and
			// maxPageId 3 the task loads page 3, and later idle scrolls return early.
			fragment.pageId++;
			fragment.showFooterView(BaseListFragment.FooterView.LOADING);
			fragment.new NetSoundLoadTask().myexec(new String[0]);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
