/*
 * Callback for a feed page request. It passes !loadMore and the fragment's ignoreNewThingItem to
 * parseFeedData with the raw response.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.ApiCallback;

class FeedDynamicLoadCallback extends ApiCallback
{
	final FeedFragment feedFragment;
	final boolean loadMore;

	FeedDynamicLoadCallback(FeedFragment feedfragment, boolean loadMore)
	{
		super();
		feedFragment = feedfragment;
		this.loadMore = loadMore;
	}

	@Override
	public void onError(int i, String s)
	{
		feedFragment.showToast("\u4EB2\uFF0C\u7F51\u7EDC\u9519\u8BEF\u5566\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01");
		// For a first-page request, finishLoading is called here on error as well as in onFinish.
		if(!loadMore)
			feedFragment.finishLoading();
	}

	public void onFinish()
	{
		super.onFinish();
		feedFragment.finishLoading();
	}

	public void onStart()
	{
		super.onStart();
		// Login info is fetched only when the fragment has none yet.
		if(feedFragment.loginInfoModel == null)
			feedFragment.loginInfoModel = UserInfoMannage.getInstance().getUser();
	}

	@Override
	public void onSuccess(String response)
	{
		feedFragment.parseFeedData(!loadMore, response, feedFragment.ignoreNewThingItem);
	}
}
