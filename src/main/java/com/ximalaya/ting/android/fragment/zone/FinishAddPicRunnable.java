/*
 * Runnable posted to the UI thread that tells the fragment to finish adding pictures after
 * compression.
 */
package com.ximalaya.ting.android.fragment.zone;

class FinishAddPicRunnable implements Runnable {

	final PicCompressCallback parent;
	
	FinishAddPicRunnable(PicCompressCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.fragment.finishAddPic();
	}
}
