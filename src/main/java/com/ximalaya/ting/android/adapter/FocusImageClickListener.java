/*
 * Handles a tap on a focus banner. It first reports the click to the path m/focus/<id>/clicked,
 * logs an analytics event and sets the application tag to "play_banner", then branches on
 * banner.type. Types 1, 2 and 5 to 7 open fragments: a user space, an album, or a person, album or
 * sound list. Type 3 starts playback of one track. Types 4 and 8 open banner.url in a web activity
 * or a web fragment. For any other type only the reporting steps run. adapter.mActivity must be a
 * MainTabActivity2.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.fragment.findings.FocusAlbumListFragmentNew;
import com.ximalaya.ting.android.fragment.findings.FocusPersonListFragmentNew;
import com.ximalaya.ting.android.fragment.findings.FocusSoundListFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.fragment.web.WebFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelnew.FocusImageModelNew;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ToolUtil;

class FocusImageClickListener implements View.OnClickListener {
    final FocusImageAdapter adapter;
    final FocusImageModelNew banner;

    FocusImageClickListener(FocusImageAdapter adapter, FocusImageModelNew fimn) {
        this.adapter = adapter;
        banner = fimn;
    }
    @Override
    public void onClick(View v) {
        // The click is reported before the switch and for every type, even types the switch does
        // not handle.
        RequestManager.getInstance().request("m/focus/" + banner.id + "/clicked", null, null);
        
        ToolUtil.onEvent(adapter.mActivity, "Found_FocusMap");
        MyApplication app = (MyApplication) adapter.mActivity.getApplication();
        // The tag is set on the shared application object for every banner type, not only the
        // playback one.
        app.tag = "play_banner";
        switch (banner.type) {
            case 2://专辑
                Bundle bundleA = new Bundle();
                // Only albumId and uid are filled in. The album goes in as a JSON string under
                // "album", with from = 7.
                AlbumModel album = new AlbumModel();
                album.albumId = banner.albumId;
                album.uid = banner.uid;
                bundleA.putString("album", JSON.toJSONString(album));
                bundleA.putInt("from", 7);
                ((MainTabActivity2) adapter.mActivity).startFragment(AlbumFragment.class, bundleA);
                break;
            case 3://声音
                SoundInfo sound = new SoundInfo();
                sound.trackId = banner.trackId;
                // The SoundInfo has only trackId set. A second analytics event, "play_banner", is
                // logged after playback is requested.
                PlayTools.gotoPlayWithoutUrl(12, sound, adapter.mActivity, true);
                ToolUtil.onEvent(adapter.mActivity, "play_banner");
                break;
            case 1://人
                Bundle bundleV = new Bundle();
                // The user id goes in as toUid, with from = 3.
                bundleV.putLong("toUid", banner.uid);
                bundleV.putInt("from", 3);
                ((MainTabActivity2) adapter.mActivity).startFragment(OtherSpaceFragment.class,bundleV);
                break;
            case 4://网页H5
                // A null or empty url skips navigation, but the click has already been reported.
                if (!TextUtils.isEmpty(banner.url)) {
                    Intent intent = new Intent(adapter.mActivity, WebActivityNew.class);
                    intent.putExtra("ExtraUrl", banner.url);
                    ((MainTabActivity2) adapter.mActivity).startActivity(intent);
                }
                break;

        
            case 5:
                // Types 5, 6 and 7 all pass id, type and shortTitle, with different value types.
                // Types 5 and 6 use long and int, while type 7 puts all three as strings. Only
                // type 5 adds from = 1.
                Bundle bundle = new Bundle();
                bundle.putLong("id", banner.id);
                bundle.putInt("type", banner.type);
                bundle.putString("title", banner.shortTitle);
                bundle.putInt("from", 1);
                ((MainTabActivity2) adapter.mActivity).startFragment(FocusPersonListFragmentNew.class, bundle);
                break;
            case 6:
                Bundle bundleAlbum = new Bundle();
                bundleAlbum.putLong("id", banner.id);
                bundleAlbum.putInt("type", banner.type);
                bundleAlbum.putString("title", banner.shortTitle);
                ((MainTabActivity2) adapter.mActivity).startFragment(FocusAlbumListFragmentNew.class, bundleAlbum);
                break;
            case 7:
                Bundle bundleSound = new Bundle();
                bundleSound.putString("id", banner.id + "");
                bundleSound.putString("type", banner.type + "");
                bundleSound.putString("title", banner.shortTitle);
                ((MainTabActivity2) adapter.mActivity).startFragment(FocusSoundListFragment.class, bundleSound);
                break;
            case 8:
                // Same url check as type 4, but here the page opens as a fragment and also gets
                // the banner type as web_view_type.
                if (!TextUtils.isEmpty(banner.url)) {
                    Bundle bundleWeb = new Bundle();
                    bundleWeb.putString("ExtraUrl", banner.url);
                    bundleWeb.putInt("web_view_type", banner.type);
                    ((MainTabActivity2) adapter.mActivity).startFragment(WebFragment.class, bundleWeb);
                }
                break;
        }
    }
}
