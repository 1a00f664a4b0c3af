package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.util.BitmapUtils;
import com.ximalaya.ting.android.util.MyCallback;
import com.ximalaya.ting.android.util.ViewUtil;

import java.util.List;

/**
 * Compression of the pictures just added (the last entries of the list): each source path is
 * swapped for its compressed copy, which is kept for deletion later; one that failed leaves the
 * list. A camera photo (append) has its copy turned as the photo was taken. Then the grid is shown
 * again.
 */
class CompressCallback extends BitmapUtils.CompressCallback {
    private static final String FAILED = "compress_failed";

    final PostFragment fragment;
    final boolean append;

    CompressCallback(PostFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onCompressed(int total, int current, String msg) {
        int index = fragment.mPicPathList.size() - total + current - 1;
        if (index < 0 || index >= fragment.mPicPathList.size()) {
            return;
        }
        if (msg == null) {
            fragment.mPicPathList.set(index, FAILED);
        } else {
            fragment.mPicPathList.set(index, msg);
            fragment.mToDelPics.add(msg);
        }
    }

    @Override
    public void onFinished(List<String> outFiles) {
        removeFailed();
        if (!fragment.canGoon()) {
            return;
        }
        int degree = append && fragment.mPhotoPath != null ? ViewUtil.getBitmapDegree(fragment.mPhotoPath) : 0;
        if (degree != 0 && !outFiles.isEmpty()) {
            ViewUtil.rotateBitmapByDegree(outFiles.get(0), degree, new MyCallback() {
                @Override
                public void execute() {
                    if (fragment.canGoon()) {
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.finishAddPic();
                            }
                        });
                    }
                }
            });
            return;
        }
        fragment.finishAddPic();
    }

    @Override
    public void onCompressError() {
        removeFailed();
        if (fragment.canGoon()) {
            fragment.finishAddPic();
            fragment.showToast(ZoneConstants.IMG_COMPRESS_FAIL);
        }
    }

    private void removeFailed() {
        while (fragment.mPicPathList.remove(FAILED)) {
        }
    }
}
