/*
 * Click handler for a recommendation's follow control: passes the model's uid and album id to the
 * adapter's actionListener.doRegAndFollow, and does nothing while no listener is set.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.view.View;

import com.ximalaya.ting.android.model.feed2.FeedRecommendModel;

/**
 * <p>
 * 点击关注
 */
class FeedFollowClickListener implements View.OnClickListener {

    final FeedRecommendAdapter adapter;
    final FeedRecommendModel model;

    FeedFollowClickListener(FeedRecommendAdapter adapter, FeedRecommendModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            // The model is dereferenced here, so it must be non-null whenever a listener exists.
            adapter.actionListener.doRegAndFollow(model.uid, model.albumId);
        }
    }

}
