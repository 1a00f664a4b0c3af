/*
 * Receives the choice from the follow-group menu. It puts the chosen text on the top radio button,
 * closes the popup, stores the group id and resets type to 0. It then empties the feed list and
 * starts a refresh with the footer hidden.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.widget.RadioButton;

import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.view.filter.ViewFollowMenu;

class FollowGroupSelectListener implements ViewFollowMenu.OnSelectListener {
  final FollowFragment fragment;

  FollowGroupSelectListener(FollowFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void getValue(FollowGroup followGroup, String showText) {
    ((RadioButton) fragment.topTextView).setText(showText);
    fragment.popupWindow.dismiss();
    fragment.groupId = followGroup.id;
    fragment.type = 0;
    fragment.dataList.clear();
    fragment.mFeedAdapter.notifyDataSetChanged();
    fragment.mListView.toRefreshing();

    fragment.showFooterView(FollowFragment.FooterState.HIDE_ALL);
  }

  @Override
  public void hide() {
    // Dismissing without a choice keeps the current group and list.
    fragment.popupWindow.dismiss();
  }
}
