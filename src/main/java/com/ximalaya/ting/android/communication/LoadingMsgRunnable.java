package com.ximalaya.ting.android.communication;

/**
 * 在界面线程更新加载框的文字, dismiss 为 true 时关闭加载框
 */
class LoadingMsgRunnable implements Runnable {
	final DownLoadTools tools;
	final String msg;
	final boolean dismiss;

	LoadingMsgRunnable(DownLoadTools tools, String msg, boolean dismiss) {
		this.tools = tools;
		this.msg = msg;
		this.dismiss = dismiss;
	}

	@Override
	public void run() {
		if (tools.mProgressDialog == null) {
			return;
		}
		tools.mProgressDialog.setMessage(msg);
		if (dismiss && tools.mProgressDialog.isShowing()) {
			tools.mProgressDialog.dismiss();
		}
	}
}
