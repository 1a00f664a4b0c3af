package com.ximalaya.ting.android.activity.zone;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.view.multiimgpicker.MultiImgPickerActivity;

/**
 * "从相册选择" in the picture popup: opens the picker for as many pictures as the post still
 * takes (9 in all; the add tile in the list is no picture). The answer comes back as request 1.
 */
class PopupPhotoListener implements View.OnClickListener {
    final PostCreateActivity.PopupWindows windows;
    final PostCreateActivity activity;

    PopupPhotoListener(PostCreateActivity.PopupWindows windows, PostCreateActivity activity) {
        this.windows = windows;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        windows.dismiss();
        int canAddSize = PostCreateActivity.UploadImgTask.ImgCount - activity.mPicPathList.size();
        if (activity.mPicPathList.contains("add_default")) {
            canAddSize++;
        }
        Intent intent = new Intent(activity, MultiImgPickerActivity.class);
        intent.putExtra("can_add_size", canAddSize);
        intent.putExtra("max_size", PostCreateActivity.UploadImgTask.ImgCount);
        activity.startActivityForResult(intent, 1);
    }
}
