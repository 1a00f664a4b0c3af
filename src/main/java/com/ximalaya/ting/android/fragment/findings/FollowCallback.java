/*
 * Handles the reply to a follow or unfollow request for one broadcaster row. On success with ret 0
 * it flips the broadcaster's is_follow flag and shows a matching toast. An empty body, unparsable
 * JSON, another ret value or a network failure shows an error toast instead. onFinish redraws the
 * row's follow state from is_follow, so the row shows either the flipped value or the unchanged
 * one.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.holder.PersionStationBigHolder;
import com.ximalaya.ting.android.net.ApiCallback;

class FollowCallback extends ApiCallback {

    private final FocusPersonListFragmentNew fragment;
    private final PersionStationBigHolder holder;

    private final Broadcaster broadcaster;
    private final Context mContext;

    FollowCallback(final FocusPersonListFragmentNew fragment, final PersionStationBigHolder holder, Broadcaster broadcaster, Context mContext){
        this.fragment = fragment;
        this.holder = holder;
        this.broadcaster = broadcaster;
        this.mContext = mContext;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Resyncs the holder with is_follow, which onSuccess changes only when ret is 0.
        fragment.setFollowStatus(holder, broadcaster.is_follow);
    };

    @Override
    public void onFailure(int responseCode, String content) {
        Toast.makeText(mContext, "亲，网络错误了，操作未完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, "亲，网络错误了，操作未完成", Toast.LENGTH_SHORT).show();
            return;
        } else {
            JSONObject jobject = null;
            try {
                jobject = JSON.parseObject(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jobject != null && jobject.getIntValue("ret") == 0) {
                // is_follow is flipped only here, after the server confirmed with ret 0, so the
                // toast text follows the new value.
                broadcaster.is_follow = !broadcaster.is_follow;
                String toast = broadcaster.is_follow ? "关注成功！" : "取消关注成功";
                Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "亲，网络错误了，操作未完成", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
