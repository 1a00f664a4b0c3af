/*
 * Handles the reply to one page of comments, loaded either after (isNext) or before the current
 * range, and merges it into the fragment's mDataList. It updates the fragment's mNextHasMore and
 * mPreHasMore flags and inserts the main post once the top of the thread is reached. It then
 * refreshes the adapter and footer, and clears mIsLoading when the request ends.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment.FooterView;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

class CommentLoadCallback extends ApiCallback {

	final CommentListFragment fragment;
	final boolean isNext;
	final boolean isMore;
	
	CommentLoadCallback(CommentListFragment fragment, boolean isNext, boolean isMore) {
		this.fragment = fragment;
		this.isNext = isNext;
		this.isMore = isMore;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onError(int statusCode, String content) {
		fragment.showToast("亲，网络错误啦，请稍后再试！");
		fragment.showFooterView(FooterView.NO_CONNECTION);
	}
	
	@Override
	public void onSuccess(String content) {
		if (fragment.canGoon()) {
			JSONObject json = fragment.parseJSON(content);
			if (json == null) {
				fragment.showFooterView(isNext ? FooterView.NO_DATA : FooterView.HIDE_ALL);
				return;
			}

			// A nonzero ret is a server failure. The toast and footer appear only when msg is
			// present, and ret 320 calls loadComments(false, false).
			if (json.getIntValue("ret") != 0) {
				String msg = json.getString("msg");
				if (!TextUtils.isEmpty(msg)) {
					fragment.showToast(msg);
					fragment.showFooterView(FooterView.NO_CONNECTION);
				}
				if (json.getIntValue("ret") == 320)
					fragment.loadComments(false, false);
				return;
			}

			List<CommentModel> list = null;
			List<CommentModel> parentList = null;
			try {
				JSONObject jsonObj = json.getJSONObject("result");
				if (jsonObj != null) {
					String jsonArr = jsonObj.getString("comments");
					String parentArr = jsonObj.getString("parentComments");
					if (TextUtils.isEmpty(jsonArr)) {
						fragment.showFooterView(isNext ? FooterView.NO_DATA : FooterView.HIDE_ALL);
						return;
					}
					list = JSON.parseArray(jsonArr, CommentModel.class);
					if (!TextUtils.isEmpty(parentArr))
						parentList = JSON.parseArray(parentArr, CommentModel.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A parse failure leaves list null, so control reaches the else branch and marks that
			// direction as exhausted.
			if (list != null && list.size() != 0) {
				// A page of fewer than 10 items ends that direction; for example, 7 replies on a
				// next load clear mNextHasMore.
				if (list.size() < 10) {
					if (isNext)
						fragment.mNextHasMore = false;
					else
						fragment.mPreHasMore = false;
				}
				fragment.setCommentParent(list, parentList);
				// A more-load or whole mode replaces the list. Otherwise next pages are appended
				// and earlier pages go to the front.
				if (isMore || fragment.mIsWholeMode) {
					fragment.mDataList.clear();
				}
				if (isNext)
					fragment.mDataList.addAll(list);
				else
					fragment.mDataList.addAll(0, list);
				
				int size = list.size()-1;
				// The position is computed from the page size alone; for example, 10 items and 1
				// header give 10, which for a prepended page is its last item.
				int selectPosition = size + fragment.mListView.getHeaderViewsCount();
				if(fragment.mDataList.get(0).isMainPost()){
					fragment.mPreHasMore = false;
				} else if (fragment.mDataList.get(0).getNumOfFloor() == 1 || !fragment.mPreHasMore) {
					fragment.mDataList.add(0, CommentModel.convert(fragment.mMainPost));
					fragment.mPreHasMore = false;
					selectPosition++;
				} 
				
				fragment.mAdapter.notifyDataSetChanged();
				if (fragment.mNeedFocus)
					fragment.mListView.setSelection(selectPosition);
				if (isMore) {
					fragment.showFooterView(FooterView.MORE);
				} else {
					fragment.showFooterView(FooterView.HIDE_ALL);
				}
			} else {
				if (isNext)
					fragment.mNextHasMore = false;
				else
					fragment.mPreHasMore = false;
				fragment.showFooterView(FooterView.HIDE_ALL);
			}
		}
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		fragment.mIsLoading = false;
		((PullToRefreshListView) fragment.mListView).onRefreshComplete();
	}
}
