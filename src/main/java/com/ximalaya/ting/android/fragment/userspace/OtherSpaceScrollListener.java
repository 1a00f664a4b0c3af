/*
 * Loads the next page of recordings when scrolling stops at the end of the list. It returns early
 * while a load is already running or the adapter is null.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.AbsListView;

class OtherSpaceScrollListener implements AbsListView.OnScrollListener {
	final OtherSpaceFragment fragment;
	OtherSpaceScrollListener(OtherSpaceFragment aThis) {
		fragment = aThis;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && fragment.rmList != null) {
			if (fragment.isLoadingNetSound) {
				return;
			}
			if(	fragment.otherSpaceAdapter == null){
				return;
			}
			// True only when the row after the final item is the last one visible; e.g. with 20
			// items, last visible position 21.
			if (view.getLastVisiblePosition() - 1 == fragment.otherSpaceAdapter.getCount()) {
				// Stops once pageId reaches maxPageId. Otherwise pageId is incremented and the
				// loading footer is shown before the task starts.
				if (fragment.rmList == null|| fragment.rmList.maxPageId <= fragment.rmList.pageId) {
					return;
				}
				fragment.rmList.pageId++;
				fragment.showFooterView(OtherSpaceFragment.FooterView.LOADING);
				fragment.new RecordingListTask().myexec(new String[0]);
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

	}

}
