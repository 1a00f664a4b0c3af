/*
 * Pages MySpaceFragment's recording list. When scrolling stops at the end of a fully loaded list
 * and more pages remain, it advances pageId, shows the loading footer and starts LoadMySoundsTask.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.widget.AbsListView;

class MySpaceScrollListener implements AbsListView.OnScrollListener{

		final MySpaceFragment fragment;

		MySpaceScrollListener(MySpaceFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScroll(AbsListView view, int arg1, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//判断是否已经滚到底部了，加载下一页
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&fragment.mySpaceAdapter!=null&&fragment.hasMySoundListLoadedCompleted
					&&view.getLastVisiblePosition()-1 == fragment.mySpaceAdapter.getCount()){
				// With pageId 2 and maxPageId 3, one more load runs and later scrolls to the end
				// do nothing.
				if(fragment.maxPageId>fragment.pageId) {
					fragment.pageId++;
					fragment.showFooterView(MySpaceFragment.FooterView.LOADING);
					fragment.new LoadMySoundsTask().myexec(new String[0]);
				}
			}
		}
}
