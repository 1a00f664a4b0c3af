/*
 * Handles a tap on the phone entry of the profile detail screen, branching on the activity's
 * phone-verified flag.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.storage.ApiUrls;

class PhoneVerifyClickListener implements View.OnClickListener {
    final MeDetialActivity activity;

    PhoneVerifyClickListener(MeDetialActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.mPhoneVerified) {
            Intent intent = new Intent(activity, WebActivityNew.class);
            intent.putExtra("ExtraUrl", ApiUrls.verifiedPhoneUrl);
            activity.startActivity(intent);
        } else {
            // An unverified user goes to the phone-binding screen, started for a result so it
            // comes back to the detail activity's onActivityResult with request code 0.
            Intent intent = new Intent(activity, BindIPhoneActivity.class);
            activity.startActivityForResult(intent, 0);
        }
    }
}
