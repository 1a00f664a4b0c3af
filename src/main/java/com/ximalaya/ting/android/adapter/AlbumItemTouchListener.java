/*
 * Touch listener for a collected-album row that takes a gesture only when it starts in the
 * rightmost quarter of the row, and turns a short tap there into a click on the row's delete
 * button. The down and up points are stored in fields on the shared adapter rather than in this
 * listener.
 */
package com.ximalaya.ting.android.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下位置在右侧四分之一时消费事件；轻触（移动不超过10）时转发为删除按钮的点击。
 */
class AlbumItemTouchListener implements View.OnTouchListener{
    final CollectAlbumListAdapter adapter;

    AlbumItemTouchListener(CollectAlbumListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The row view's tag must hold its AlbumItemHolder2, because it is cast on every event.
        CollectAlbumListAdapter.AlbumItemHolder2 holder=(CollectAlbumListAdapter.AlbumItemHolder2) v.getTag();
        int width=v.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                adapter.lastDownX=event.getX();
                adapter.lastDownY=event.getY();
                // Example: for a row 400 px wide the threshold is 300, so a press at x = 320 is
                // consumed and one at x = 250 is not.
                if (adapter.lastDownX>=width/4f*3) {
                    return true;
                }else {
                    return false;
                }
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled the same as up, so a cancelled gesture that barely moved still
            // clicks the delete button.
            case MotionEvent.ACTION_UP:
                adapter.lastUpX=event.getX();
                adapter.lastUpY=event.getY();
                // A tap means at most 10 px of movement on each axis since the last down, e.g.
                // down (320,40) and up (326,48).
                if (Math.abs(adapter.lastDownX-adapter.lastUpX)<=10f && Math.abs(adapter.lastDownY-adapter.lastUpY)<=10f) {
                    holder.delBtn.performClick();
                    return true;
                }else{
                    return false;
                }
            default:
                return false;
        }
    }
}
