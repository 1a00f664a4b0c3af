/*
 * Opens the activity web page for the sound shown in the player. It builds the address from the
 * shared activity base URL, the "activity-web/activity/" path and the detail's activity id, then
 * starts a WebFragment with it.
 */
package com.ximalaya.ting.android.fragment.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.fragment.web.WebFragment;

class ActivityWebClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    ActivityWebClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        // Nothing happens until the sound detail has loaded and names an activity; a null or empty
        // name counts as no activity.
        if(fragment.mSoundInfoDetail != null && !TextUtils.isEmpty(fragment.mSoundInfoDetail.activityName))
        {
            Bundle bundle = new Bundle();
            bundle.putString("ExtraUrl", (new StringBuilder()).append(AppConstants.activityUrl).append("activity-web/activity/").append(fragment.mSoundInfoDetail.activityId).toString());
            bundle.putInt("web_view_type", 8);
            fragment.startFragment(WebFragment.class, bundle);
        }
    }
}
