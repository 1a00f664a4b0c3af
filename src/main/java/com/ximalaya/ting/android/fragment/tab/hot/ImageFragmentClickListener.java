/*
 * Turns a tap on a focus image into navigation, choosing the destination from the image's numeric
 * type. It reads mFocusImage from the owning ImageFragment and logs an analytics event. It then
 * does one of four things: opens another fragment with a Bundle of ids, starts playback of a
 * track, or opens a web page as an activity or as a fragment. Unknown types fall through to the
 * default branch and do nothing.
 */
package com.ximalaya.ting.android.fragment.tab.hot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.fragment.findings.FocusAlbumListFragment;
import com.ximalaya.ting.android.fragment.findings.FocusBroadcasterFragment;
import com.ximalaya.ting.android.fragment.findings.FocusSoundListFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.fragment.web.WebFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ToolUtil;

class ImageFragmentClickListener implements OnClickListener{
    final ImageFragment fragment;

    ImageFragmentClickListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Returning before the event is logged means taps on an image with no data are not
        // counted.
        if(fragment.mFocusImage == null){
            return;
        }
        ToolUtil.onEvent(fragment.getActivity(), "Found_FocusMap");
        switch (fragment.mFocusImage.type) {

        // Type 1 opens a user's space, passing the uid as a long under "toUid".
        case 1://uid
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", fragment.mFocusImage.uid);
            fragment.startFragment(OtherSpaceFragment.class, bundle);
            break;

        // Only albumId and uid are filled on the AlbumModel. The model is then sent to
        // AlbumFragment as a JSON string under "album".
        case 2://album
            bundle = new Bundle();
            AlbumModel album = new AlbumModel();
            album.albumId = fragment.mFocusImage.album_id;
            album.uid = fragment.mFocusImage.uid;
            bundle.putString("album", JSON.toJSONString(album));
            fragment.startFragment(AlbumFragment.class, bundle);
            break;

        // Only trackId is set on the new SoundInfo before it is handed to PlayTools together with
        // the activity.
        case 3://track
            SoundInfo soundInfo = new SoundInfo();
            soundInfo.trackId = fragment.mFocusImage.track_id;
            PlayTools.gotoPlayWithoutUrl(13, soundInfo, fragment.getActivity(), true);
            break;

        // A null or empty url makes the tap do nothing. Otherwise WebActivityNew is started with
        // the url in the "ExtraUrl" extra.
        case 4://url
            if(!TextUtils.isEmpty(fragment.mFocusImage.url)){
                Intent intent = new Intent(fragment.getActivity(), WebActivityNew.class);
                intent.putExtra("ExtraUrl", fragment.mFocusImage.url);
                fragment.startActivity(intent);
            }
             break;

        // Types 5, 6 and 7 send the same three strings and differ only in the target fragment: id,
        // type and short title. Id and type become strings by concatenation with "", so an id of
        // 42 is sent as "42" and the type here as "5".
        case 5://电台
            bundle = new Bundle();
            bundle.putString("id", "" + fragment.mFocusImage.id);
            bundle.putString("type", ""+fragment.mFocusImage.type);
            bundle.putString("title", fragment.mFocusImage.short_title);
            fragment.startFragment(FocusBroadcasterFragment.class, bundle);
            break;

        case 6://专辑
            bundle = new Bundle();
            bundle.putString("id", "" + fragment.mFocusImage.id);
            bundle.putString("type", ""+fragment.mFocusImage.type);
            bundle.putString("title", fragment.mFocusImage.short_title);
            fragment.startFragment(FocusAlbumListFragment.class, bundle);
            break;

        case 7://单声
            bundle = new Bundle();
            bundle.putString("id", "" + fragment.mFocusImage.id);
            bundle.putString("type", ""+fragment.mFocusImage.type);
            bundle.putString("title", fragment.mFocusImage.short_title);
            fragment.startFragment(FocusSoundListFragment.class, bundle);
            break;

        // Unlike type 4, the page opens as a WebFragment within the app's fragment navigation. The
        // type, always 8 in this branch, is passed as the int "web_view_type".
        case 8://url in WebFragment
            if(!TextUtils.isEmpty(fragment.mFocusImage.url)){
                bundle = new Bundle();
                bundle.putString("ExtraUrl", fragment.mFocusImage.url);
                bundle.putInt("web_view_type", fragment.mFocusImage.type);
                fragment.startFragment(WebFragment.class, bundle);
            }
            break;

        default:
            break;
        }
    }

}
