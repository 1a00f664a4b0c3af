/*
 * Dialog button handler that confirms a block. It closes the dialog, saves a preference flag, then
 * asks the fragment to block the album captured at construction at the stored list position.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

class BlockTipsClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final FeedFragment feedFragment;
    final long albumUid;
    final long albumId;
    final int position;

    BlockTipsClickListener(FeedFragment feedFragment, long albumUid, long albumId, int position)
    {
        super();
        this.feedFragment = feedFragment;
        this.albumUid = albumUid;
        this.albumId = albumId;
        this.position = position;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(dialoginterface != null)
        {
            dialoginterface.dismiss();
            dialoginterface.cancel();
        }
        // The flag is saved whichever button index i was pressed, before doBlock runs.
        SharedPreferencesUtil.getInstance(feedFragment.mCon).saveBoolean("dont_show_feed_block_tips", true);
        feedFragment.doBlock(albumUid, albumId, position);
    }
}
