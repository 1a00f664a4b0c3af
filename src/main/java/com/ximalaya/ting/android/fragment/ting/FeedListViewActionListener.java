/*
 * Callback pair for block and top actions on a feed item, identified by feed id, feed user id and
 * message type.
 */
package com.ximalaya.ting.android.fragment.ting;

public interface FeedListViewActionListener {

    void onBlockAction(long feedId, long feedUserId,int messageType);

    void onTopAction(boolean isTop, long feedId, long feedUserId, int messageType);
}
