/*
 * Moves the focus pager one page forward with animation, wrapping back to the first page.
 */
package com.ximalaya.ting.android.fragment.tab;

class FocusSwitchRunnable implements Runnable {
		final FocusAutoSwitchTask task;

		FocusSwitchRunnable(FocusAutoSwitchTask f) {
			task = f;
		}

		@Override
		public void run() {
			if(task.fragment.isAdded()) {
				task.fragment.position ++;
				// With 5 images, position 4 becomes 5 and then wraps to 0.
				task.fragment.position = task.fragment.position%task.fragment.mFocusImageList.size();
				task.fragment.mPager.setCurrentItem(task.fragment.position, true);
			}
		}
	}
