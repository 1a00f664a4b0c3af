/*
 * Handles taps on the follow icon of a zone row. A user who is not logged in is sent to
 * LoginActivity. For a logged-in user, with a model, membership info and an action listener all
 * present, a joined zone first asks for confirmation through ViewUtil.showConfirm and then
 * unfollows through UnfollowConfirmCallback. Any other zone is followed at once by its index.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ViewUtil;

class ZoneFollowClickListener implements View.OnClickListener {
    final ZoneAdapter adapter;
    final int index;
    final ZoneModel model;

    ZoneFollowClickListener(ZoneAdapter zoneAdapter, ZoneModel zoneModel, int index) {
        this.adapter = zoneAdapter;
        this.model = zoneModel;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (!UserInfoMannage.hasLogined()) {
            // The login screen is started only while the fragment is attached and has an activity.
            if (this.adapter.mFragment.isAdded() && this.adapter.mFragment.getActivity() != null) {
                this.adapter.mFragment.getActivity().startActivity(new Intent(this.adapter.mFragment.getActivity(), LoginActivity.class));
            }
        } else if (this.model != null && this.model.getMyZone() != null && this.adapter.mActionListener != null) {
            if (this.model.getMyZone().isJoint() && this.adapter.mFragment.getActivity() != null) {
                ViewUtil.showConfirm(this.adapter.mFragment.getActivity(), "确认要退出该圈子吗？", new UnfollowConfirmCallback(this));
            } else {
                this.adapter.mActionListener.follow(this.index);
            }
        }
    }
}
