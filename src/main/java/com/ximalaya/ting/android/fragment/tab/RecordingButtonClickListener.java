/*
 * Drives the single record button of NewRecordingFragmentByOld through the fragment's status
 * field. The states are 0 start recording, 1 stop, 2 play back, 3 pause and 4 resume. A user who
 * is not logged in is sent to LoginActivity, and without an SD card a loading-error toast is
 * shown.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ToolUtil;

class RecordingButtonClickListener implements View.OnClickListener{

		final NewRecordingFragmentByOld fragment;

		RecordingButtonClickListener(NewRecordingFragmentByOld fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			if(UserInfoMannage.getInstance().getUser() == null){
				Intent intent = new Intent(fragment.getActivity(),LoginActivity.class);
				fragment.startActivity(intent);
			}else{
				if(ToolUtil.checkSdcard()) {
					fragment.recoding_label_01.setVisibility(View.GONE);
					switch (fragment.status) {
						// 开始录音
						case 0:
							fragment.startRecord();
							break;
						// 录音结束
						case 1:
							fragment.endRecording();
							break;
						// 播放录音
						case 2:
							fragment.playRecording();
							break;
						// 暂停播放
						case 3:
							// Pausing sets status 4 with the end icon, so the next tap resumes.
							// Resuming sets status 3 with the play icon, so the two states
							// alternate. Any other status value does nothing.
							fragment.status = 4;
							fragment.recodingButton.setImageResource(R.drawable.recoding_end_btn_selector);
							fragment.mBoundService.pause();
							break;
						// 开始播放
						case 4:
							fragment.mBoundService.start();
							fragment.status = 3;
							fragment.recodingButton.setImageResource(R.drawable.recoding_play_btn_selector);
					}
				}else{
					Toast.makeText(fragment.mCon,fragment.getString(R.string.loading_error), Toast.LENGTH_LONG).show();
				}
		}
	}
}
