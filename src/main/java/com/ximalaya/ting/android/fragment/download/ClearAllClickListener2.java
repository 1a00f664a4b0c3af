/*
 * Opens a confirmation dialog for clearing all downloaded sounds. The negative button only closes
 * it, and the positive one goes to ClearAllConfirmListener2, which starts the deletion; each click
 * builds a new dialog.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.view.View;

import com.ximalaya.ting.android.R;

class ClearAllClickListener2 implements View.OnClickListener {
	final DownloadSoundsListFragment fragment;

	ClearAllClickListener2(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {

		AlertDialog dialog = new AlertDialog.Builder(fragment.mActivity).setTitle(fragment.getString(R.string.select_need)).setMessage("是否清除所有下载的声音?")
				.setNegativeButton("取消", new CancelDialogListener(this))
				.setPositiveButton("一键清空", new ClearAllConfirmListener2(this)).create();
		dialog.show();
	}
}
