/*
 * Opens a reply poster's user space. On a click it puts the poster's uid under "toUid" in a
 * bundle. It then asks the current activity, taken from MyApplication and cast to
 * MainTabActivity2, to start OtherSpaceFragment with that bundle.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.zone.ReplyMessageModel;
import com.ximalaya.ting.android.util.OneClickHelper;

class ReplyPosterSpaceClickListener implements View.OnClickListener {
    final ReplyMessageAdapter adapter;
    final ReplyMessageModel model;

    ReplyPosterSpaceClickListener(ReplyMessageAdapter replyMessageAdapter, ReplyMessageModel replyMessageModel) {
        this.adapter = replyMessageAdapter;
        this.model = replyMessageModel;
    }

    @Override
    public void onClick(View v) {
        // Precondition: the current activity must be a MainTabActivity2, or the cast throws
        // ClassCastException.
        if (OneClickHelper.getInstance().onClick(v) && this.model != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", this.model.getPoster().getUid());
            ((MainTabActivity2) MyApplication.getCurrentActivity()).startFragment(OtherSpaceFragment.class, bundle);
        }
    }
}
