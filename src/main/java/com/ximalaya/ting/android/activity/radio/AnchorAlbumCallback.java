package com.ximalaya.ting.android.activity.radio;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.anchor.RecommendAnchorModel;
import com.ximalaya.ting.android.model.anchor.Track;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

import java.util.List;

/**
 * Answer to an anchor's sounds: keeps them on the anchor, then tells the given callback.
 */
class AnchorAlbumCallback extends ApiCallback {
    final LanRenRadioActivity activity;
    final RecommendAnchorModel anchor;
    final ApiCallback callback;

    AnchorAlbumCallback(LanRenRadioActivity activity, RecommendAnchorModel anchor, ApiCallback callback) {
        this.activity = activity;
        this.anchor = anchor;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String content) {
        List<Track> tracks = parseTracks(content);
        if (tracks == null || anchor.getAnchorInfo() == null) {
            if (callback != null) {
                callback.onError(0, content);
            }
            return;
        }
        anchor.getAnchorInfo().setTrackList(tracks);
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

    /** The sounds of {ret, data: [...]}, or null. */
    static List<Track> parseTracks(String content) {
        try {
            JSONObject obj = JSON.parseObject(content);
            if (obj != null && obj.getIntValue("ret") == 0) {
                return JSON.parseArray(obj.getString("data"), Track.class);
            }
        } catch (Exception e) {
            Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }
        return null;
    }
}
