/*
 * Opens the share dialog for the loaded subject when clicked.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.share.BaseShareDialog;

class SubjectShareClickListener implements View.OnClickListener {

    final SubjectFragment fragment;

    SubjectShareClickListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Until the subject header has loaded there is nothing to share, so a loading message is
        // shown instead.
        if (fragment.mSubject != null) {
            BaseShareDialog sharePanel = new BaseShareDialog(fragment.getActivity(), fragment.mSubject);
            sharePanel.show();
        } else {
            fragment.showToast(fragment.getString(R.string.loading_data));
        }

    }

}
