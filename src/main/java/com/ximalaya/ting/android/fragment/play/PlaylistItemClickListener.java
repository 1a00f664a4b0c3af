/*
 * Plays the tapped entry of the album list in the player's pull-down panel, using the playlist
 * manager's list type. It then closes the panel and refreshes the list so the changed new flag is
 * redrawn.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;

class PlaylistItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final PlayerFragment fragment;

    PlaylistItemClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The new flag is cleared only for an index inside mAlbumSounds; the play call gets the
        // raw index either way.
        if(i < fragment.mAlbumSounds.size())
        {
            ((SoundInfo)fragment.mAlbumSounds.get(i)).setIsNew(false);
        }
        PlayTools.gotoPlay(PlayListControl.getPlayListManager().listType, fragment.mAlbumSounds, i, fragment.mContext);
        fragment.mContentView.closePullDownPanel();
        fragment.mPlayListAdapter.notifyDataSetChanged();
    }
}
