package com.ximalaya.ting.android.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.follow.FollowGroup;

/**
 * Tap on a group: puts the followed user in it or takes them out.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final FollowGroupDialog dialog;

    GroupItemClickListener(FollowGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FollowGroup group = dialog.dataList.get(position);
        group.isSelected = !group.isSelected;
        dialog.adapter.notifyDataSetChanged();
    }
}
