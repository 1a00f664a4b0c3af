/*
 * Opens the in-app web page for email verification from the profile detail activity, choosing the
 * target address by the activity's verified flag.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.storage.ApiUrls;

class EmailVerifyClickListener2 implements View.OnClickListener {
    final MeDetialActivity activity;

    EmailVerifyClickListener2(MeDetialActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The flag is read at click time, so a verified address opens the verified-status page and
        // any other state opens the unverified page.
        if (activity.mEmailVerified) {
            Intent intent = new Intent(activity, WebActivityNew.class);
            intent.putExtra("ExtraUrl", ApiUrls.verifiedEmailUrl);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, WebActivityNew.class);
            intent.putExtra("ExtraUrl", ApiUrls.unverifiedEmailUrl);
            activity.startActivity(intent);
        }
    }
}
