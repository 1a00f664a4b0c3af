package com.ximalaya.ting.android.fragment.login;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ximalaya.ting.android.R;

/**
 * Hides the page dots on the last guide page, the one that is tapped to enter the app.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
   final GuidePageFragment fragment;

   GuidePageChangeListener(GuidePageFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPageSelected(int position) {
      View root = fragment.getView();
      if (root == null) {
         return;
      }
      ViewPager pager = (ViewPager) root.findViewById(R.id.viewPager);
      View indicator = root.findViewById(R.id.indicator);
      if (pager != null && pager.getAdapter() != null && indicator != null) {
         indicator.setVisibility(position == pager.getAdapter().getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
      }
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }
}
