/*
 * Opens the player's more menu. The first click ever hides the new-feature marker and stores a
 * flag so the marker stays hidden on later clicks. The dialog and its five items are built once
 * and kept on the fragment. Before each show, item 0 gets the current play mode and a fresh item
 * listener is attached.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

class MoreClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    MoreClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(fragment.mContext);
        // The flag is read from shared preferences, so the marker is hidden only once across app
        // runs.
        if(!preferences.getBoolean("new_feature_more_clicked"))
        {
            fragment.newFeatureImg.setVisibility(View.GONE);
            preferences.saveBoolean("new_feature_more_clicked", true);
        }
        if(fragment.mPlayMoreDiaolog == null)
        {
            List<String> items = new ArrayList<String>();
            items.add(fragment.getPlayModeStr());
            items.add("\u67E5\u770B\u6240\u5C5E\u4E13\u8F91");
            items.add("\u8BBE\u4E3A\u624B\u673A\u94C3\u58F0");
            items.add("\u4E3E\u62A5");
            items.add("\u53D6\u6D88");
            fragment.mPlayMoreDiaolog = new PlayMoreDiaolog(fragment.getActivity(), items);
        }
        // The items list is built only on the first click, so item 0 is rewritten here to match
        // the play mode now stored.
        fragment.mPlayMoreDiaolog.setTitle(0, fragment.getPlayModeStr());
        fragment.mPlayMoreDiaolog.setOnItemClickListener(new MoreItemClickListener(this));
        fragment.mPlayMoreDiaolog.show();
    }
}
