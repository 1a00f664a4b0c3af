package com.ximalaya.ting.android.view.multiimgpicker;

import com.ximalaya.ting.android.view.multiimgpicker.model.ImgBucket;

import java.util.Comparator;

/**
 * Orders image folders by their newest picture, newest folder first.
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
		return l > r ? -1 : (l == r ? 0 : 1);
	}
}
