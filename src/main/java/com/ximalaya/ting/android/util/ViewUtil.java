/*
 * View helpers: sizing a ListView so all its rows show, confirmation dialogs that run a callback
 * from the positive button, and reading image rotation from EXIF data or starting a rotation on
 * another thread.
 */
package com.ximalaya.ting.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.IOException;

public class ViewUtil {
	/**
	 * Sets the list height to the sum of every row's natural height plus count + 1 dividers; three
	 * 50 px rows with a 2 px divider give 150 + 8 = 158 px. The list must already have layout
	 * params, and the height stays fixed until this is called again.
	 */
	public  static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (null == adapter)
			return;

		int height = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			View tmpView = adapter.getView(i, null, listView);
			// A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
			// height.
			tmpView.measure(0, 0);
			height += tmpView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height
				+ (listView.getDividerHeight() * (adapter.getCount() + 1));
		listView.setLayoutParams(params);
	}

	private static class ConfirmClickListener implements
			android.content.DialogInterface.OnClickListener {
		MyCallback callback;

		ConfirmClickListener(MyCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With a null callback, the positive button only closes the dialog.
			if (null != callback) {
				callback.execute();
			}
		}

	}

	private static class CancelClickListener implements
			android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}

	}

	public  static void showConfirm(Context context, String message,
			MyCallback callback) {
		showConfirm(context, "提示", message, callback);
	}

	public static void showConfirm(Context context, String title,
			String message, MyCallback callback) {
		showConfirm(context, title, "确定", "取消", message, callback);
	}

	/**
	 * Both buttons close the dialog, and so does the back key because it is cancelable, but only
	 * the positive button runs the callback.
	 */
	public  static void showConfirm(Context context, String title,
			String sureText, String cancelText, String message,
			MyCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message).setCancelable(true)
				.setPositiveButton(sureText, new ConfirmClickListener(callback))
				.setNegativeButton(cancelText, new CancelClickListener());
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 返回图片的旋转角度 0：未旋转 90：顺时针旋转90度
	 */
	public  static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);

			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Normal, flipped and transposed orientations, a missing tag and a read failure all
			// give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 在新线程中按角度旋转图片
	 * 
	 * @param path
	 * @param degree
	 *            (0:未旋转，90：顺时针90度，以此类推)
	 */
	public static void rotateBitmapByDegree(String path, int degree, MyCallback callback) {
		// Returns at once; the rotation runs on the new thread started here.
		BitmapRotateThread rotateThread = new BitmapRotateThread(path, degree,callback);
		rotateThread.start();
	}
}
