/*
 * Item click listener created for FindingHotStationCategoryFragment; it keeps a reference to that
 * fragment so that click handling can reach the fragment's state.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.AdapterView;

class FindingHotStationItemClickListener implements AdapterView.OnItemClickListener {
   final FindingHotStationCategoryFragment fragment;

   FindingHotStationItemClickListener(FindingHotStationCategoryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   }
}
