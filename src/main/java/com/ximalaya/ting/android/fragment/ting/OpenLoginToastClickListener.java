package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.NoLoginToastAct;

class OpenLoginToastClickListener implements View.OnClickListener {
    final FeedNoLoginRecommendFragment recommendFragment;

    OpenLoginToastClickListener(FeedNoLoginRecommendFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(recommendFragment.mActivity, NoLoginToastAct.class);
        recommendFragment.mActivity.startActivity(intent);
    }
}
