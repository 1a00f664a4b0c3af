package com.ximalaya.ting.android.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;

/**
 * Tapping the other side's avatar opens their space in the main screen.
 */
class OtherHeadClickListener implements View.OnClickListener {
    final TalkViewAct.TalkAdapter adapter;

    OtherHeadClickListener(TalkViewAct.TalkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The row was inflated by the chat screen, so its context is that screen.
        TalkViewAct activity = (TalkViewAct) v.getContext();
        Bundle bundle = new Bundle();
        bundle.putLong("toUid", activity.toUid);
        Intent intent = new Intent(activity, MainTabActivity2.class);
        intent.putExtra(AppConstants.START_FRAGMENT_EXTRA, OtherSpaceFragment.class);
        intent.putExtra(AppConstants.FRAGMENT_BUNDLE_EXTRA, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
