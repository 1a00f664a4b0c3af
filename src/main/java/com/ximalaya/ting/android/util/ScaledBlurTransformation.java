package com.ximalaya.ting.android.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * A cheaper frosted-glass look: shrinks the image to a quarter before blurring it (the ImageView
 * scales it back up), shifts its lightness and keeps the result in ImageManager2's memory cache
 * under the blur key.
 */
class ScaledBlurTransformation implements Transformation {
	private static final int SCALE = 4;
	private static final int RADIUS = 5;

	final ImageManager2 imageManager;
	final String blurKey;
	final int lightness;

	ScaledBlurTransformation(ImageManager2 imageManager, String blurKey, int lightness) {
		this.imageManager = imageManager;
		this.blurKey = blurKey;
		this.lightness = lightness;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / SCALE),
				Math.max(1, source.getHeight() / SCALE), true);
		Bitmap result = BlurTransformation.blur(small, RADIUS, lightness);
		if (small != source) {
			small.recycle();
		}
		source.recycle();
		imageManager.put(blurKey, result);
		return result;
	}

	@Override
	public String key() {
		return blurKey + ":scaled:" + lightness;
	}
}
