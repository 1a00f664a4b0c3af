/*
 * Scrolls MySpaceFragmentNew's scroll view to the bottom, then 500 ms later posts
 * PopupTipRunnable, which reads the stored popup width and height.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.widget.ScrollView;

class MySpaceScrollRunnable implements Runnable {

		final MySpaceFragmentNew fragment;
		final int popupWidth;
		final int popupHeight;

		MySpaceScrollRunnable(MySpaceFragmentNew fragment, int width, int height) {
			this.fragment = fragment;
			this.popupWidth = width;
			this.popupHeight = height;
		}

		@Override
		public void run() {
			((ScrollView)fragment.myspaceView).fullScroll(ScrollView.FOCUS_DOWN);
			fragment.handler.postDelayed(new PopupTipRunnable(this), 500);
		}
}
