/*
 * On pull-to-refresh, resets the paging key privateMsg_key to "0" and starts a new message-list
 * load.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class PrivateMsgRefreshListener implements PullToRefreshListView.OnRefreshListener {

	final PrivateMsgFragment fragment;
	PrivateMsgRefreshListener(PrivateMsgFragment aThis) {
		fragment = aThis;
	}

	public void onRefresh() {
		fragment.privateMsg_key = "0";
		fragment.new LoadMsgListTask().myexec(new String[0]);
	}

}
