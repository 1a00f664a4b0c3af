/*
 * Shows the signed-in user's published sounds as one list that merges recordings stored on the
 * device with pages fetched from the server, and keeps upload progress and like counts in the rows
 * current. On each resume with a user it reads a per-user cached list from shared preferences
 * once, starts a background local load and, unless one is already running, a network load of page
 * 1, then inserts sounds handed over through the session. Local items are kept at the front of
 * soundsList and localTotalCount marks where server items begin, which the network merge depends
 * on. Upload callbacks are forwarded to the handler, and view teardown unregisters listeners and
 * writes the list back to the cache.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.recording.RecordingSaveActivity;
import com.ximalaya.ting.android.adapter.userspace.SoundListAdapter;
import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.upload.UploadPercentListener;
import com.ximalaya.ting.android.model.upload.UploadThread;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.MySpaceHelper;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.SharedPreferencesUserUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoundListFragment extends BaseListFragment implements UploadPercentListener,LocalMediaService.OnPlayServiceUpdateListener{
	
	/**
	 * Holds the raw ListView position, header rows included, not an index into soundsList.
	 */
	int curClickItemPos;//当前被点击的item位置
	
	private static final String MySpaceFragment_RecordingList = "MySpaceFragment_RecordingList";
	/**
	 * Message codes posted to handler; the progress message carries the model in obj and the
	 * percent in arg1, the finish message carries only the model.
	 */
	private static final int MSG_UPDATE_UPLOAD_PROGRESS = 10001;
	private static final int MSG_UPLOAD_FINISHED = 10002;
	public static final int MSG_UPLOAD_BEGIN = 10003;
	
	private LoginInfoModel mInfoModel;

	/**
	 * Read and written by the background tasks as well as the UI thread; loadSoundData resets
	 * pageId to 1, and maxPageId comes from the server or the cache.
	 */
	volatile int pageId = 1;
	volatile int maxPageId;
	private volatile int pageSize = 20;
	/**
	 * Count of leading soundsList entries that came from local storage; on page 1 the network
	 * merge clears everything after this prefix.
	 */
	private volatile int localTotalCount;
	private volatile boolean firstShow = true;//区别是否显示缓存数据
	
	volatile boolean hasMySoundListLoadedCompleted = false;//当前页面的声音列表是否已经加载完成
	private volatile boolean isLoadingNetSound = false;//是否正在加载线上数据
	private volatile boolean isLoadingLocalSound = false;//是否正在加载本地数据
	
	
	/**数据源**/
	private List<RecordingModel> soundsList = new ArrayList<RecordingModel>();
	SoundListAdapter soundListAdapter;
	
	PlayMoreDiaolog mPlayMoreDiaolog;
	
	/**更新UI**/
	private Handler handler = new SoundListHandler(this);

	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
	
	/**
	 * The session entry is removed as it is read, so a handed-over list is inserted only once. It
	 * goes before the first entry whose download_id is not -1 and whose processState is not 0, or
	 * at the end if none matches; with states 0, 0, 2 and download_id set, the insert index is 2.
	 */
	private void addTranspondSound() {
		Object obj = Session.getSession().remove("RECORDINGMODEL");
		if(obj!=null){
			int position = 0;
			for(RecordingModel model : soundsList){
				if(model.download_id!=-1&&model.processState!=0)
					break;
				position++;
			}
			soundsList.addAll(position, (List<RecordingModel>)obj);
			soundListAdapter.notifyDataSetChanged();
		}
	}

	public void delMySounds(int position) {
		// The position includes the list's header rows. The item is removed by equality, and the
		// local count drops along with it.
		RecordingModel model = soundListAdapter.getItem(position - mListView.getHeaderViewsCount());
		MySpaceHelper.removeUpload(model,mCon);
		soundsList.remove(model);
		this.localTotalCount--;
		soundListAdapter.notifyDataSetChanged();
	}

	/**
	 * State 2 plays the whole list from the clicked track; state 0 with no upload progress, or
	 * with audio already uploaded, opens the upload/delete menu; other states do nothing.
	 */
	final void handleClickItem(int pos){
		 int modelPosition = pos - mListView.getHeaderViewsCount();
		 curClickItemPos = pos;
		 if(modelPosition >= 0){
			RecordingModel model =  soundListAdapter.getItem(modelPosition);
			if(model != null){
				if(2 == model.processState){
					// The start index comes from indexOf on a SoundInfo with only trackId set, so
					// it depends on how SoundInfo defines equality.
					List<SoundInfo> infos = ModelHelper.recordingModelToSoundInfoList(soundsList);
					SoundInfo si = new SoundInfo();
					si.trackId = model.trackId;
					PlayTools.gotoPlay(14,infos,infos.indexOf(si),getActivity());
				}else 
				if(model.processState == 0
					&&(model.uploadPercent <= 0||model.isAudioUploaded)){
					showDialogAction(pos);
				}
			}
		 }
	}
	
	private void initData() {
		mInfoModel = UserInfoMannage.getInstance().getUser();
	}
	
	
	private void initViews() {
		setTitleText("发布的声音");
		if(soundListAdapter==null){
			soundListAdapter = new SoundListAdapter(this, handler,this.soundsList);
		}
		mListView.setAdapter(soundListAdapter);
		mListView.setOnScrollListener(new SoundListScrollListener(this));
		mListView.setOnItemLongClickListener(new SoundListItemLongClickListener(this));
		mListView.setOnItemClickListener(new SoundListItemClickListener(this));
	}

	/**
	 * Refreshes mInfoModel if a different user is now signed in. The local load always starts; the
	 * network load starts only when none is running, and resetting pageId to 1 makes its merge
	 * replace the old server rows.
	 */
	private void loadSoundData() {
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		if(user != null){
			if(mInfoModel != null&&mInfoModel.uid!=UserInfoMannage.getInstance().getUser().uid)
				mInfoModel = UserInfoMannage.getInstance().getUser();
			new LocalSoundLoadTask().myexec(new String[0]);
			if(!isLoadingNetSound){
				pageId = 1;
				new NetSoundLoadTask().myexec(new String[0]);
			}
		}
	}

	/**加载线下声音**/
	class LocalSoundLoadTask extends  MyAsyncTask{
		List<RecordingModel> localSounds;
		@Override
		protected Object doInBackground(Object[] params) {
			// Copies the Object[] parameters into a String[] so they fit the varargs signature.
			return loadLocalSounds(java.util.Arrays.copyOf(params, params.length, String[].class));
		}
		@Override
		protected void onPostExecute(Object result) {
			showLocalResult((Integer)result);
		}
		/**
		 * Runs on the background thread; returns 0 when nothing is stored, otherwise 1 after
		 * dropping recordings that belong to other users.
		 */
		protected Integer loadLocalSounds(String...params) {
			isLoadingLocalSound = true;
			localSounds = MySpaceHelper.getMySoundsList(SoundListFragment.this);
			if ((this.localSounds == null)|| (this.localSounds.size() <= 0)){
				return 0;
			}
			removeOtherRecording(this.localSounds,0);
			return 1;
		}
		protected void showLocalResult(Integer localFlag) {
			// The reset comes before the attachment check, so a detached fragment is left with a
			// count of 0.
			localTotalCount = 0;
			if ((!isAdded())||(mCon == null))return;
			isLoadingLocalSound = false;
			showFooterView(FooterView.HIDE_ALL);
			if (localFlag == 1){
				localTotalCount = localSounds.size();
				if (soundsList.size() == 0) {
					soundsList.addAll(localSounds);
				}else {
					// Equal copies already in the list are removed and all local items go to the
					// front, so local entries stay a prefix whose length is localTotalCount.
					for(RecordingModel s : localSounds){
						if(soundsList.contains(s)){
							soundsList.remove(s);
						}
					}
					soundsList.addAll(0, localSounds);
				}
				soundListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**加载网络数据**/
	class NetSoundLoadTask extends  MyAsyncTask{
		List<RecordingModel> sounds = null;
		String errorMessage = null;
		int loadedCount = 0;
		@Override
		protected Object doInBackground(Object[] params) {
			return loadNetSounds(java.util.Arrays.copyOf(params, params.length, String[].class));
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showNetResult((Integer)result);
		}
		/**
		 * Returns -1 when there is no user, the response is empty, or parsing fails or throws; 0
		 * when ret is non-zero, keeping the server's msg; 1 when maxPageId and the list were read.
		 */
		protected Integer loadNetSounds(String...params) {
			isLoadingNetSound = true;
			if ((mInfoModel == null)) {
				mInfoModel = UserInfoMannage.getInstance().getUser();
				if(mInfoModel==null)
				return -1;
			}
			HashMap<String,String> args = new HashMap<String, String>();
			args.put("pageId", pageId+"");
			args.put("pageSize", pageSize+"");
			String result = new HttpUtil(mCon).executeGet(ApiUrls.RECORDING_LIST, args);
			if (Utilities.isEmpty(result)) return -1;
			try {
				JSONObject jsonObj = JSON.parseObject(result);
				if (jsonObj == null) return -1;
				Integer ret = jsonObj.getIntValue("ret");
				if (ret != 0) {
					this.errorMessage = jsonObj.getString("msg");
					return 0;
				}
				// If maxPageId is absent, unboxing the null Integer throws and the catch below
				// turns it into -1.
				maxPageId = jsonObj.getInteger("maxPageId");
				sounds = JSON.parseArray(jsonObj.getString("list"),RecordingModel.class);
			} catch (Exception e) {
				Logger.e(e);
				return -1;
			}
			return 1;
		}
		
		protected void showNetResult(Integer netFlag) {
			if ((!isAdded())||(mCon == null))return;
			isLoadingNetSound = false;
			showFooterView(FooterView.HIDE_ALL);
			switch (netFlag) {
			case -1:
				Toast.makeText(mCon, mCon.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(mCon, errorMessage, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if (this.sounds != null){
					if (soundsList.size() == 0){
						soundsList.addAll(sounds);
					}else if(sounds.size()>0){
						// On page 1 every server row after the local prefix is dropped: with
						// localTotalCount 2 and 7 entries, indices 2 to 6 are cleared.
						if(pageId == 1)
							soundsList.subList(localTotalCount, soundsList.size()).clear();
						// Incoming items replace equal entries already listed; when the incoming
						// model's _id is non-zero the local prefix count is lowered by one as
						// well.
						for(RecordingModel model : sounds)
							if(soundsList.contains(model)){
								if(model._id!=0)localTotalCount--;
								soundsList.remove(model);
							}
						soundsList.addAll(sounds);
					}else if(pageId == 1){
						soundsList.subList(localTotalCount, soundsList.size()).clear();
					}
					soundListAdapter.notifyDataSetChanged();
				}
				// Set only on a successful response; errors leave it unchanged.
				hasMySoundListLoadedCompleted = true;
				break;
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mListView = (ListView)findViewById(R.id.lv_soundList);
		super.onActivityCreated(savedInstanceState);
		initData();
		initViews();
		registerListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_sound_list,null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onDestroyView() {
		// Listeners are detached before the list is saved and the base view is torn down.
		unRegisterListener();
		// 记录当前发布的声音
		saveSomething();
		super.onDestroyView();
	}

	@Override
	public void onPlayCanceled() {
		
	}

	/**
	 * Runs on every resume with a signed-in user; the cache is read only on the first call, and
	 * the session insert runs right away while both loads are still in progress.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		// 读取以前的缓存数据
		if(user != null){
			readCacheFromLocal();
			loadSoundData();
			addTranspondSound();
		}
	}

	@Override
	public void onSoundChanged(int formerClickPostion) {
		if(soundListAdapter != null)
			soundListAdapter.notifyDataSetChanged();
		
	}

	/**
	 * formerClickPostion is used directly as a soundsList index; the trackId check skips the
	 * update when that row now holds a different sound.
	 */
	@Override
	public void onSoundInfoChanged(int formerClickPostion, SoundInfo soundInfo) {
		if(formerClickPostion >= 0 && soundInfo != null && soundListAdapter != null && soundsList != null){
			if(formerClickPostion < soundsList.size() && soundsList.get(formerClickPostion).trackId==soundInfo.trackId){
				RecordingModel model = soundsList.get(formerClickPostion);
				model.isLike = soundInfo.is_favorited;
				model.likes = soundInfo.favorites_counts;
				soundListAdapter.notifyDataSetChanged();
			}
		}	
	}
	
	/**
	 * Runs once per fragment because of firstShow; the cache is keyed by uid and replaces the list
	 * only when it holds at least one item; parse errors are logged and the current list is kept.
	 */
	private void readCacheFromLocal() {
		if(mInfoModel != null&&firstShow){
			firstShow = false;
			SharedPreferencesUserUtil spuu = SharedPreferencesUserUtil.getInstance(mCon,mInfoModel.uid + "");
			String json = spuu.getString(MySpaceFragment_RecordingList);
			maxPageId = spuu.getInt("maxPageId", 0);
			if(Utilities.isNotBlank(json)){
				try {
					List<RecordingModel> list = JSON.parseArray(json, RecordingModel.class);
					if(list != null && list.size()>0){
						soundsList.clear();
						soundsList.addAll(list);
					}	
				} catch (Exception e) {
					Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
				}
			}
		}
	}
	
	private void registerListener() {
		LocalMediaService mediaService = LocalMediaService.getInstance(); 
		if (mediaService != null){
			mediaService.setOnPlayServiceUpdateListener(this);
			mOnPlayerStatusUpdateListener = new SoundListPlayStatusListener(this);
			mediaService.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
		}
		UploadThread.getInstance(getActivity()).setUploadPercentListener(this);
	}
	
	/**
	 * Needs mInfoModel to be non-null. After a removal it restarts at the same index because the
	 * later entries shift left: for uids A, B, B, A with user A, index 1 is removed twice, leaving
	 * A, A. Each removal adds one level of recursion.
	 */
	private void removeOtherRecording(List<RecordingModel> recordings,int startId){
		if(startId < recordings.size()){
			for(int i = startId; i<recordings.size();i++){
				RecordingModel model = recordings.get(i);
				if(model.uid != mInfoModel.uid){
					recordings.remove(model);
					removeOtherRecording(recordings,i);
					break;
				}
			}
		}
	}
	
	/**
	 * Stores maxPageId, pageId and the list as JSON under the current user's preferences, so
	 * readCacheFromLocal can show it on the next first display.
	 */
	private void saveSomething(){
		if(mInfoModel != null){
			SharedPreferencesUserUtil spuu = SharedPreferencesUserUtil.getInstance(mCon,mInfoModel.uid+"");
			spuu.saveInt("maxPageId", this.maxPageId);
			spuu.saveInt("pageId", pageId);
			if(soundListAdapter!=null){
				int pos = 0;
				for(int i = 0; i<soundsList.size();i++){
					if(soundsList.get(i).processState==0)pos++;
					else break;
				}
				if(pos>0)soundsList.subList(0,pos-1).clear();
				spuu.saveString(MySpaceFragment_RecordingList, JSON.toJSONString(soundsList));
			}
		}
	}
	
	/**
	 * Needs non-null arguments; the shared upload thread starts only when a recording was passed
	 * in and it is not already running.
	 */
	final void startUploadThread(){
		if(getArguments().containsKey("recording")){
			UploadThread uploadThread = UploadThread.getInstance(getActivity());
			if(!uploadThread.isRunning()) uploadThread.start();
		}
	}

	/**
	 * The dialog is created once and reused with its titles reset; a new menu listener is set on
	 * every call.
	 */
	private void showDialogAction(int pos) {
		List<String> items = new ArrayList<String>();
		items.add("上传");
		items.add("删除");
		items.add("取消");
		if(mPlayMoreDiaolog == null)
			mPlayMoreDiaolog =new PlayMoreDiaolog(getActivity(), items);
		else
			mPlayMoreDiaolog.setmTitles(items);
		mPlayMoreDiaolog.setOnItemClickListener(new SoundListMoreMenuListener(this));
		mPlayMoreDiaolog.show();
	}
	
	private void unRegisterListener() {
		LocalMediaService mediaService = LocalMediaService.getInstance(); 
		if (mediaService != null){
			mediaService.removeOnPlayServiceUpdateListener(this);
			mediaService.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
		}
		UploadThread.getInstance(getActivity()).setUploadPercentListener(null);
	}
	
	

	/**
	 * Updates an on-screen row in place instead of redrawing the whole list. The child index is
	 * pos + headers - firstVisible: with 1 header, first visible position 3 and pos 5, child 3 is
	 * updated.
	 */
	final void updateListView(RecordingModel model,int percent){
		if(null!= soundListAdapter && null != model){			
			int pos = soundsList.indexOf(model);
			if(pos<=-1)return;
			int realPos = pos - (mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount());
			if(realPos < 0 || realPos >= mListView.getChildCount()) return;//不在显示区的view不更新UI
			View view = mListView.getChildAt(realPos);
			if(view != null){
				final ProgressBar load_progress = (ProgressBar) view.findViewById(R.id.load_progress);
				final TextView status_flag = (TextView) view.findViewById(R.id.status_flag);
				final ImageView status_img = (ImageView) view.findViewById(R.id.status_image);
				final TextView status_name = (TextView) view.findViewById(R.id.status_name);
				LinearLayout rl = (LinearLayout) view.findViewById(R.id.status_container);
				if(null != rl){
					rl.setVisibility(View.VISIBLE);
				}
				if(null != status_img){
					status_img.setImageResource(R.drawable.bg_flag_uploadtonetwork);
					status_img.setVisibility(View.VISIBLE);
				}
				if(null != load_progress){
					load_progress.setVisibility(View.VISIBLE);
					load_progress.setProgress(percent);
				}
				if(null != status_flag){
					status_flag.setVisibility(View.VISIBLE);
					status_flag.setText(percent + "%");
				}
				if(null != status_name){
					status_name.setVisibility(View.VISIBLE);
					status_name.setText("正在上传");
				}
			}
		}
	}
	
	@Override
	public void updateUploadPercent(RecordingModel model, int percent) {
		model.uploadPercent = percent;
		Message msg = new Message();
		msg.what = MSG_UPDATE_UPLOAD_PROGRESS;
		msg.obj = model;
		msg.arg1 = percent;
		handler.sendMessage(msg);
	}
	/**上传结束**/
	@Override
	public void uploadFinished(RecordingModel model) {
		Message msg = new Message();
		msg.what = MSG_UPLOAD_FINISHED;
		msg.obj = model;
		// The finish message is delayed by 300 ms rather than sent at once.
		handler.sendMessageDelayed(msg, 300);
	}

	/**
	 * The model is passed to RecordingSaveActivity through the session under "uploadSoundInfo",
	 * not through the intent.
	 */
	final void uploadRecorder(RecordingModel model){
		Intent intent = new Intent(getActivity(),RecordingSaveActivity.class);
		Session.getSession().put("uploadSoundInfo", model);
		this.startActivity(intent);
	}
}
