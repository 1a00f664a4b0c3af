/*
 * Fills ZoneEntryFragment's recommended post list from the server and settles the recommended-post
 * section once the request ends. onResponse replaces mPostList with the parsed posts and resizes
 * the list view. onFinish clears mIsRecommendPostLoading, shows the post section only if mPostList
 * holds posts, and stops the loading indicators. Network errors go through showErrorOnce and
 * reveal the net-error layout.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.ViewUtil;

import java.util.List;

class RecommendPostCallback extends ApiCallback{
	final ZoneEntryFragment fragment;

	RecommendPostCallback(ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNetError(int code, String message) {
		fragment.showErrorOnce("亲，网络错误啦，请稍后再试！");
		fragment.mNetErrorLoadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(String response) {
		if(!fragment.canGoon()){
			return;
		}
		JSONObject json = fragment.parseJSON(response);
		if(json != null){
			String result = json.getString("result");
			// An empty "result" leaves the previous posts in place, whereas a parse failure clears
			// them.
			if(TextUtils.isEmpty(result)){
				return ;
			}
			List<PostModel> posts = null;
			try {
				posts = JSON.parseArray(result, PostModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared before the null check, so an unparsable or empty array empties the section.
			fragment.mPostList.clear();
			if(posts != null && posts.size() != 0){
				fragment.mPostList.addAll(posts);
				
			}
			ViewUtil.setListViewHeight(fragment.mPostListView);
			fragment.mPostAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFinish() {
		fragment.mIsRecommendPostLoading = false;
		
		if(fragment.mPostList == null || fragment.mPostList.isEmpty()){
			fragment.mPostLayout.setVisibility(View.GONE);
		}else{
			fragment.mPostLayout.setVisibility(View.VISIBLE);
		}
		fragment.hideContentLoading();
		fragment.mScrollView.onRefreshComplete();
		fragment.mLoadingView.setVisibility(View.GONE);
	}

}
