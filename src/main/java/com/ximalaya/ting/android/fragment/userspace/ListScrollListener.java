package com.ximalaya.ting.android.fragment.userspace;

import android.os.AsyncTask;
import android.widget.AbsListView;

import com.ximalaya.ting.android.model.feed.BaseFeedModel;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

/**
 * Loads older news when scrolling stops at the end of the list: a placeholder row (flag false)
 * shows loading until the page comes; pages hold msg_list_request_count items, a shorter one was
 * the last.
 */
class ListScrollListener implements PullToRefreshListView.OnScrollListner {
	final NewThingFragment fragment;

	ListScrollListener(NewThingFragment fragment) {
		this.fragment = fragment;
	}

	public void onMyScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || fragment.nta == null
				|| fragment.nta.getMfc() == null || view.getLastVisiblePosition() < view.getCount() - 1) {
			return;
		}
		if (fragment.mGetNewThings != null && fragment.mGetNewThings.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		List<BaseFeedModel> list = fragment.nta.getMfc().getBaseFeedList();
		if (list == null || list.isEmpty() || list.size() % fragment.msg_list_request_count != 0) {
			return;
		}
		BaseFeedModel last = list.get(list.size() - 1);
		if (!last.flag) {
			return;
		}
		fragment.timeLine_newThings = last.timeLine;
		fragment.type_newThings = -1;
		BaseFeedModel loading = new BaseFeedModel();
		loading.flag = false;
		list.add(loading);
		fragment.nta.notifyDataSetChanged();
		fragment.getNewThings();
	}
}
