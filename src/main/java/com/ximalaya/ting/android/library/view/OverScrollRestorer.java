/*
 * Single-shot and not animated: it jumps straight there and always resets the horizontal scroll to
 * zero.
 */
package com.ximalaya.ting.android.library.view;

/**
 * Scrolls back to the child's top padding.
 */
class OverScrollRestorer implements Runnable {

	final OverScrollView overScrollView;
	OverScrollRestorer( OverScrollView overScrollView){
		this.overScrollView = overScrollView;
	}
	@Override
	public void run() {
		overScrollView.scrollTo(0, overScrollView.child.getPaddingTop());
	}
	
	
}
