/*
 * Opens the user space of a comment's own author. On a click it puts the poster's uid under
 * "toUid" in a bundle. It then starts MainTabActivity2 with FLAG_ACTIVITY_CLEAR_TOP, passing the
 * bundle and OtherSpaceFragment as the fragment to show.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.util.OneClickHelper;

class PosterSpaceClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentModel model;

    PosterSpaceClickListener(CommentAdapter commentAdapter, CommentModel commentModel) {
        this.adapter = commentAdapter;
        this.model = commentModel;
    }

    @Override
    public void onClick(View v) {
        // Requires a non-null model and a fragment that is still attached and has an activity,
        // because that activity builds and starts the intent.
        if (OneClickHelper.getInstance().onClick(v) && this.model != null && this.adapter.mFragment.isAdded() && this.adapter.mFragment.getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", this.model.getPoster().getUid());
            Intent intent = new Intent(this.adapter.mFragment.getActivity(), MainTabActivity2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(AppConstants.EXTRA_FRAGMENT_BUNDLE, bundle);
            intent.putExtra(AppConstants.EXTRA_FRAGMENT_CLASS, OtherSpaceFragment.class);
            this.adapter.mFragment.getActivity().startActivity(intent);
        }
    }
}
