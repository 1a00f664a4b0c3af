/*
 * Dialog button handler that, when clicked, passes the user and view it was built with to the
 * adapter's setGroupRequest.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.personal_info.UserInfoModel;

class UserGroupRequestClickListener implements DialogInterface.OnClickListener {
    final UserListAdapter adapter;
    final UserInfoModel user;
    final View view;

    UserGroupRequestClickListener(
            UserListAdapter adapter, UserInfoModel user, View view) {
        this.adapter = adapter;
        this.user = user;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.setGroupRequest(user, view);
    }
}
