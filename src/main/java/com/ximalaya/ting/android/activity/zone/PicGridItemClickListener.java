package com.ximalaya.ting.android.activity.zone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.view.multiimgpicker.ImageZoomActivity;

import java.io.Serializable;

/**
 * The add tile (always last when there) opens the camera/photos popup; a picture opens the
 * viewer, whose answer (the pictures kept) comes back as request 2.
 */
class PicGridItemClickListener implements AdapterView.OnItemClickListener {
    final PostCreateActivity activity;

    PicGridItemClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.mPicPathList.contains("add_default") && position == activity.mPicPathList.size() - 1) {
            if (activity.getCurrentFocus() != null) {
                activity.mMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
            }
            if (activity.mDimBgDialog == null) {
                activity.createPopupDialog();
            }
            activity.mDimBgDialog.show();
            return;
        }
        activity.removePicDefault();
        Intent intent = new Intent(activity, ImageZoomActivity.class);
        intent.putExtra("image_list", (Serializable) activity.mPicPathList);
        intent.putExtra("current_img_position", position);
        activity.startActivityForResult(intent, 2);
    }
}
