/*
 * Handles the positive button of the like dialog: it closes the dialog and starts a new LikeTask
 * for the current sound with sync on.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;

class LikeSyncDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final LikeClickListener owner;
    /**
     * Captured when the dialog was built, so the click uses the first-like state read at that
     * moment.
     */
    final boolean firstLike;

    LikeSyncDialogListener(LikeClickListener owner, boolean firstLike)
    {
        this.owner = owner;
        this.firstLike = firstLike;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // With a null dialog nothing runs, not even the like request.
        if(dialoginterface != null)
        {
            dialoginterface.dismiss();
            owner.fragment.mLikeTask = owner.fragment.new LikeTask();
            // Passes true for sync; otherwise the call matches the no-sync listener.
            owner.fragment.mLikeTask.myexec(owner.fragment.mSoundInfo.trackId, true, owner.fragment.mSoundInfo.is_favorited, firstLike);
        }
    }
}
