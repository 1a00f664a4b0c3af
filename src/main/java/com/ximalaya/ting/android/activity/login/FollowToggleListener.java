package com.ximalaya.ting.android.activity.login;

import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonModel;

/**
 * Follow toggle of a recommended anchor: keeps the choice on the anchor and rebuilds the
 * second step's list of uids to follow.
 */
class FollowToggleListener implements View.OnClickListener {
    final NewRegisterHotRadioAdapter adapter;
    final int groupPosition;
    final int childPosition;

    FollowToggleListener(NewRegisterHotRadioAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        NewRegiseterPersonModel person = (NewRegiseterPersonModel) adapter.getChild(groupPosition, childPosition);
        person.isFollowed = ((ToggleButton) v).isChecked();
        // The list belongs to the second registration step, which the adapter's context is.
        NewRegisterSecondActivity activity = (NewRegisterSecondActivity) adapter.mContext;
        StringBuilder uids = new StringBuilder();
        for (NewRegiseterPersonModel model : activity.dataList) {
            if (model.isFollowed) {
                if (uids.length() > 0) {
                    uids.append(",");
                }
                uids.append(model.uid);
            }
        }
        activity.followingUids = uids.toString();
    }
}
