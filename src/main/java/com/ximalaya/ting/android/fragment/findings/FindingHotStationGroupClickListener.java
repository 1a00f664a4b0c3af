/*
 * Swallows every group click of an expandable list for FindingHotStationCategoryFragment, so its
 * group headers do not toggle when tapped.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.ExpandableListView;

class FindingHotStationGroupClickListener implements ExpandableListView.OnGroupClickListener {
   final FindingHotStationCategoryFragment fragment;

   FindingHotStationGroupClickListener(FindingHotStationCategoryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
      // Returning true marks the click as handled, which stops the list's default expand or
      // collapse.
      return true;
   }
}
