/*
 * Handles a choice in the player's more menu by position. 0 cycles the stored play mode, 1 opens
 * the sound's album, 2 sets the sound as ringtone and 3 opens a report screen. Other positions do
 * nothing. The menu closes after any choice, but when no sound is loaded the method returns first
 * and the menu stays open.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.report.ReportActivity;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.ToolUtil;

class MoreItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final MoreClickListener owner;

    MoreItemClickListener(MoreClickListener moreclicklistener)
    {
        owner = moreclicklistener;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(owner.fragment.mSoundInfo == null)
        {
            return;
        }
        switch(i)
        {
        case 0:
        {
            ToolUtil.onEvent(owner.fragment.mContext, "Nowplaying_PlayMode");
            String s;
            int j;
            // advance to the next play mode
            switch(SharedPreferencesUtil.getInstance(owner.fragment.mAppContext).getInt("play_mode", 0))
            {
            case 0:
                s = "\u5355\u66F2";
                j = 1;
                break;

            case 1:
                s = "\u968F\u673A";
                j = 2;
                break;

            case 2:
                s = "\u5FAA\u73AF";
                j = 3;
                break;

            default:
                s = "\u987A\u5E8F";
                j = 0;
                break;
            }
            // The menu title and toast both show the label of the new mode. Saving j means the
            // next click continues the cycle from it.
            String title = owner.fragment.getString(R.string.str_play_mode, s);
            owner.fragment.mPlayMoreDiaolog.setTitle(0, title);
            owner.fragment.showToast(owner.fragment.getString(R.string.str_play_mode_toast, s));
            SharedPreferencesUtil.getInstance(null).saveInt("play_mode", j);
            break;
        }

        case 1:
            // The checks run in order: no network, detail not yet loaded, then no album, each
            // showing its own toast. The album opens only when all three pass.
            if(!NetworkUtils.isNetworkAvaliable(owner.fragment.mAppContext))
            {
                owner.fragment.showToast("\u8FDE\u63A5\u7F51\u7EDC\u5931\u8D25");
            } else
            if(owner.fragment.mSoundInfoDetail == null)
            {
                owner.fragment.showToast(owner.fragment.getString(R.string.fetching_data));
            } else
            if(!owner.fragment.mSoundInfoDetail.hasAlbum())
            {
                owner.fragment.showToast("\u4EB2\uFF0C\u6CA1\u6709\u6240\u5728\u4E13\u8F91");
            } else
            {
                // The album fragment receives only the owner uid and album id, serialized as JSON
                // under the "album" key.
                AlbumModel albummodel = new AlbumModel();
                albummodel.uid = owner.fragment.mSoundInfoDetail.uid;
                albummodel.albumId = owner.fragment.mSoundInfoDetail.albumId;
                String album = JSON.toJSONString(albummodel);
                Bundle bundle = new Bundle();
                bundle.putString("album", album);
                owner.fragment.startFragment(AlbumFragment.class, bundle);
            }
            break;

        case 2:
            owner.fragment.doSetCallingRingtone();
            break;

        case 3:
            // Reporting needs login; a signed-out user is sent to the login screen and no report
            // screen opens. The report screen gets report_type 0 and the track id.
            if(UserInfoMannage.hasLogined())
            {
                Intent intent = new Intent(owner.fragment.mContext, ReportActivity.class);
                intent.putExtra("report_type", 0);
                intent.putExtra("track_id", owner.fragment.mSoundInfo.trackId);
                owner.fragment.mContext.startActivity(intent);
            } else
            {
                Intent intent = new Intent(owner.fragment.mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                owner.fragment.mContext.startActivity(intent);
            }
            break;

        default:
            break;
        }
        // Reached for every position, the default included, so the menu closes after any choice.
        owner.fragment.mPlayMoreDiaolog.dismiss();
    }
}
