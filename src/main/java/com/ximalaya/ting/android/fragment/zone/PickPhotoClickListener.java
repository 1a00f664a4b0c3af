/*
 * Opens the multi-image picker from the picture popup, telling it how many more pictures fit under
 * the limit of 5.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.view.multiimgpicker.MultiImgPickerActivity;

class PickPhotoClickListener implements View.OnClickListener {
    final CommentListFragment.PopupWindows windows;
    final CommentListFragment fragment;
    final Context context;

    PickPhotoClickListener(CommentListFragment.PopupWindows popupWindows, CommentListFragment fragment, Context context) {
        this.windows = popupWindows;
        this.fragment = fragment;
        this.context = context;
    }

    public void onClick(View v) {
        this.windows.dismiss();
        Intent intent = new Intent(this.context, MultiImgPickerActivity.class);
        // The "add_default" placeholder fills a list slot without being a picture, so it is given
        // back: two pictures plus the placeholder give 5 - 3 = 2, then 3.
        int canAddSize = 5 - this.windows.fragment.mPicPathList.size();
        if (this.windows.fragment.mPicPathList.contains("add_default")) {
            canAddSize++;
        }
        intent.putExtra("can_add_size", canAddSize);
        intent.putExtra("max_size", 5);
        // Started through the popup's fragment, so the picker's result is delivered to that
        // fragment.
        this.windows.fragment.startActivityForResult(intent, 1);
    }
}
