/*
 * Called when the photo rotation ends. If the fragment can still proceed, it posts the
 * finish-adding step to the UI thread.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.util.MyCallback;

class RotateBitmapCallback implements MyCallback {
	
	final PicCompressCallback parent;
	
	RotateBitmapCallback(PicCompressCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void execute() {
		if (parent.fragment.canGoon()) {
			parent.fragment.getActivity().runOnUiThread(new RotateFinishAddPicRunnable(this));
		}
	}
}
