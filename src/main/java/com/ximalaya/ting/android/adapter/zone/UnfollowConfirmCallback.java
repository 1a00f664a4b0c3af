/*
 * Runs after the user confirms leaving a zone. It calls the zone adapter listener's unFollow with
 * the row index stored in the ZoneFollowClickListener that created this callback.
 */
package com.ximalaya.ting.android.adapter.zone;

import com.ximalaya.ting.android.util.MyCallback;

class UnfollowConfirmCallback implements MyCallback {
    final ZoneFollowClickListener holder;

    UnfollowConfirmCallback(ZoneFollowClickListener zoneFollowClickListener) {
        this.holder = zoneFollowClickListener;
    }

    @Override
    public void execute() {
        this.holder.adapter.mActionListener.unFollow(this.holder.index);
    }
}
