package com.ximalaya.ting.android.activity.radio;

import com.ximalaya.ting.android.model.anchor.AnchorModel;
import com.ximalaya.ting.android.model.anchor.RecommendAnchorModel;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * Follows or unfollows the anchor shown, then turns the follow button.
 */
class FollowToggleTask extends MyAsyncTask<RecommendAnchorModel, Void, String> {
    final LanRenRadioActivity activity;
    final RecommendAnchorModel anchor;

    FollowToggleTask(LanRenRadioActivity activity, RecommendAnchorModel anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    protected String doInBackground(RecommendAnchorModel... params) {
        AnchorModel info = params[0].getAnchorInfo();
        if (info == null) {
            return "";
        }
        return CommonRequest.doSetGroup(activity.getApplicationContext(), String.valueOf(info.getUid()),
                info.getIsFollowed());
    }

    @Override
    protected void onPostExecute(String msg) {
        if (activity.isFinishing() || anchor.getAnchorInfo() == null) {
            return;
        }
        if (msg == null) {
            anchor.getAnchorInfo().setIsFollowed(!anchor.getAnchorInfo().getIsFollowed());
            if (anchor == LanRenRadioActivity.mCurrAnchor) {
                activity.refreshBottomActionBar();
            }
        } else if (msg.length() > 0) {
            activity.showToast(msg);
        }
    }
}
