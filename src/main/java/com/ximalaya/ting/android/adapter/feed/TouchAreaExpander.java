/*
 * A Runnable that FeedAdapter posts to the download button. When run, it widens the button's hit
 * rect by 10 dp on each side and installs the result as a TouchDelegate on the button's parent.
 * Nothing is installed once the fragment is no longer added.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;

/**
 * 扩大下载按钮的触摸范围
 */
class TouchAreaExpander implements Runnable {

	final FeedAdapter adapter;

	final FeedAdapter.FeedItemHolder holder;

	TouchAreaExpander(FeedAdapter feedadapter, FeedAdapter.FeedItemHolder feeditemholder) {
		adapter = feedadapter;
		holder = feeditemholder;
	}

	@Override
	public void run() {
		if (adapter.fragment != null && adapter.fragment.isAdded()) {
			Rect rect = new Rect();
			View touchView = holder.downloadBtn;
			touchView.getHitRect(rect);
			// Each side grows by the converted amount. For example, if dp2px gives 20 px, a 40×40
			// px button gets an 80×80 px touch area.
			int dx = ToolUtil.dp2px(adapter.mContext, 10);
			int dy = ToolUtil.dp2px(adapter.mContext, 10);
			rect.top -= dy;
			rect.bottom += dy;
			rect.right += dx;
			rect.left -= dx;

			TouchDelegate delegate = new TouchDelegate(rect, touchView);
			// Installing the delegate replaces any TouchDelegate the parent already had. The
			// parent must be a View to accept it.
			if (View.class.isInstance(touchView.getParent())) {
				((View) touchView.getParent()).setTouchDelegate(delegate);
			}
		}
	}
}
