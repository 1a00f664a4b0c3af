/*
 * Changes a user's follow state off the UI thread. The adapter's maf shows a progress dialog, then
 * CommonRequest.doSetGroup runs with the user's uid and current isFollowed flag, using the
 * application context. A null result flips isFollowed and sets the toggle to it. Any other result
 * is shown as a toast, and the toggle is unchecked.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class UserFollowTask extends MyAsyncTask<Void, Void, String> {
    final UserListAdapter adapter;
    final UserInfoModel model;
    final View view;

    UserFollowTask(UserListAdapter adapter, UserInfoModel holder, View layout) {
        this.adapter = adapter;
        model = holder;
        view = layout;
    }

    @Override
    protected void onPreExecute() {
        if (adapter.maf != null) {
            adapter.maf.showConcertProgressDialog();
        }
    }

    @Override
    protected String doInBackground(Void p[]) {
        Context context = MyApplication.getAppContext();
        // Returns null without sending a request when no application context is available.
        return context == null ? null : CommonRequest.doSetGroup(context, model.uid + "", model.isFollowed);
    }

    @Override
    protected void onPostExecute(String msg) {
        // When maf is null or canGoon returns false, neither the progress dialog nor the toggle is
        // touched.
        if (adapter.maf != null && adapter.maf.canGoon()) {
            adapter.maf.dismissConcertProgressDialog();
            if (msg == null) {
                model.isFollowed = !model.isFollowed;
                ((ToggleButton) view).setChecked(model.isFollowed);
            } else {
                Toast.makeText(adapter.mContext, msg, Toast.LENGTH_SHORT).show();
                ((ToggleButton) view).setChecked(false);
            }
        }
    }
}
