package com.ximalaya.ting.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.LruCache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ImageManager2's memory cache, shared with Picasso. Picasso keys an image by its URL followed by
 * a line break and its resize and transformations; a bare URL also finds the image Picasso last
 * cached for that URL, and any other key finds what ImageManager2.put stored under it.
 */
class ImageMemoryCache extends LruCache {
	private static final int MAX_URLS = 512;

	private final Map<String, String> latestKeys = new LinkedHashMap<String, String>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
			return size() > MAX_URLS;
		}
	};

	ImageMemoryCache(Context context) {
		super(context);
	}

	@Override
	public void set(String key, Bitmap bitmap) {
		super.set(key, bitmap);
		int end = key.indexOf('\n');
		if (end > 0) {
			synchronized (latestKeys) {
				latestKeys.put(key.substring(0, end), key);
			}
		}
	}

	@Override
	public Bitmap get(String key) {
		Bitmap bitmap = super.get(key);
		if (bitmap == null && key.indexOf('\n') < 0) {
			String picassoKey;
			synchronized (latestKeys) {
				picassoKey = latestKeys.get(key);
			}
			if (picassoKey != null) {
				bitmap = super.get(picassoKey);
			}
		}
		return bitmap;
	}
}
