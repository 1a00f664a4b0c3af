package com.ximalaya.ting.android.activity.radio;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a sound in the pulled-down list plays the shown anchor's sounds from there.
 */
class TrackItemClickListener implements AdapterView.OnItemClickListener {
    final LanRenRadioActivity activity;

    TrackItemClickListener(LanRenRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.mCurrAnchorTracks == null || position < 0 || position >= activity.mCurrAnchorTracks.size()) {
            return;
        }
        activity.mPlayingAnchorIndex = LanRenRadioActivity.mCurrPosition;
        activity.mPlayingSoundIndex = position;
        LanRenRadioActivity.playTracks(activity, activity.mCurrAnchorTracks, position);
        if (activity.mListViewAdapter != null) {
            activity.mListViewAdapter.setSelectedItem(position);
        }
        activity.mPullDownWidget.closePullDownPanel();
    }
}
