/*
 * Leaves the guide pages for the main screen: a tap starts MainTabActivity2 without any animation
 * and finishes the guide's host activity.
 */
package com.ximalaya.ting.android.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.MainTabActivity2;

class GuideEnterClickListener implements View.OnClickListener {
   final GuidePageFragment.GuidePagerAdapter pagerAdapter;
   final Activity activity;

   GuideEnterClickListener(GuidePageFragment.GuidePagerAdapter pagerAdapter, Activity activity) {
      this.pagerAdapter = pagerAdapter;
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(this.activity, MainTabActivity2.class);
      // CLEAR_TOP removes any activities above an existing MainTabActivity2 instance, and
      // NO_ANIMATION suppresses the opening animation.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
      this.activity.startActivity(intent);
      // Passing zero for both resources drops the transition; the finish that follows closes the
      // guide, so pressing back does not return to it.
      this.activity.overridePendingTransition(0, 0);
      this.activity.finish();
   }
}
