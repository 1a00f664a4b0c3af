/*
 * Handles the negative button of the like dialog. It cancels the dialog and starts a new LikeTask
 * for the current sound with sync set to false. The task also gets the sound's favorite state and
 * the firstLike value captured when the dialog was built.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;

class LikeNoSyncDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final LikeClickListener owner;
    final boolean firstLike;

    LikeNoSyncDialogListener(LikeClickListener owner, boolean firstLike)
    {
        this.owner = owner;
        this.firstLike = firstLike;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        owner.fragment.mLikeTask = owner.fragment.new LikeTask();
        owner.fragment.mLikeTask.myexec(owner.fragment.mSoundInfo.trackId, false, owner.fragment.mSoundInfo.is_favorited, firstLike);
    }
}
