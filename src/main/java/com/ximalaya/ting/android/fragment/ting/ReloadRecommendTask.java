package com.ximalaya.ting.android.fragment.ting;

class ReloadRecommendTask implements Runnable {
    final FeedNoLoginRecommendFragment recommendFragment;

    ReloadRecommendTask(FeedNoLoginRecommendFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }


	@Override
	public void run() {
		recommendFragment.loadDataList();
	}
}
