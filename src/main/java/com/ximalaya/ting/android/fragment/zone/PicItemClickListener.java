/*
 * Handles taps in the picture grid: the trailing "add_default" placeholder hides the keyboard and
 * opens the dim popup dialog, and any other cell opens the zoom viewer at that cell.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.view.multiimgpicker.ImageZoomActivity;

import java.io.Serializable;

class PicItemClickListener implements AdapterView.OnItemClickListener {
    final CommentListFragment fragment;

    PicItemClickListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The placeholder is treated as the add button only in the last cell; with three pictures
        // and the placeholder, size is 4 and tapping position 3 opens the popup.
        if (fragment.mPicPathList.contains("add_default") && position == fragment.mPicPathList.size() - 1) {
            fragment.mMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
            if (fragment.mDimBgDialog == null) {
                fragment.createPopupDialog();
            }
            fragment.mDimBgDialog.show();
            return;
        }
        // The placeholder is removed first so the viewer gets only picture paths and the position
        // indexes them directly.
        fragment.removePicDefault();
        Intent intent = new Intent(fragment.mCon, ImageZoomActivity.class);

        intent.putExtra("image_list", (Serializable) fragment.mPicPathList);
        intent.putExtra("current_img_position", position);
        fragment.startActivityForResult(intent, 2);
    }
}
