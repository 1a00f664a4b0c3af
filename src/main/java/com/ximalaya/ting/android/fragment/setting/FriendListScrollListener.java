/*
 * Loads the next page of the friend list when scrolling stops at the end. It appends a placeholder
 * row, scrolls to it, advances curPageId and starts a new FriendListTask, whose showFriends
 * removes that placeholder again.
 */
package com.ximalaya.ting.android.fragment.setting;

import android.widget.AbsListView;

import com.ximalaya.ting.android.model.personal_setting.FindFriendModel;
import com.ximalaya.ting.android.util.Utilities;

final class FriendListScrollListener implements AbsListView.OnScrollListener{

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With the header at position 0, the last adapter row sits at list position getCount();
		// for example, 30 rows end at position 30. Loading more also requires curPageId to be
		// below maxPageId.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == ((FindFriendSettingFragment)fragment).ffsa.getCount()
				&& ((FindFriendSettingFragment)fragment).curPageId < ((FindFriendSettingFragment)fragment).maxPageId && ((FindFriendSettingFragment)fragment).ffsa.ffmList != null) {
			//需要先判断是不是假数据。这里必须是真数据。
			FindFriendModel ffm = ((FindFriendSettingFragment)fragment).ffsa.getItem(((FindFriendSettingFragment)fragment).ffsa.getCount()-1);
			// A trailing non-real row with a blank intro is the placeholder of a load still
			// running, so no second request starts.
			if(!ffm.isRealData && Utilities.isBlank(ffm.intro)){
				return;
			}
			FindFriendModel nullModel = new FindFriendModel();
			nullModel.isRealData = false;
			((FindFriendSettingFragment)fragment).ffsa.ffmList.add(nullModel);
			((FindFriendSettingFragment)fragment).ffsa.notifyDataSetChanged();
			((FindFriendSettingFragment)fragment).mListView.setSelectionFromTop(((FindFriendSettingFragment)fragment).ffsa.ffmList.size()-1, 0);
			((FindFriendSettingFragment)fragment).curPageId++;
			((FindFriendSettingFragment)fragment).new FriendListTask().myexec(""+((FindFriendSettingFragment)fragment).curPageId);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	
	final FindFriendSettingFragment fragment;

	FriendListScrollListener(FindFriendSettingFragment fragment) {
		this.fragment = fragment;
	}
}
