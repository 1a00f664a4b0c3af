/*
 * Handles the follow button in a person row, reading the row's broadcaster from the view tag keyed
 * by R.string.app_name. A logged-out user gets the button reset to the stored state and is sent to
 * the login screen. A logged-in user starts the follow request through the fragment's doFollow.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.holder.PersionStationBigHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class PersonFollowClickListener implements View.OnClickListener {

    private final FocusPersonListFragmentNew.PersonListAdapter fragment;
    private final PersionStationBigHolder holder;

    PersonFollowClickListener(final FocusPersonListFragmentNew.PersonListAdapter fragment, final PersionStationBigHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Broadcaster broadcaster = (Broadcaster) v.getTag(R.string.app_name);
        if (broadcaster == null)
            return;
        if (!UserInfoMannage.hasLogined()) {
            // Restores the button to the current is_follow value, because no request is made while
            // the user is logged out.
            fragment.fragment.setFollowStatus(holder, broadcaster.is_follow);
            fragment.fragment.mActivity.startActivity(new Intent(fragment.fragment.mActivity,
                    LoginActivity.class));
        } else {
            fragment.fragment.doFollow(fragment.fragment.mActivity, broadcaster, holder);
        }
    }
}
