/*
 * Confirms deletion of a MySpaceFragment recording. It looks up the recording at the pressed row
 * and lets the play-list manager prepare for its removal. It then starts the fragment's
 * DeleteSoundTask.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ModelHelper;

class MySpaceDeleteConfirmListener implements DialogInterface.OnClickListener {

		final MySpaceItemLongClickListener parentListener;
		final int position;

		MySpaceDeleteConfirmListener(MySpaceItemLongClickListener parentListener, int position) {
			this.parentListener = parentListener;
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Stops when the adapter is missing or has no data.
			if (parentListener.fragment.mySpaceAdapter == null || parentListener.fragment.mySpaceAdapter.getData() == null || parentListener.fragment.mySpaceAdapter.getData().size() <= 0) {
				return;
			}
			// position is a ListView row, so header views are subtracted to get the data index;
			// with one header, row 3 maps to item 2.
			RecordingModel model = parentListener.fragment.mySpaceAdapter.getData().get(position - parentListener.fragment.lv_mySpace.getHeaderViewsCount());
			PlayListControl.getPlayListManager().doBeforeDelete(ModelHelper.toSoundInfo(model));
			// The task receives the track id and the same data index as strings, and runs only
			// when mInfoModel is set.
			if(parentListener.fragment.mInfoModel!=null)
				parentListener.fragment.new DeleteSoundTask().myexec(new String[]{""+model.trackId,""+(position-parentListener.fragment.lv_mySpace.getHeaderViewsCount())});
		}
}
