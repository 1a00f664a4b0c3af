/*
 * Dismisses the fragment's popup on any touch and returns false, so the touch still gets its
 * normal handling.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {

		final MySpaceFragmentNew fragment;

		PopupDismissTouchListener(MySpaceFragmentNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(fragment.popup != null)
				fragment.popup.dismiss();
			return false;
		}
}
