package com.ximalaya.ting.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * ImageView that shows a blurred copy of a picture, e.g. a cover behind the player. The blur is
 * made off the main thread; a result arrives only if the view still shows the same resource by
 * then. Its brightness shift is the view's blur_lightness tag (-50 when unset).
 */
public class BlurableImageView extends ImageView {

	/** 模糊前缩小的倍数 */
	private static final int SCALE = 8;
	private static final int RADIUS = 4;

	private String mResourceUrl;

	public BlurableImageView(Context context) {
		super(context);
	}

	public BlurableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The resource now shown; null when the view shows no blurred picture. */
	public void setResourceUrl(String url) {
		mResourceUrl = url;
	}

	/**
	 * Blurs the drawable's bitmap and shows it.
	 *
	 * @param key names the result: it becomes the resource url, and the cache key when cached
	 * @param cache whether the result goes into the image memory cache
	 */
	public void blur(Drawable drawable, String key, boolean cache) {
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return;
		}
		mResourceUrl = key;
		Object tag = getTag(R.id.blur_lightness);
		int lightness = tag instanceof Integer ? (Integer) tag : -50;
		new BlurTask(((BitmapDrawable) drawable).getBitmap(), key, cache, lightness).myexec();
	}

	private static Bitmap blurBitmap(Bitmap src, int lightness) {
		int w = Math.max(1, src.getWidth() / SCALE);
		int h = Math.max(1, src.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
		int[] pix = new int[w * h];
		small.getPixels(pix, 0, w, 0, 0, w, h);
		if (small != src) {
			small.recycle();
		}
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pix, w, h, true);
			boxBlur(pix, w, h, false);
		}
		for (int i = 0; i < pix.length; i++) {
			int c = pix[i];
			pix[i] = (c & 0xff000000) | (clamp(((c >> 16) & 0xff) + lightness) << 16)
					| (clamp(((c >> 8) & 0xff) + lightness) << 8) | clamp((c & 0xff) + lightness);
		}
		return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	/** Averages each pixel with its RADIUS neighbours along rows or along columns. */
	private static void boxBlur(int[] pix, int w, int h, boolean horizontal) {
		int[] out = new int[pix.length];
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
					int c = pix[horizontal ? l * w + k : k * w + l];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[horizontal ? l * w + i : i * w + l] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		System.arraycopy(out, 0, pix, 0, pix.length);
	}

	/** Blurs one bitmap in the background and shows it if the view still wants it. */
	private class BlurTask extends MyAsyncTask<Void, Void, Bitmap> {

		private final Bitmap source;
		private final String key;
		private final boolean cache;
		private final int lightness;

		BlurTask(Bitmap source, String key, boolean cache, int lightness) {
			this.source = source;
			this.key = key;
			this.cache = cache;
			this.lightness = lightness;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			if (source.isRecycled()) {
				return null;
			}
			return blurBitmap(source, lightness);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				return;
			}
			if (cache && key != null) {
				ImageManager2.from(getContext().getApplicationContext()).put(key, result);
			}
			if (key != null && key.equals(mResourceUrl)) {
				setImageBitmap(result);
			}
		}
	}
}
