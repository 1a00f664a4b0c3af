/*
 * Consumes one page of a zone's post list for ZoneFragment, either a fresh first page or an
 * appended load-more page, as chosen by isLoadMore. onStart assumes more pages exist, and the
 * response handler clears mHasMore when a page is empty or short. onFinish clears mIsLoading and
 * ends the pull-to-refresh, and together these flags gate the next load-more from the scroll
 * listener. The footer view shows no connection, no data or nothing.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.ViewUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

class PostListCallback extends ApiCallback{
	final ZoneFragment fragment;
	final boolean isLoadMore;
	
	PostListCallback(ZoneFragment fragment, boolean isLoadMore) {
		this.fragment = fragment;
		this.isLoadMore = isLoadMore;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reset at the start of each request so that an earlier short page does not block further
		// loading.
		fragment.mHasMore = true;
	}

	@Override
	public void onNetError(int code, String message) {
		fragment.showToast("亲，网络错误啦，请稍后再试！");
		fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
		fragment.mTopPostListView.setVisibility(View.GONE);
	}

	@Override
	public void onResponse(String response) {
		if(!fragment.canGoon()){
			return ;
		}
		JSONObject json = fragment.parseJSON(response);
		if(json == null){
			fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
			return ;
		}
		int ret = json.getIntValue("ret");
		if(ret != 0){
			String msg = json.getString("msg");
			if(!TextUtils.isEmpty(msg)){
				fragment.showToast(msg);
			}
			fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
			return ;
		}
		String result = json.getString("result");
		if(TextUtils.isEmpty(result)){
			fragment.mHasMore = false;
			fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
			return ;
		}
		List<PostModel> posts = null;
		try {
			posts = JSON.parseArray(result, PostModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed parse is treated like an empty page: an empty first page shows the no-data
		// footer, while an empty extra page just hides the footer.
		if(posts == null || posts.size() == 0){
			fragment.mHasMore = false;
			if(isLoadMore){
				fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
			}else{
				fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
			}
			return ;
		}
		// The code treats 30 posts as a full page, so 30 posts keep mHasMore true while 12 posts
		// clear it.
		if (posts.size() < 30) {
			fragment.mHasMore = false;
		}
		// Load-more pages are only appended to mPostList, while a first page goes to
		// buildGroupByIsTop. mTopList, read just below, is therefore untouched by load-more pages.
		if(isLoadMore){
			fragment.mPostList.addAll(posts);
		}else{
			fragment.buildGroupByIsTop(posts);
		}
		
		if (fragment.mTopList.isEmpty()) {
			fragment.mTopPostListView.setVisibility(View.GONE);
			fragment.mZoneDetailBorder.setVisibility(View.GONE);
		}else{
			fragment.mZoneDetailBorder.setVisibility(View.VISIBLE);
			fragment.mTopPostListView.setVisibility(View.VISIBLE);
		}
		ViewUtil.setListViewHeight(fragment.mTopPostListView);
		fragment.mTopPostAdapter.notifyDataSetChanged();
		fragment.mAdapter.notifyDataSetChanged();
		fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		fragment.mIsLoading = false;
		((PullToRefreshListView) fragment.mListView).onRefreshComplete();
	}

}
