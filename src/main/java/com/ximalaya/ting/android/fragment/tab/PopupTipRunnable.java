/*
 * Builds a one-line white tip TextView and shows it in a PopupWindow sized by
 * MySpaceScrollRunnable, just above unicomImg. The window is stored in the fragment's popup field,
 * which PopupDismissTouchListener closes later.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

class PopupTipRunnable implements Runnable {

		final MySpaceScrollRunnable scrollRunnable;

		PopupTipRunnable(MySpaceScrollRunnable scrollRunnable) {
			this.scrollRunnable = scrollRunnable;
		}

		@Override
		public void run() {
			// Does nothing once the fragment has no activity.
			if(scrollRunnable.fragment.mActivity != null){
				TextView v = new TextView(scrollRunnable.fragment.mActivity);
				v.setBackgroundResource(R.drawable.bg_chinanet_toast);
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				v.setGravity(Gravity.CENTER_VERTICAL);
				v.setTextColor(Color.WHITE);
				v.setTextSize(14);
				v.setMaxLines(1);
				v.setText("每月8元，包流量了哦~");
				// If constructing the PopupWindow fails, popup is left null and the window is not
				// shown.
				try{
					scrollRunnable.fragment.popup = new PopupWindow(v, scrollRunnable.popupWidth, scrollRunnable.popupHeight);
				}catch(Exception e){
					scrollRunnable.fragment.popup = null;
				}
				if(scrollRunnable.fragment.popup != null){
					scrollRunnable.fragment.popup.setAnimationStyle(R.style.PopupWindowAnimationFade);
					int[] location = new int[2];
					scrollRunnable.fragment.unicomImg.getLocationOnScreen(location);
					// The y offset subtracts the popup height from the image's screen top; with
					// the image at y 800 and a height of 60, the popup's top lands at 740.
					scrollRunnable.fragment.popup.showAtLocation(scrollRunnable.fragment.unicomImg, Gravity.NO_GRAVITY, location[0], location[1] - scrollRunnable.fragment.popup.getHeight());
				}
			}
		}
}
