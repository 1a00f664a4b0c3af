/*
 * Click handler that hands its whole FeedRecycleModel to the adapter's callback.recycleFeed, doing
 * nothing when the adapter has no callback.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.view.View;

import com.ximalaya.ting.android.model.feed2.FeedRecycleModel;

/**
 * <p>
 * 点击回收
 */
class FeedRecycleClickListener implements View.OnClickListener {

    final FeedRecycleAdapter adapter;
    final FeedRecycleModel model;

    FeedRecycleClickListener(FeedRecycleAdapter adapter, FeedRecycleModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (adapter.callback != null) {
            // The model is passed as given, with no null check, so the callback sees exactly what
            // the row was built with.
            adapter.callback.recycleFeed(model);
        }
    }
}
