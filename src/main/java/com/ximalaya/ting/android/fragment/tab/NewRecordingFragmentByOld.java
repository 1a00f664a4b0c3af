/*
 * Screen for recording a voice clip, playing it back and saving it. The status field tracks the
 * stage: 0 idle, 1 recording, 2 stopped, 3 playing; toTimeString and updateView choose their
 * output from it. Recording and playback go through the LocalRecorderService singleton, which
 * bindService starts on demand, and media playback is paused while recording. Saving builds a
 * RecordingModel from the recorded file, starts a background save task and opens the save
 * activity. That activity's result closes the host activity and resets the screen.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.recording.RecordingSaveActivity;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.LocalRecorderService;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.Session;

import java.util.Date;
import java.util.List;

public class NewRecordingFragmentByOld extends BaseFragment {
	/**
	 * Value returned by the service when recording stops. toTimeString formats it as seconds, and
	 * it becomes the saved model's duration.
	 */
	private long lastSoundDur;
	private LocalMediaService lms;
	private Button rerecodingButton;
	private Button saveButton;
	private LinearLayout pll;
	private TextView statusView;
	TextView recoding_label_01,timeTextView;
	ImageButton recodingButton;
	ProgressBar playView1;
	/**
	 * Waveform drawing surface, recreated each time recording starts.
	 */
	WaveView waveView = null;
	int status = 0;
	/**
	 * Samples read by WaveView on every draw; cleared when recording ends.
	 */
	List<Integer> list = null;
	LocalRecorderService mBoundService;

	/**
	 * A value of -1 means no activity id. Only non-negative ids are passed to the save activity.
	 */
	private int mActivityId = -1;
	/**
	 * Formatted length of the last take, appended after the slash in playback time labels.
	 */
	String soundDurTime;
	OnSaveSucessListener onSaveSucessListener;

	/**
	 * 如果recording Service已经启动则不做任何动作，否则启动service。
	 */
	private void bindService() {
		// getInstance is tried first, and the service is started only if it returns null. Because
		// startService is asynchronous, the second getInstance can still return null, so callers
		// check mBoundService afterwards.
		if (mBoundService == null) {
			mBoundService = LocalRecorderService.getInstance();
			if(mBoundService == null){
				mCon.startService(new Intent(getActivity().getApplicationContext(), LocalRecorderService.class));
			}
			mBoundService = LocalRecorderService.getInstance();

		}
	}

	/**
	 * 停止录音
	 */
	final void endRecording() {
		// Does nothing when the service's static status is 0, so a second stop has no effect.
		if (LocalRecorderService.status == 0) {
			return;
		}

		// Clearing the samples leaves WaveView with nothing to draw.
		if (list != null)
			list.clear();

		statusView.setText(getString(R.string.recoding_status_2));
		recodingButton.setImageResource(R.drawable.recoding_end_btn_selector);
		// The redo and save buttons only appear once a take exists.
		rerecodingButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);

		pll.removeAllViews();

		// Stopping the service yields the take's length. toTimeString runs while status is still
		// 1, so it returns plain mm:ss; for example 131 becomes "02:11".
		lastSoundDur = mBoundService.stopre();
		soundDurTime = toTimeString((int)lastSoundDur);
		timeTextView.setText(soundDurTime);
		// updateView requires status 2 before it shows the reset progress bar.
		status = 2;
		updateView();
	}

	private void findViews() {
		statusView = (TextView)findViewById(R.id.recoding_status_1);
		timeTextView = (TextView)findViewById(R.id.timeview);
		recodingButton = (ImageButton)findViewById(R.id.recoding_btn);
		rerecodingButton = (Button)findViewById(R.id.recoding_re_btn);
		saveButton = (Button)findViewById(R.id.recoding_save_btn);
		recoding_label_01 = (TextView)findViewById(R.id.recoding_label_01);
		pll = (LinearLayout)findViewById(R.id.pll);
		playView1 = (ProgressBar)findViewById(R.id.playProgress);
		// The playback progress bar stays hidden until a take is stopped.
		playView1.setVisibility(View.INVISIBLE);
	}

	public OnSaveSucessListener getOnSaveSucessListener() {
		return onSaveSucessListener;
	}

	/**
	 * Playback status from the media service is subscribed only when its singleton exists at this
	 * moment.
	 */
	private void initViews() {
		recodingButton.setOnClickListener(new RecordingButtonClickListener(this));
		rerecodingButton.setOnClickListener(new ReRecordClickListener(this));
		saveButton.setOnClickListener(new SaveRecordingClickListener(this));
		lms = LocalMediaService.getInstance();
		if(lms!=null){
			lms.setOnPlayerStatusUpdateListener(new RecordingPlayerStatusListener(this));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initViews needs the views that findViews looks up.
		bindService();
		findViews();
		initViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any result code other than 0, 1 or 2 leaves the activity and screen as they are.
		super.onActivityResult(requestCode, resultCode, data);
		// All three result codes do the same thing: close the recorder and reset its UI.
		if(resultCode==0){
			getActivity().finish();
			restoreStatus();
			return;
		}else if(resultCode==1){
			getActivity().finish();
			restoreStatus();
			return;
		}else if(resultCode==2){
			getActivity().finish();
			restoreStatus();
			return;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState); 
		fragmentBaseContainerView=inflater.inflate(R.layout.recoding_layout, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onDestroy() {
		// Unregisters this fragment's listeners from both singleton services so they stop calling
		// back into it.
		if(lms!=null){
			lms.setOnPlayerStatusUpdateListener(null);
		}
		lms = null;
		if(mBoundService != null){
			mBoundService.setOnRecordingListener(null);
		} 
		mBoundService = null;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 播放录音
	 */
	public void playRecording() {
		// With no service, the service is only re-requested here and nothing plays; the user has
		// to tap again.
		if (mBoundService == null) {
			bindService();
			Toast.makeText(mCon, "播放失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			recodingButton.setImageResource(R.drawable.recoding_play_btn_selector);
			statusView.setText(getString(R.string.recoding_status_3));
			statusView.setVisibility(View.VISIBLE);
			// Status 3 switches toTimeString to the elapsed/total form used during playback.
			mBoundService.createMediaPlayer();
			status = 3;
		}
	}

	/**
	 * 重新录制
	 */
	protected void reRecording() {
		// Returns to stage 0, stops any playback in progress and restores the idle layout.
		status = 0;
		if(mBoundService!=null && mBoundService.isPlaying()){
			mBoundService.stop();
		}
		pll.removeAllViews();
		statusView.setVisibility(View.INVISIBLE);
		recoding_label_01.setVisibility(View.VISIBLE);
		rerecodingButton.setVisibility(View.INVISIBLE);
		saveButton.setVisibility(View.INVISIBLE);
		timeTextView.setText("");
		recodingButton.setImageResource(R.drawable.recoding_btn_selector);
		pll.setVisibility(View.VISIBLE);
		playView1.setVisibility(View.INVISIBLE);
	}
	/**
	 * 恢复初始录音状态
	 */
	private void restoreStatus(){
		reRecording();
	}

	/**
	 * 保存录音
	 */
	final void saveRecoding() {
		// 现在录音的存在了本地文件中，而 mBoundService 存储的是本地录音文件的路径。
		RecordingModel soundInfo = new RecordingModel();
		// The recording file must exist here, since getAbsolutePath is called on it before the
		// null check on the next line.
		soundInfo.setAudioPath(mBoundService.getRecordingFile().getAbsolutePath());
		soundInfo.audioFileLen = mBoundService.getRecordingFile() == null ? 0 : mBoundService.getRecordingFile().length();
		Date date = new Date();
		soundInfo.createdAt = date.getTime();
		String nickName = "";
		LoginInfoModel loginInfoModel = UserInfoMannage.getInstance().getUser();
		// Without a logged-in user the nickname stays empty, so the title begins with a space.
		if (loginInfoModel != null) {
			soundInfo.nickname = loginInfoModel.nickname;
			nickName = loginInfoModel.nickname;
			soundInfo.uid = loginInfoModel.uid;
		}
		String timeString = date.toLocaleString();
		timeString = timeString.substring(0, timeString.length() - 3); // 去掉末尾3个字符
		// 录音默认名： 作者昵称+" "+"录音日期"
		soundInfo.title = nickName + " " + timeString;
		soundInfo.userSource = 1;
		soundInfo.categoryId = 11L;
		soundInfo.duration = lastSoundDur;
		// 开始保存录音
		new SaveRecordingTask(this).myexec(new RecordingModel[]{soundInfo});
		Session.getSession().isHadNewRecording = true;
		Intent intent = new Intent();
		if(mActivityId>=0){
			intent.putExtra("activity_id", mActivityId);
		}
		intent.setClass(getActivity(), RecordingSaveActivity.class);
		Session.getSession().put("soundInfo", soundInfo);
		// Request code 0; the result returns to onActivityResult, which finishes the host
		// activity.
		startActivityForResult(intent,0);
	}

	public void setActivityId(int activityId) {
		mActivityId = activityId;
	}

	public void setOnSaveSucessListener(OnSaveSucessListener onSaveSucessListener) {
		this.onSaveSucessListener = onSaveSucessListener;
	}

	public void startRecord(){
		// The recording icon is set before the service check, so it stays set even when the
		// service is unavailable.
		recodingButton.setImageResource(R.drawable.recoding_now_btn_selector);
		bindService();
		if (mBoundService == null) {
			Toast.makeText(mCon, "录音服务启动失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			mBoundService.setOnRecordingListener(new RecordingStatusListener(this));
			// Status becomes 1 before startre, so it remains 1 even if starting throws.
			status = 1;
			// Media playback is paused so it does not run during recording.
			if(lms!=null && lms.isPlayNormal()){
				lms.pause();
			}
			try { 
				mBoundService.startre();
				statusView.setText(getString(R.string.recoding_status_1));
				statusView.setVisibility(View.VISIBLE);
				rerecodingButton.setVisibility(View.INVISIBLE);
				saveButton.setVisibility(View.INVISIBLE);
				// The container width goes to the service. WaveView draws one sample per pixel
				// column, so this width bounds how many samples fit.
				mBoundService.setWith(pll.getWidth());
				ProgressDialog dialog = new ProgressDialog(getActivity());
				dialog.show();
				dialog.cancel();

				// A fresh WaveView replaces whatever the container held.
				waveView = new WaveView(getActivity());
				pll.removeAllViews();
				pll.addView(waveView);
				timeTextView.setText("00:00");
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mCon, "录音初始化失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void stopPlayer() {
		status = 2;
		recodingButton.setImageResource(R.drawable.recoding_end_btn_selector);
		// During playback the label reads "mm:ss/mm:ss", and characters 6 to 11 keep the total.
		// For example "00:42/02:11" becomes "02:11".
		if (timeTextView.getText().toString().length() >= 11)
			timeTextView.setText(timeTextView.getText().toString().subSequence(6, 11));
		playView1.setProgress(0);
	}

	final String toTimeString(long secFull) {
		String label="";
		// Stages 1 and 2 give mm:ss; any other stage appends "/" and soundDurTime. With a total of
		// "02:11", 75 gives "01:15/02:11" and 7 gives "00:07/02:11".
		if (status == 1 || status == 2) {
			//只显示录制时间 00:00(开始录制时时间)
			if(secFull>=60){
				long minutes = secFull/60;
				long seconds = secFull%60;
				label = (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
			}else{
				label = secFull < 10 ? ("00:" + "0" + secFull) : ("00:" + secFull);
			}
		}else{
			//显示为 当前播放时间/总共录制时间 00:00/02:11
			if(secFull>=60){
				long minutes = secFull/60;
				long seconds = secFull%60;
				label = (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + (seconds < 10 ? "0" + seconds : "" + seconds) + "/" + soundDurTime;
			}else{
				label = secFull < 10 ? ("00:" + "0" + secFull + "/" + soundDurTime) : ("00:" + secFull + "/" + soundDurTime);
			}
		}
		return label;
	}

	public void updateView(){
		// Only stage 2 shows the progress bar, reset to zero.
		if(status==2){
			playView1.setProgress(0);
			playView1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Draws the fragment's sample list as a waveform, reading the list field directly on each
	 * draw.
	 */
	class WaveView extends View {

		private Paint paint = null;
		int waveHeight;
		public WaveView(Context context) {
			super(context);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getResources().getColor(R.color.recoding_flag)); 
		}
		@Override
		protected void onDraw(Canvas canvas) {
			if (list == null){
				return;
			}

			// The height is captured on the first draw that sees a non-zero height and reused
			// afterwards.
			if(waveHeight==0){
				waveHeight = getHeight();
			}

			// 每个采样值画一条竖线，以视图高度居中
			int s = 0;
			for (int i = 0; i < list.size(); i++) {
				int h = list.get(i);
				// Samples are drawn by magnitude and clamped to the view height. With height 100,
				// a sample of -40 draws a line from 30 to 70.
				if(Math.abs(h)>waveHeight){
					h = waveHeight;
				}
				canvas.drawLine(s, (waveHeight - Math.abs(h)) / 2, s,
						(Math.abs(h) + waveHeight) / 2, paint);
				// Each sample takes the next one-pixel column from the left edge.
				s++;
			}
		}

	}

	/**
	 * Callback for a saved recording; this fragment only stores and returns the listener.
	 */
	public interface OnSaveSucessListener{
		public void onSaveSucessListener(RecordingModel recordingModel);
	}
}
