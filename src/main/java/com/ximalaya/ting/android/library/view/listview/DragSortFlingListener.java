/*
 * Turns a fast horizontal fling during a remove drag into a drop with removal, then clears the
 * removing flag whether or not the fling qualified.
 */
package com.ximalaya.ting.android.library.view.listview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DragSortFlingListener extends GestureDetector.SimpleOnGestureListener {

	final DragSortController controller;
	DragSortFlingListener(DragSortController controller){
		this.controller = controller;
	}
	@Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (controller.mRemoveEnabled && controller.mIsRemoving) {
            int w = controller.mDslv.getWidth();
            // The fling is ignored if the item already moved over a fifth of the width the other
            // way; for example, width 500 gives minPos 100, so a right fling needs mPositionX
            // above -100.
            int minPos = w / 5;
            if (velocityX > controller.mFlingSpeed) {
                if (controller.mPositionX > -minPos) {
                	controller.mDslv.stopDragWithVelocity(true, velocityX);
                }
            } else if (velocityX < -controller.mFlingSpeed) {
                // remove to the left only
                if (controller.mPositionX < minPos) {
                	controller.mDslv.stopDragWithVelocity(true, velocityX);
                }
            }
            controller.mIsRemoving = false;
        }
        return false;
    }
}
