/*
 * Handles touches on a feed item's download control. Every event first calls the fragment's
 * cancelClick and then lets the view process the touch itself. When the action is 1 (ACTION_UP),
 * it logs a "Feed_Download" event and opens FeedSoundDownloadActivity for the model's album. It
 * then zeroes the model's unread count and refreshes the adapter so the row redraws with the
 * cleared count.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ximalaya.ting.android.activity.ting.FeedSoundDownloadActivity;
import com.ximalaya.ting.android.model.feed2.FeedModel2;
import com.ximalaya.ting.android.util.ToolUtil;

/**
 * <p>
 * 点击下载
 */
class FeedDownloadTouchListener implements View.OnTouchListener {

    final FeedAdapter adapter;
    final FeedModel2 model;

    FeedDownloadTouchListener(FeedAdapter adapter, FeedModel2 model) {
        this.adapter = adapter;
        this.model = model;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.fragment.cancelClick();
        // The view's own result is kept and returned, so its normal press handling is unchanged by
        // this listener.
        boolean touch = v.onTouchEvent(event);
        if (1 == event.getAction()) {
            ToolUtil.onEvent(adapter.mContext, "Feed_Download");
            if (model != null) {
                Intent intent = new Intent(adapter.mContext, FeedSoundDownloadActivity.class);
                intent.putExtra("albumId", model.albumId);
                intent.putExtra("albumUid", model.uid);
                intent.putExtra("updateCount", model.unreadNum);
                adapter.fragment.startActivity(intent);
                model.unreadNum = 0;
                adapter.notifyDataSetChanged();
            }
        }
        return touch;
    }
}
