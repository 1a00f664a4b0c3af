package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

class FeedBlockClickListener implements DialogInterface.OnClickListener {
    final FeedFragment feedFragment;
    final long albumUid;
    final long albumId;
    final int position;

    FeedBlockClickListener(FeedFragment feedFragment, long uid, long albumId, int position) {
        this.feedFragment = feedFragment;
        this.albumUid = uid;
        this.albumId = albumId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
        feedFragment.doBlock(albumUid, albumId, position);
    }
}
