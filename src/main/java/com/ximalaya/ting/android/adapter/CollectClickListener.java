/*
 * Handles a tap on an album row's collect button. It reads the album from the tapped view's
 * R.string.app_name tag, which is the same tag CollectAlbumCallback checks, and does nothing if
 * there is none. A logged-in user's tap is passed to adapter.doCollect with the row holder.
 * Otherwise the login screen is opened and no collect request is made.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;

class CollectClickListener implements android.view.View.OnClickListener{

	final HotAlbumAdapter adapter;
	final AlbumItemHolder holder;

    CollectClickListener(HotAlbumAdapter hotalbumadapter, AlbumItemHolder albumitemholder)
    {
    	adapter = hotalbumadapter;
        holder = albumitemholder;
    }

    @Override
    public void onClick(View view)
    {
        AlbumModelNew albummodelnew = (AlbumModelNew)view.getTag(R.string.app_name);
        if(albummodelnew != null)
        {
            if(UserInfoMannage.hasLogined())
            {
            	adapter.doCollect(adapter.mActivity, albummodelnew, holder);
            } else
            {
                Intent intent = new Intent(adapter.mActivity, LoginActivity.class);
              adapter.mActivity.startActivity(intent);
            }
        }
    }

}
