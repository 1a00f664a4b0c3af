/*
 * Handles the more-options dialog for a recording. Row 0 uploads, row 1 deletes, and the dialog is
 * then dismissed and its reference cleared.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.RecordingModel;

/**
 * 点击dialog上传或者删除
 *
 */
class MoreDialogItemClickListener implements AdapterView.OnItemClickListener {

	final MySpaceFragment fragment;

	MoreDialogItemClickListener(MySpaceFragment mys) {
		fragment = mys;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {

		switch (index) {
		case 0:
			// Upload looks up the adapter item at curClickItemPos - 1, while delete receives
			// curClickItemPos unchanged.
			fragment.uploadRecorder((RecordingModel) fragment.mySpaceAdapter.getItem(fragment.curClickItemPos - 1));
			break;
		case 1:
			fragment.delMySounds(fragment.curClickItemPos);
			break;
		default:
			break;
		}
		fragment.mPlayMoreDiaolog.dismiss();
		fragment.mPlayMoreDiaolog = null;
	}
}
