package com.ximalaya.ting.android.view.multiimgpicker;

import com.ximalaya.ting.android.view.multiimgpicker.model.ImgBucket;

import java.util.Comparator;

/**
 * Orders picture folders newest first, by the time of their latest picture.
 */
class BucketComparator implements Comparator<ImgBucket> {
    final ImageFetcher fetcher;

    BucketComparator(ImageFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public int compare(ImgBucket lhs, ImgBucket rhs) {
        long l = lhs.getUpdatedTime();
        long r = rhs.getUpdatedTime();
        return l > r ? -1 : (l < r ? 1 : 0);
    }
}
