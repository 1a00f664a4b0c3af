/*
 * UI-thread step after rotation that reaches the fragment through the callback chain and finishes
 * adding pictures.
 */
package com.ximalaya.ting.android.fragment.zone;

class RotateFinishAddPicRunnable implements Runnable {

	final RotateBitmapCallback callback;
	
	RotateFinishAddPicRunnable(RotateBitmapCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.parent.fragment.finishAddPic();
	}
}
