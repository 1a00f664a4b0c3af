/*
 * Handles a choice in the long-press action dialog. Row 0 calls doTop with the item's current
 * isTop. Row 1 calls showBlockTipsDlgIfNeeded. Both pass the uid, albumId and adapter index
 * captured when the long press happened.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.feed2.FeedModel2;

class FeedActionClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final FeedItemLongClickListener parentListener;
    final FeedModel2 feedModel;
    final int position;

    FeedActionClickListener(FeedItemLongClickListener feeditemlongclicklistener, FeedModel2 feedmodel2, int position)
    {
        super();
        parentListener = feeditemlongclicklistener;
        feedModel = feedmodel2;
        this.position = position;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        switch(i)
        {
        default:
            break;

        case 0: // '\0'
            parentListener.feedFragment.doTop(feedModel.isTop, feedModel.uid, feedModel.albumId, position);
            break;

        case 1: // '\001'
            parentListener.feedFragment.showBlockTipsDlgIfNeeded(feedModel.uid, feedModel.albumId, position);
            break;
        }
        // The dialog is dismissed for every row index, including any outside 0 and 1.
        parentListener.feedFragment.mFeedActionDlg.dismiss();
    }
}
