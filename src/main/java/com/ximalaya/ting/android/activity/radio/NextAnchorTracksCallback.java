package com.ximalaya.ting.android.activity.radio;

import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mCurrAnchor;

import android.content.Context;

import com.ximalaya.ting.android.model.anchor.Track;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

/**
 * Sounds of the next anchor, fetched when the last one ended away from the radio screen: keeps
 * them on the anchor, plays them from the start and tells the given callback.
 */
class NextAnchorTracksCallback extends ApiCallback {
    final Context context;
    final ApiCallback callback;

    NextAnchorTracksCallback(Context context, ApiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String content) {
        List<Track> tracks = AnchorAlbumCallback.parseTracks(content);
        if (tracks == null || mCurrAnchor == null || mCurrAnchor.getAnchorInfo() == null) {
            onError(0, content);
            return;
        }
        mCurrAnchor.getAnchorInfo().setTrackList(tracks);
        LanRenRadioActivity.playTracks(context, tracks, 0);
        if (callback != null) {
            callback.onSuccess(content);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }
}
