package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

import com.ximalaya.ting.android.model.ad.FeedBannerAd;
import com.ximalaya.ting.android.util.ThirdAdStatUtil;

class ShowFeedAdsTask implements Runnable {
    final FeedFragment feedFragment;

    ShowFeedAdsTask(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void run() {
        feedFragment.mHeaderAdsView.setVisibility(View.VISIBLE);
        feedFragment.mAdsPager.setVisibility(View.VISIBLE);
        feedFragment.mAdsIndicator.setVisibility(View.VISIBLE);
        feedFragment.mAdsIndicator.setPagerRealCount(feedFragment.mFeedBannerAds.size());
        if (feedFragment.mFeedBannerAds.size() == 1) {
            feedFragment.mAdsPagerAdapter.setOnlyOnePageFlag(true);
        } else {
            // start far into the looping pager, aligned to the first ad
            feedFragment.mAdsPager.setCurrentItem(500000 - 500000 % feedFragment.mFeedBannerAds.size());
        }
        feedFragment.mCloseAds.setVisibility(View.VISIBLE);
        feedFragment.mAdsPagerAdapter.notifyDataSetChanged();
        for (int i = 0; i < feedFragment.mFeedBannerAds.size(); i++) {
            FeedBannerAd ads = (FeedBannerAd) feedFragment.mFeedBannerAds.get(i);
            if (ads != null) {
                ThirdAdStatUtil.getInstance().thirdAdStatRequest(ads.getThirdStatUrl());
            }
        }
    }
}
