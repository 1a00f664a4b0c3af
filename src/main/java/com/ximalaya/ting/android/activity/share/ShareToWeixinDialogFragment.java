package com.ximalaya.ting.android.activity.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.album.AlbumModel;

/**
 * Offered after an album's sounds were queued for download: shares the album to WeChat Moments
 * (which earns points), or closes.
 */
public class ShareToWeixinDialogFragment extends DialogFragment {
    private static final String ARG_ALBUM = "album";

    public static ShareToWeixinDialogFragment getInstance(AlbumModel album) {
        ShareToWeixinDialogFragment fragment = new ShareToWeixinDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ALBUM, JSON.toJSONString(album));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlbumModel album = JSON.parseObject(getArguments().getString(ARG_ALBUM), AlbumModel.class);
        return new AlertDialog.Builder(getActivity())
                .setTitle("分享专辑")
                .setMessage("已加入下载列表。把专辑《" + album.title + "》分享到微信朋友圈，可以获得积分哦")
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ShareWxTask(getActivity(), album).myexec(1);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
