/*
 * Lists the sounds whose downloads have finished so the user can pick one as a ringtone. onCreate
 * builds the list with a spacer header and an adapter bound to soundList, attaches the item click
 * listener, then starts LoadSoundsTask. The task reads the sorted finished downloads off the UI
 * thread and copies them into soundList before notifying the adapter. showEmptyView shows the
 * empty text while soundList is empty. The player and service listeners are registered in onResume
 * and removed in onPause, so they only get updates while the screen is in the foreground.
 */
package com.ximalaya.ting.android.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.SelectRingtoneAdapter;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.List;

public class LocalRingtoneActivity extends BaseActivity {
	public static final int RESULT_CODE_OK = 11;
	/**
	 * The adapter holds this same list instance; this class only clears and refills it and never
	 * replaces it, so notifyDataSetChanged is enough to refresh the list.
	 */
	List<DownloadTask> soundList = new ArrayList<DownloadTask>();
	private BounceListView soundListView;
	private TextView mEmptyTv;
	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
    private LocalMediaService.OnPlayServiceUpdateListener  mOnPlayServiceUpdateListener;
	SelectRingtoneAdapter ringtoneAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_ringtone_layout);

		initUI();
		initListener();
		initData();
	}

	private void initUI() {
		retButton = (ImageView) findViewById(R.id.back_img);
		retButton.setOnClickListener(new LocalRingtoneBackListener(this));
		topTextView = (TextView) findViewById(R.id.top_tv);
		topTextView.setText(getString(R.string.select_ringtone));
		soundListView = (BounceListView) findViewById(R.id.selectringtone_list);
		mEmptyTv = (TextView)findViewById(R.id.empty_view);
		mEmptyTv.setText("亲~ 你还没有下载过声音哦");
		// Called before loading, so the empty text is visible until the task delivers sounds.
		showEmptyView();
		View v = new View(this);
		v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,Utilities.dip2px(this, 10)));
		// The 10dp spacer is added as a non-selectable header, so the list counts it as position 0
		// in item clicks.
		soundListView.addHeaderView(v, null, false);
		ringtoneAdapter = new SelectRingtoneAdapter(this, soundList);
		soundListView.setAdapter(ringtoneAdapter);
	}

	private void initData() {
		// Loading is asynchronous; the list stays empty until onPostExecute runs.
		new LoadSoundsTask().myexec(new Void[0]);
	}

	private void initListener() {
		soundListView.setOnItemClickListener(new LocalRingtoneItemClickListener(this));
	}

	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Finish is called and the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, ev);
	}


	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalMediaService ls = LocalMediaService.getInstance();
		if(ls != null){
			// The same instances registered in onResume are removed here, so the service holds no
			// reference to a paused screen.
			ls.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
			ls.removeOnPlayServiceUpdateListener(mOnPlayServiceUpdateListener);
		}  
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		initMediaServiceListener();
	}
	
	private void initMediaServiceListener(){
		LocalMediaService ls = LocalMediaService.getInstance();
        if(ls != null){
            // Each listener is created once and reused across resumes, so the instance removed in
            // onPause matches the one that was set.
            if(mOnPlayerStatusUpdateListener == null){
                mOnPlayerStatusUpdateListener = new LocalRingtonePlayerStatusListener(this);
            }
            ls.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
            if(mOnPlayServiceUpdateListener == null){
                mOnPlayServiceUpdateListener = new LocalRingtoneServiceUpdateListener(this);
            }
            ls.setOnPlayServiceUpdateListener(mOnPlayServiceUpdateListener);
        }   
	}
	
	

	class LoadSoundsTask extends MyAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return loadSounds();
		}

		@Override
		protected void onPostExecute(Object result) {
			showSounds((List<DownloadTask>)result);
		}

		protected List<DownloadTask> loadSounds(){
			// The download handler supplies the finished downloads already sorted, and they are
			// shown in that order.
			List<DownloadTask> downloadTaskList = DownloadHandler.getInstance(mAppContext).getSortedFinishedDownloadList();
			Logger.log("140703","====DownloadSoundsListFragment========GET downloadTaskList: "+downloadTaskList.size());
			return downloadTaskList;
		}

		protected void showSounds(List<DownloadTask> list){
			// A null or empty result leaves soundList empty, which shows the empty text.
			soundList.clear();
			if(list!=null&&list.size()>0){
				soundList.addAll(list);
			}
			// Runs on the UI thread after the list changes, as the adapter requires.
			ringtoneAdapter.notifyDataSetChanged();
			showEmptyView();
		}
	}
	
	private void showEmptyView(){
		if (soundList.isEmpty()) {
			mEmptyTv.setVisibility(View.VISIBLE);
		}
		else {
			mEmptyTv.setVisibility(View.GONE);
		}
	}

}
