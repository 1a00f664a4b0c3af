package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class FooterRetryClickListener implements View.OnClickListener {
    final FeedNoLoginRecommendFragment recommendFragment;

    FooterRetryClickListener(FeedNoLoginRecommendFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    @Override
    public void onClick(View v) {
        if (recommendFragment.footerViewNow != FeedNoLoginRecommendFragment.FooterViewState.LOADING) {
            recommendFragment.loadDataList();
        }

    }
}
