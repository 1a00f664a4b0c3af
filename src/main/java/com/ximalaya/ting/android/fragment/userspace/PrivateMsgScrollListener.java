/*
 * Pages in older private messages when scrolling stops with the last adapter row visible. The
 * updatedAt of the last loaded item becomes the next key.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.AbsListView;

import com.ximalaya.ting.android.model.message.PrivateMsgModel;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class PrivateMsgScrollListener implements PullToRefreshListView.OnScrollListner {
	final PrivateMsgFragment fragment;

	PrivateMsgScrollListener(PrivateMsgFragment aThis) {
		fragment = aThis;
	}

	public void onMyScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && fragment.pma != null) {
			int lastVisiblePosition = fragment.private_msg.getLastVisiblePosition();
			if (lastVisiblePosition == fragment.pma.getCount()) {
				// The code subtracts 3 from the adapter count and loads more only when the result
				// is a nonzero multiple of msg_list_request_count. E.g. with a page size of 20,
				// count 23 gives 20 and loads; count 20 gives 17 and stops.
				if (fragment.pma.getCount() - 3 == 0) {
					return;
				}
				if ((fragment.pma.getCount() - 3)% fragment.msg_list_request_count == 0) {
					fragment.privateMsg_key = "" + fragment.pma.pmmList.get(fragment.pma.pmmList.size() - 1).getUpdatedAt();
					// privateMsg_isDown is set alongside the key before the load task starts.
					fragment.privateMsg_isDown = true;
					// 添加加载更多
					PrivateMsgModel pmm = new PrivateMsgModel();
					// A placeholder model with flag false is appended as the loading-more row, and
					// the list jumps to it before the task starts.
					pmm.flag = false;
					fragment.pma.pmmList.add(pmm);
					fragment.pma.notifyDataSetChanged(); 
					// 移动到底部
					fragment.private_msg.setSelection(fragment.pma.getCount() - 1);
					fragment.new LoadMsgListTask().myexec(new String[0]);
				}
			}
		}
	}

}
