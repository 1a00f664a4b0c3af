/*
 * Widens one view's tappable area in FindingHotAlbumListFragment sideways by installing a
 * TouchDelegate on its parent. getHitRect reads the view's current bounds within that parent, so
 * the result depends on layout having run before run is called.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;

class FindingHotAlbumTouchAreaRunnable implements Runnable {
    final FindingHotAlbumListFragment fragment;
    final View view;

    FindingHotAlbumTouchAreaRunnable(FindingHotAlbumListFragment findinghotalbumlistfragment, View view) {
        fragment = findinghotalbumlistfragment;
        this.view = view;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            Rect rect = new Rect();
            view.getHitRect(rect);
            // widen the touch area by 10dp on the left and right
            int extraPx = ToolUtil.dp2px(fragment.mCon, 10F);
            // For example, a hit rect from 100 to 160 at density 2 (10dp = 20px) becomes 80 to
            // 180; top and bottom stay the same.
            rect.right = rect.right + extraPx;
            rect.left = rect.left - extraPx;
            TouchDelegate delegate = new TouchDelegate(rect, view);
            // The delegate is set only when the fragment is still added and the parent is a View;
            // otherwise nothing happens.
            if (View.class.isInstance(view.getParent())) {
                ((View)view.getParent()).setTouchDelegate(delegate);
                return;
            }
        }
    }
}
