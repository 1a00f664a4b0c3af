/*
 * Logs a share event, then opens the share dialog for the current sound, or shows a no-sound toast
 * when none is loaded.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.util.ToolUtil;

class ShareClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    ShareClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        // Logged before the null check, so clicks made with no sound loaded are counted too.
        ToolUtil.onEvent(fragment.mContext, "Nowplaying_Share");
        if(fragment.mSoundInfo != null)
        {
            (new BaseShareDialog(fragment.getActivity(), fragment.mSoundInfo)).show();
        } else
        {
            fragment.showToast(fragment.getActivity().getString(R.string.no_soundinfo));
        }
    }
}
