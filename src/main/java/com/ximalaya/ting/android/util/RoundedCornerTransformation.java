package com.ximalaya.ting.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the image's corners with the given radius in pixels (used for notification images).
 */
class RoundedCornerTransformation implements Transformation {
	final ImageManager2 imageManager;
	final int corner;
	final String url;

	RoundedCornerTransformation(ImageManager2 imageManager, int corner, String url) {
		this.imageManager = imageManager;
		this.corner = corner;
		this.url = url;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), corner, corner, paint);
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		return "rounded_corner:" + corner;
	}
}
