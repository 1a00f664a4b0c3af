package com.ximalaya.ting.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 不叠加的提示: 新提示替换正在显示的提示, 可在任何线程调用.
 */
public class CustomToast {

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private static Toast sToast;

	/**
	 * @param duration
	 *            Toast.LENGTH_SHORT / LENGTH_LONG, 或显示的毫秒数 (大于 2000 为长提示)
	 */
	public static void showToast(final Context context, final CharSequence text, final int duration) {
		if (context == null || text == null) {
			return;
		}
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG
						: Toast.LENGTH_SHORT;
				if (sToast != null) {
					sToast.cancel();
				}
				sToast = Toast.makeText(app, text, length);
				sToast.show();
			}
		});
	}

	public static void showToast(Context context, int resId, int duration) {
		if (context == null) {
			return;
		}
		showToast(context, context.getResources().getText(resId), duration);
	}
}
