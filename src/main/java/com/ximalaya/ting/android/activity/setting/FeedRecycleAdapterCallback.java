package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.adapter.feed.FeedRecycleAdapter;
import com.ximalaya.ting.android.model.feed2.FeedRecycleModel;

/**
 * A row's restore action: asks the server to take the album off the blocked list.
 */
class FeedRecycleAdapterCallback implements FeedRecycleAdapter.Callback {
    final FeedRecycleActivity activity;

    FeedRecycleAdapterCallback(FeedRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void recycleFeed(FeedRecycleModel model) {
        activity.doRecycle(model);
    }
}
