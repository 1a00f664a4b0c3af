/*
 * Click handler that opens a recommended host's page by passing the model's uid and album id to
 * actionListener.goHostHomePage, ignoring clicks while no listener is set.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.view.View;

import com.ximalaya.ting.android.model.feed2.FeedRecommendModel;

/**
 * <p>
 * 进入主播主页
 */
class FeedHostClickListener implements View.OnClickListener {

    final FeedRecommendAdapter adapter;
    final FeedRecommendModel model;

    FeedHostClickListener(FeedRecommendAdapter adapter, FeedRecommendModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            // The model must be non-null here, since its fields are read without a check.
            adapter.actionListener.goHostHomePage(model.uid, model.albumId);
        }
    }

}
