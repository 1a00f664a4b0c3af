package com.ximalaya.ting.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片工具: 字节与位图互转、缩放、Drawable 转位图, 以及上传前在后台压缩图片.
 */
public class BitmapUtils {

	/** 压缩后图片的最长边 */
	public static final int COMPRESS_MAX_SIDE = 1280;

	/** 压缩的 JPEG 质量 */
	public static final int COMPRESS_QUALITY = 80;

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 压缩结果, 在主线程回调. 按需覆盖其中的方法.
	 */
	public static abstract class CompressCallback {

		/** 多张图片压缩完: 压缩后的文件路径, 顺序同输入 (失败的不在其中) */
		public void onFinished(List<String> outFiles) {
		}

		/** 单张图片压缩完: 新图片, 以及它是否是用后应删除的临时文件 */
		public void onFinished(Uri newUri, boolean needDelete) {
		}

		/** 第 current 张 (从 1 起, 共 total 张) 处理完 */
		public void onCompressed(int total, int current, String msg) {
		}

		/** 一张也没有压缩成功 */
		public void onCompressError() {
		}
	}

	/**
	 * 压缩结果: 原路径到压缩后图片的对应.
	 */
	public interface CompressCallback2 {
		void onFinished(Map<String, Uri> map, boolean needRemove);
	}

	/** PNG 字节, bitmap 为 null 时为 null */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap getBitmapFromByte(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 把 drawable 画成 width x height 的位图.
	 */
	public static Bitmap getBitmap(Drawable drawable, int width, int height) {
		if (drawable == null || width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * drawable 按其固有尺寸转成位图.
	 */
	public static Bitmap drawable2bitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		return getBitmap(drawable, width, height);
	}

	/**
	 * 缩放到 width x height; 其中一边为 0 时按比例由另一边算出, 两边都为 0 时原样返回.
	 */
	public static Bitmap extractBitmap(Bitmap src, int width, int height) {
		if (src == null || (width <= 0 && height <= 0)) {
			return src;
		}
		if (width <= 0) {
			width = Math.max(1, Math.round(src.getWidth() * (float) height / src.getHeight()));
		} else if (height <= 0) {
			height = Math.max(1, Math.round(src.getHeight() * (float) width / src.getWidth()));
		}
		if (width == src.getWidth() && height == src.getHeight()) {
			return src;
		}
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/**
	 * 在后台把多张图片压缩到 AppConstants.imageDir, 结果在主线程回调.
	 *
	 * @param deleteSource
	 *            压缩成功后删除原图
	 */
	public static void compressImages(final List<String> paths, final boolean deleteSource,
			final CompressCallback callback) {
		final List<String> sources = paths == null ? new ArrayList<String>() : new ArrayList<String>(paths);
		new Thread("compressImages") {
			@Override
			public void run() {
				final List<String> outFiles = new ArrayList<String>();
				final int total = sources.size();
				for (int i = 0; i < total; i++) {
					String src = sources.get(i);
					File out = null;
					try {
						out = compressFile(new FileInputStream(src), new FileInputStream(src), i);
					} catch (IOException e) {
						Logger.e("BitmapUtils", "compress " + src + " failed", e);
					}
					final String msg;
					if (out != null) {
						outFiles.add(out.getPath());
						if (deleteSource) {
							new File(src).delete();
						}
						msg = out.getPath();
					} else {
						msg = null;
					}
					final int current = i + 1;
					post(new Runnable() {
						@Override
						public void run() {
							callback.onCompressed(total, current, msg);
						}
					});
				}
				post(new Runnable() {
					@Override
					public void run() {
						if (outFiles.isEmpty() && total > 0) {
							callback.onCompressError();
						} else {
							callback.onFinished(outFiles);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 在后台压缩一张图片, 在主线程回调 onFinished(新图片, needDelete); 压缩失败时回调原图且不删除.
	 *
	 * @param needDelete
	 *            压缩后的图片用后应删除
	 */
	public static void compressImage(final Uri uri, final boolean needDelete, final CompressCallback callback) {
		new Thread("compressImage") {
			@Override
			public void run() {
				File out = null;
				if (uri != null) {
					try {
						Context context = MyApplication.getAppContext();
						out = compressFile(context.getContentResolver().openInputStream(uri),
								context.getContentResolver().openInputStream(uri), 0);
					} catch (IOException e) {
						Logger.e("BitmapUtils", "compress " + uri + " failed", e);
					}
				}
				final Uri result = out != null ? Uri.fromFile(out) : uri;
				final boolean delete = out != null && needDelete;
				post(new Runnable() {
					@Override
					public void run() {
						callback.onFinished(result, delete);
					}
				});
			}
		}.start();
	}

	private static void post(Runnable r) {
		sMainHandler.post(r);
	}

	/**
	 * 第一个流只读尺寸, 第二个流按采样率解码; 缩到最长边 COMPRESS_MAX_SIDE 后存为 JPEG.
	 *
	 * @return 压缩后的文件, 无法解码时为 null
	 */
	private static File compressFile(InputStream boundsIn, InputStream decodeIn, int index) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(boundsIn, null, options);
		} finally {
			boundsIn.close();
		}
		int longest = Math.max(options.outWidth, options.outHeight);
		if (longest <= 0) {
			decodeIn.close();
			return null;
		}
		int sample = 1;
		while (longest / (sample * 2) >= COMPRESS_MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options decode = new BitmapFactory.Options();
		decode.inSampleSize = sample;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(decodeIn, null, decode);
		} finally {
			decodeIn.close();
		}
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (Math.max(w, h) > COMPRESS_MAX_SIDE) {
			float scale = COMPRESS_MAX_SIDE / (float) Math.max(w, h);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		File dir = new File(AppConstants.imageDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File out = new File(dir, "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, fos);
		} finally {
			fos.close();
			bitmap.recycle();
		}
		return out;
	}
}
