/*
 * Task base whose myexec runs the task on AsyncTask's shared thread pool from API 11 on, and falls
 * back to plain execute on older releases. It returns this task cast back to its own type.
 */
package com.ximalaya.ting.android.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

@SuppressLint("NewApi")
abstract public class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@SuppressWarnings("unchecked")
	public MyAsyncTask<Params, Progress, Result> myexec(Params... params) {
		if (Build.VERSION.SDK_INT >= 11) {
			return (MyAsyncTask<Params, Progress, Result>) this.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, params);
		}else {
			return (MyAsyncTask<Params, Progress, Result>) this.execute(params);
		}
	}
	
}
