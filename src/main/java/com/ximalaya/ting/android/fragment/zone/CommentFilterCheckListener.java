/*
 * Keeps two filter radio groups on the comment list in step, and reloads comments when the filter
 * changes. A change in the floating group only copies the checked button into the other group. A
 * change in the other group copies it back, sets mFilterByHost from the button id and starts a
 * reload. That reload either runs a full pull-to-refresh, fetches the main post first, or reloads
 * the comments alone.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class CommentFilterCheckListener implements RadioGroup.OnCheckedChangeListener {

    final CommentListFragment fragment;

    CommentFilterCheckListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == fragment.mFilterHeaderFloat) {
            // The id check skips setChecked when the button is already checked, so the two groups
            // do not keep setting each other.
            if (fragment.mFilterHeader.getCheckedRadioButtonId() != checkedId)
                ((RadioButton) fragment.mFilterHeader.findViewById(checkedId))
                        .setChecked(true);
        } else {
            if (fragment.mFilterHeaderFloat.getCheckedRadioButtonId() != checkedId)
                ((RadioButton) fragment.mFilterHeaderFloat
                        .findViewById(checkedId)).setChecked(true);
            // Ids other than these two leave mFilterByHost unchanged.
            if (checkedId == R.id.radio_all) {
                fragment.mFilterByHost = false;
            } else if (checkedId == R.id.radio_floor_host) {
                fragment.mFilterByHost = true;
            }
            // An empty list gets a full pull-to-refresh instead of a targeted load.
            if (fragment.mDataList.isEmpty()) {
                ((PullToRefreshListView) fragment.mListView).toRefreshing();
            } else {
                // If the first item is neither the main post nor floor 1, the main post is fetched
                // first. Otherwise only the comments are reloaded.
                if (!((CommentModel) fragment.mDataList.get(0)).isMainPost()
                        && ((CommentModel) fragment.mDataList.get(0)).getNumOfFloor() != 1) {
                    fragment.loadMainPost();
                } else {
                    fragment.loadComments(false);
                }
            }
        }
    }
}
