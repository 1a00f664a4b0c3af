/*
 * Click handler that forwards the list position captured at construction to
 * actionListener.goToPlay, ignoring clicks while no listener is set.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.view.View;

class FeedPlayClickListener implements View.OnClickListener {

    final FeedRecommendAdapter adapter;
    final int position;

    FeedPlayClickListener(FeedRecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.goToPlay(position);
        }
    }

}
