package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

import com.ximalaya.ting.android.model.ad.FeedBannerAd;
import com.ximalaya.ting.android.util.ThirdAdStatUtil;

class ShowRecommendAdsTask implements Runnable {
    final FeedNoLoginRecommendFragment recommendFragment;

    ShowRecommendAdsTask(FeedNoLoginRecommendFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    @Override
    public void run() {
        recommendFragment.mHeaderAdsView.setVisibility(View.VISIBLE);
        recommendFragment.mAdsPager.setVisibility(View.VISIBLE);
        recommendFragment.mAdsIndicator.setVisibility(View.VISIBLE);
        recommendFragment.mAdsIndicator.setPagerRealCount(recommendFragment.mFeedBannerAds.size());
        if (recommendFragment.mFeedBannerAds.size() == 1) {
            recommendFragment.mAdsPagerAdapter.setOnlyOnePageFlag(true);
        } else {
            // start far into the looping pager, aligned to the first ad
            recommendFragment.mAdsPager.setCurrentItem(500000 - 500000 % recommendFragment.mFeedBannerAds.size());
        }
        recommendFragment.mCloseAds.setVisibility(View.VISIBLE);
        recommendFragment.mAdsPagerAdapter.notifyDataSetChanged();
        for (int i = 0; i < recommendFragment.mFeedBannerAds.size(); i++) {
            FeedBannerAd ads = (FeedBannerAd) recommendFragment.mFeedBannerAds.get(i);
            ThirdAdStatUtil.getInstance().thirdAdStatRequest(ads.getThirdStatUrl());
        }
    }

}
