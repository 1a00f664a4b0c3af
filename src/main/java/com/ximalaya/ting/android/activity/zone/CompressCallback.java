package com.ximalaya.ting.android.activity.zone;

import com.ximalaya.ting.android.util.BitmapUtils;
import com.ximalaya.ting.android.util.MyCallback;
import com.ximalaya.ting.android.util.ViewUtil;

import java.util.List;

/**
 * Compression of the pictures just added (the last entries of the list): each source path is
 * swapped for its compressed copy, which is kept for deletion later; one that failed leaves the
 * list. A camera photo's copy is turned as the photo was taken. Then the grid is shown again.
 */
class CompressCallback extends BitmapUtils.CompressCallback {
    private static final String FAILED = "compress_failed";

    final PostCreateActivity activity;
    final boolean fromCamera;

    CompressCallback(PostCreateActivity activity, boolean fromCamera) {
        this.activity = activity;
        this.fromCamera = fromCamera;
    }

    @Override
    public void onCompressed(int total, int current, String msg) {
        int index = activity.mPicPathList.size() - total + current - 1;
        if (index < 0 || index >= activity.mPicPathList.size()) {
            return;
        }
        if (msg == null) {
            activity.mPicPathList.set(index, FAILED);
        } else {
            activity.mPicPathList.set(index, msg);
            activity.mToDelPics.add(msg);
        }
    }

    @Override
    public void onFinished(List<String> outFiles) {
        removeFailed();
        if (activity.isFinishing()) {
            return;
        }
        int degree = fromCamera && activity.mPhotoPath != null ? ViewUtil.getBitmapDegree(activity.mPhotoPath) : 0;
        if (degree != 0 && !outFiles.isEmpty()) {
            ViewUtil.rotateBitmapByDegree(outFiles.get(0), degree, new MyCallback() {
                @Override
                public void execute() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isFinishing()) {
                                activity.finishAddPic();
                            }
                        }
                    });
                }
            });
            return;
        }
        activity.finishAddPic();
    }

    @Override
    public void onCompressError() {
        removeFailed();
        if (!activity.isFinishing()) {
            activity.finishAddPic();
            activity.showToast("图片处理失败，请重试");
        }
    }

    private void removeFailed() {
        while (activity.mPicPathList.remove(FAILED)) {
        }
    }
}
