/*
 * Opens the comment list for a reply message when its row is tapped, passing the message's zone
 * id, post id and timeline in a Bundle.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.zone.ReplyMessageModel;
import com.ximalaya.ting.android.util.OneClickHelper;

class ZoneMessageItemClickListener implements AdapterView.OnItemClickListener {

    final ZoneMessageFragment fragment;

    ZoneMessageItemClickListener(ZoneMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // pos removes header rows. With 1 header, position 0 gives -1 and is rejected, and
        // position 3 needs at least 3 messages.
        int pos = position - fragment.mListView.getHeaderViewsCount();
        if (position < 0 || pos < 0
                || fragment.mDataList.size() < pos + 1) {
            return;
        }
        // The bounds check runs before OneClickHelper, so out-of-range taps never reach it.
        if (OneClickHelper.getInstance().onClick(view)) {
            Bundle bundle = new Bundle();
            bundle.putLong("zoneId",
                    ((ReplyMessageModel) fragment.mDataList.get(pos)).getZoneId());
            bundle.putLong("postId",
                    ((ReplyMessageModel) fragment.mDataList.get(pos)).getPostId());
            bundle.putLong("timeline",
                    ((ReplyMessageModel) fragment.mDataList.get(pos)).getTimeline());
            fragment.startFragment(CommentListFragment.class, bundle);
        }
    }

}
