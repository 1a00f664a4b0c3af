/*
 * Handles the new-thing request made with a feed load. It parses the reply as MsgFeedCollection
 * and stores its first item in mNewThingLastest, or null if there is none. It then parses the
 * feedJson given at construction as a first page, with ignoreNewThingItem false. Loading is
 * flagged on start and finished in onFinish.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.feed.MsgFeedCollection;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class NewThingCallback extends ApiCallback
{
	final FeedFragment feedFragment;
	final String feedJson;

	NewThingCallback(FeedFragment feedfragment, String feedJson)
	{
		super();
		feedFragment = feedfragment;
		this.feedJson = feedJson;
	}

	@Override
	public void onError(int i, String s)
	{
		feedFragment.showToast("\u4EB2\uFF0C\u7F51\u7EDC\u9519\u8BEF\u5566\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01");
	}

	public void onFinish()
	{
		super.onFinish();
		feedFragment.finishLoading();
	}

	public void onStart()
	{
		super.onStart();
		if(feedFragment.loginInfoModel == null)
			feedFragment.loginInfoModel = UserInfoMannage.getInstance().getUser();
		// FeedRefreshLoadMoreListener, FeedRefreshRunnable and FeedScrollListener check this flag
		// and start no new load while it is true.
		feedFragment.mIsLoading = true;
	}

	@Override
	public void onSuccess(String s)
	{
		try {
			MsgFeedCollection msgfeedcollection = JSON.parseObject(s, com.ximalaya.ting.android.model.feed.MsgFeedCollection.class);
			// A null collection, a null list or an empty list all set mNewThingLastest to null, so
			// an older item is not kept.
			if (msgfeedcollection != null && msgfeedcollection.getBaseFeedList() != null && !msgfeedcollection.getBaseFeedList().isEmpty())
				feedFragment.mNewThingLastest = msgfeedcollection.getBaseFeedList().get(0);
			else
				feedFragment.mNewThingLastest = null;
			// Runs after mNewThingLastest is set, so feed parsing sees the new value.
			feedFragment.parseFeedData(true, feedJson, false);
		} catch (Exception exception) {
			// A parse error in the new-thing reply also skips parseFeedData, so feedJson is then
			// only dropped and logged.
			Logger.e("\u89E3\u6790json\u5F02\u5E38",(new StringBuilder("\u89E3\u6790json\u5F02\u5E38\uFF1A")).append(exception.getMessage()).append(Logger.getLineInfo()).toString());
		}
	}
}
