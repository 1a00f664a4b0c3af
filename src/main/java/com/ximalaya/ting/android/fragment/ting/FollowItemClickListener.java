/*
 * Starts playback of the whole follow feed: the feed list is converted to sound infos, and the
 * tapped row minus the list header rows becomes the start index; 1 is passed as the first gotoPlay
 * argument.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class FollowItemClickListener implements AdapterView.OnItemClickListener {
  final FollowFragment fragment;

  FollowItemClickListener(FollowFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    PlayTools.gotoPlay(1,
        ModelHelper.feedlistToSoundInfoList(fragment.dataList), position
            - fragment.mListView.getHeaderViewsCount(), fragment.getActivity());
  }
}
