package com.ximalaya.ting.android.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Frosted-glass look for a blur ImageView: blurs the image, shifts its lightness and keeps the
 * result in ImageManager2's memory cache under the blur key (the URL plus "/blur").
 */
class BlurTransformation implements Transformation {
	private static final int RADIUS = 20;

	final ImageManager2 imageManager;
	final String blurKey;
	final int lightness;

	BlurTransformation(ImageManager2 imageManager, String blurKey, int lightness) {
		this.imageManager = imageManager;
		this.blurKey = blurKey;
		this.lightness = lightness;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap result = blur(source, RADIUS, lightness);
		source.recycle();
		imageManager.put(blurKey, result);
		return result;
	}

	@Override
	public String key() {
		return blurKey + ":" + lightness;
	}

	/**
	 * A new bitmap of the same size: two box-blur passes of the given radius in each direction,
	 * then lightness added to each colour channel (negative darkens).
	 */
	static Bitmap blur(Bitmap source, int radius, int lightness) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		int[] buffer = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, buffer, w, h, radius, true);
			boxBlur(buffer, pixels, w, h, radius, false);
		}
		if (lightness != 0) {
			for (int i = 0; i < pixels.length; i++) {
				int p = pixels[i];
				pixels[i] = (p & 0xff000000) | (clamp(((p >> 16) & 0xff) + lightness) << 16)
						| (clamp(((p >> 8) & 0xff) + lightness) << 8) | clamp((p & 0xff) + lightness);
			}
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/** One box-blur pass along rows (horizontal) or columns, with the edge pixels repeated. */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int div = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = src[start + Math.min(Math.max(i, 0), length - 1) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				dst[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int out = src[start + Math.max(i - radius, 0) * step];
				int in = src[start + Math.min(i + radius + 1, length - 1) * step];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
