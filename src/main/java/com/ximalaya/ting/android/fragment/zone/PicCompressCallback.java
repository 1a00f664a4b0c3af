/*
 * Receives compressed picture results and swaps each original path in the fragment's mPicPathList
 * for its compressed file path. It optionally rotates the captured photo, then finishes adding
 * pictures on the UI thread.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.net.Uri;

import com.ximalaya.ting.android.util.BitmapUtils;
import com.ximalaya.ting.android.util.ViewUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class PicCompressCallback implements BitmapUtils.CompressCallback2 {

	final CommentListFragment fragment;
	final boolean needRotate;
	
	PicCompressCallback(CommentListFragment fragment, boolean needRotate) {
		this.fragment = fragment;
		this.needRotate = needRotate;
	}
	
	@Override
	public void onFinished(Map<String, Uri> map, boolean needRemove) {
		Iterator<Entry<String, Uri>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Uri> next = iterator.next();
			// Entries whose compressed path is already listed are skipped, so repeated results add
			// no duplicates. When needRemove is set, the new file is also recorded in mToDelPics.
			if (!fragment.mPicPathList.contains(next.getValue().getPath())) {
				fragment.mPicPathList.remove(next.getKey());
				fragment.mPicPathList.add(next.getValue().getPath());
				if (needRemove) {
					fragment.mToDelPics.add(next.getValue().getPath());
				}
			}
		}
		if (needRotate) {
			int degree = ViewUtil.getBitmapDegree(fragment.mPhotoPath);
			// A nonzero degree hands off to rotation, whose callback finishes instead, so
			// finishAddPic runs on exactly one of the two paths.
			if (degree != 0) {
				ViewUtil.rotateBitmapByDegree(fragment.mPhotoPath, degree, new RotateBitmapCallback(this));
				return;
			}
		}
		if (fragment.canGoon()) {
			fragment.getActivity().runOnUiThread(new FinishAddPicRunnable(this));
		}
	}
}
