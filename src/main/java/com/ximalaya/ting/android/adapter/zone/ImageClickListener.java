/*
 * Opens the adapter's image viewer when a thumbnail is tapped. It gives the viewer the adapter's
 * full image path list and shows it from the holder's image view, starting at this listener's
 * index.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.view.View;

import com.ximalaya.ting.android.util.OneClickHelper;

class ImageClickListener implements View.OnClickListener {
    final ImageViewAdapter adapter;
    final ImageViewAdapter.ImageViewHolder holder;
    final int index;

    ImageClickListener(ImageViewAdapter imageViewAdapter, ImageViewAdapter.ImageViewHolder imageViewHolder, int index) {
        this.adapter = imageViewAdapter;
        this.holder = imageViewHolder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the adapter has no viewer set.
        if (OneClickHelper.getInstance().onClick(v) && this.adapter.mImageViewer != null) {
            this.adapter.mImageViewer.setData(this.adapter.getImgPaths());
            this.adapter.mImageViewer.show(this.holder.image, this.index);
        }
    }
}
