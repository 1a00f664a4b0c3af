package com.ximalaya.ting.android.activity.radio;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.anchor.RecommendAnchorModel;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Once an anchor's sounds have come, plays them (if the anchor is still the one shown) and
 * fills the track list.
 */
class AnchorTracksCallback extends ApiCallback {
    final LanRenRadioActivity activity;
    final RecommendAnchorModel anchor;

    AnchorTracksCallback(LanRenRadioActivity activity, RecommendAnchorModel anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public void onSuccess(String content) {
        if (activity.isFinishing() || anchor != LanRenRadioActivity.mCurrAnchor) {
            return;
        }
        activity.playAnchorAlbum(anchor);
    }

    @Override
    public void onError(int code, String message) {
        if (!activity.isFinishing()) {
            activity.showToast(activity.getString(R.string.no_soundinfo));
        }
    }
}
