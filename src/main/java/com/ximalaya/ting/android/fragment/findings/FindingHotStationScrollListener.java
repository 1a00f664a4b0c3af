/*
 * Starts paged loading for FindingHotStationCategoryFragment when scrolling stops near the end of
 * the list. It reads the fragment's more-data check and loading flag, then either shows the
 * loading footer and calls loadData, or hides the footer.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

class FindingHotStationScrollListener implements AbsListView.OnScrollListener {
   final FindingHotStationCategoryFragment fragment;

   FindingHotStationScrollListener(FindingHotStationCategoryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      // State 0 is the idle state, so the check runs when scrolling settles rather than on every
      // frame.
      if(scrollState == 0) {
         // The threshold is the row count minus 5, or minus 1 for five rows or fewer: with 20
         // rows, a last visible position of 16 or more loads; with 3 rows, only position 2 does.
         int threshold = view.getCount();
         if(threshold > 5) {
            threshold -= 5;
         } else {
            --threshold;
         }

         if(view.getLastVisiblePosition() > threshold && this.fragment.moreDataAvailable()) {
            // mIsLoading stops a second load from starting while one is still running.
            if(!this.fragment.mIsLoading) {
               this.fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.LOADING);
               this.fragment.loadData();
            }
         } else {
            this.fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.HIDE_ALL);
         }
      }

   }
}
