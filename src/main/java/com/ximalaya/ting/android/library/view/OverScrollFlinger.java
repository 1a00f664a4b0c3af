/*
 * Animates a fling by advancing the view's scroller one step per run and reposting itself until
 * the scroller finishes.
 */
package com.ximalaya.ting.android.library.view;

class OverScrollFlinger implements Runnable{
	
	final OverScrollView overScrollView;
	
	OverScrollFlinger( OverScrollView overScrollView){
		
		this.overScrollView = overScrollView;
	}

	@Override
	public void run() {
		overScrollView.mScroller.computeScrollOffset();
		overScrollView.scrollTo(0, overScrollView.mScroller.getCurrY());
		
		if (! overScrollView.mScroller.isFinished()) {
			overScrollView.post(this);
		}
	}

}
