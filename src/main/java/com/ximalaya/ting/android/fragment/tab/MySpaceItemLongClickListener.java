/*
 * On a long press it offers to delete a MySpaceFragment recording that is either not in state 0 or
 * partway through uploading. The dialog's buttons are wired to MySpaceCancelDialogListener and to
 * MySpaceDeleteConfirmListener, which receives the raw row position.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.RecordingModel;

class MySpaceItemLongClickListener implements AdapterView.OnItemLongClickListener {

		final MySpaceFragment fragment;

		MySpaceItemLongClickListener(MySpaceFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
			boolean canShow = false;
			int index = position - fragment.lv_mySpace.getHeaderViewsCount();
			// Header rows and out-of-range rows return false, so the long press is not consumed.
			if (index < 0 || index >= fragment.mySpaceAdapter.getData().size()) {
				return false;
			}
			RecordingModel model = fragment.mySpaceAdapter.getData().get(index);
			if (model.processState != 0 || ( model.uploadPercent > 0 && model.isAudioUploaded== false)) {
				canShow = true;
				new AlertDialog.Builder(fragment.getActivity())
					.setTitle(fragment.mCon.getString(R.string.select_need))
					.setMessage("是否需要删除此条声音?")
					.setNegativeButton("取消", new MySpaceCancelDialogListener(this))
					.setPositiveButton("确定", new MySpaceDeleteConfirmListener(this, position))
					.create().show();
			}
			// Returns true only when the dialog was shown, which consumes the long press.
			return canShow;
		}
}
