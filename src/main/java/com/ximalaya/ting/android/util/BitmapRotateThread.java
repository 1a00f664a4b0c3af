package com.ximalaya.ting.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;

/**
 * Rotates the picture at path by degree clockwise, writes it back as JPEG and then calls the
 * callback on this thread.
 */
class BitmapRotateThread extends Thread {
	final String path;
	final int degree;
	final MyCallback callback;

	BitmapRotateThread(String path, int degree, MyCallback callback) {
		this.path = path;
		this.degree = degree;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap source = BitmapFactory.decodeFile(path);
		if (source != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			Bitmap rotated = null;
			FileOutputStream out = null;
			try {
				rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
				out = new FileOutputStream(path);
				rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (Throwable e) {
				Logger.log("旋转图片出错" + e.getMessage());
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
				if (rotated != null && rotated != source) {
					rotated.recycle();
				}
				source.recycle();
			}
		}
		if (callback != null) {
			callback.execute();
		}
	}
}
