/*
 * Runnable that widens the tap area of an album row's delete button by installing a TouchDelegate
 * on the button's parent.
 */
package com.ximalaya.ting.android.adapter;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

class TouchAreaExpander implements Runnable{
		final SoundsDownloadForAlbumAdapter adapter;
		final SoundsDownloadForAlbumAdapter.AlbumHolder holder;

		TouchAreaExpander(SoundsDownloadForAlbumAdapter adapter,
				SoundsDownloadForAlbumAdapter.AlbumHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		public void run() {
			// enlarge the button's touch area through its parent
			Rect rect = new Rect();
			ImageView imgView = holder.deleteButton;
			// getHitRect gives the bounds in the parent's coordinates, as TouchDelegate expects.
			// The bounds are only real after layout.
			imgView.getHitRect(rect);
			// The area grows by 600 px up, down and to the right, and the left edge stays put. For
			// example, a button spanning x 0 to 40 now catches touches from 0 to 640.
			rect.top -= 600;
			rect.bottom += 600;
			rect.right += 600;
			TouchDelegate touchDelegate = new TouchDelegate(rect, imgView);
			// If the parent is not a View, no delegate is installed.
			if (View.class.isInstance(imgView.getParent())) {
				((View) imgView.getParent()).setTouchDelegate(touchDelegate);
			}
		}
	}
