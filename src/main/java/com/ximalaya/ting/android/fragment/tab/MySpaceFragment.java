package com.ximalaya.ting.android.fragment.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.recording.RecordingSaveActivity;
import com.ximalaya.ting.android.adapter.MySpaceNewAdapter;
import com.ximalaya.ting.android.adapter.userspace.UserSpaceGVAdapter;
import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.UserSpace.UserSpaceGVModel;
import com.ximalaya.ting.android.model.personal_info.HomePageModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.upload.UploadPercentListener;
import com.ximalaya.ting.android.model.upload.UploadThread;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.MySpaceHelper;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.SharedPreferencesUserUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我 (older version, replaced by MySpaceFragmentNew): my avatar, name and menu grid (private
 * messages, subscriptions, comments, following, fans, liked, history, points), the link to my
 * albums, the "download over 2G/3G" switch, and my recordings (waiting uploads first, then my
 * sounds page by page) with upload and delete.
 */
public class MySpaceFragment extends BaseListFragment implements UploadPercentListener {

	private static final String MySpaceFragment_HomeModel = "MySpaceFragment_HomeModel";
	private static final int IMAGE_FROM_PHOTOS = 1;
	private static final int IMAGE_FROM_CAMERA = 2;
	private static final int PHOTORESOULT = 3;

	ListView lv_mySpace;
	GridView user_space_gridview;
	TextView txt_changeNetwork;
	private ImageView headImg;
	private TextView nickNameTextView;
	private TextView soundCountTextView;

	LoginInfoModel mInfoModel;
	HomePageModel homeModel;
	MySpaceNewAdapter mySpaceAdapter;
	private final List<RecordingModel> soundsList = new ArrayList<RecordingModel>();
	private final List<UserSpaceGVModel> gridData = new ArrayList<UserSpaceGVModel>();
	private UserSpaceGVAdapter gridAdapter;
	PlayMoreDiaolog mPlayMoreDiaolog;

	int curClickItemPos;
	int pageId = 1;
	int maxPageId;
	private int pageSize = 20;
	/** Number of my sounds on the server, shown with the local recordings in the count. */
	public int netTotalCount;
	private int localCount;
	/** False while a page of my sounds is loading, so scrolling starts no second load. */
	boolean hasMySoundListLoadedCompleted = false;

	private final Handler mUiHandler = new Handler();
	private TingMediaPlayer.OnPlayerStatusUpdateListener mPlayStatusListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_myspace, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void initCommon() {
		lv_mySpace = (ListView) findViewById(R.id.lv_mySpace);
		mListView = lv_mySpace;
		super.initCommon();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleText("我");
		mInfoModel = UserInfoMannage.getInstance().getUser();

		View header = LayoutInflater.from(getActivity()).inflate(R.layout.myspace_header, lv_mySpace, false);
		headImg = (ImageView) header.findViewById(R.id.head_portrait);
		nickNameTextView = (TextView) header.findViewById(R.id.nick_name);
		soundCountTextView = (TextView) header.findViewById(R.id.sound_count);
		txt_changeNetwork = (TextView) header.findViewById(R.id.txt_changeNetwork);
		user_space_gridview = (GridView) header.findViewById(R.id.user_space_gridview);
		lv_mySpace.addHeaderView(header);

		gridAdapter = new UserSpaceGVAdapter(gridData, mCon, true);
		user_space_gridview.setAdapter(gridAdapter);
		user_space_gridview.setOnItemClickListener(new MySpaceGridItemClickListener(this));
		header.findViewById(R.id.my_albums).setOnClickListener(new MySpaceAlbumClickListener(this));
		headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInfoModel == null) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					showAvatarSourceDialog();
				}
			}
		});
		txt_changeNetwork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNetworkDialog();
			}
		});

		mySpaceAdapter = new MySpaceNewAdapter(mCon, this, soundsList);
		lv_mySpace.setAdapter(mySpaceAdapter);
		lv_mySpace.setOnItemClickListener(new MySpaceItemClickListener(this));
		lv_mySpace.setOnItemLongClickListener(new MySpaceItemLongClickListener(this));
		lv_mySpace.setOnScrollListener(new MySpaceScrollListener(this));

		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			mPlayStatusListener = new PlayStatusListener(this);
			service.setOnPlayerStatusUpdateListener(mPlayStatusListener);
		}
		UploadThread.getInstance(getActivity()).setUploadPercentListener(this);

		makeGridViewData(2);
		new Network3gStatusTask(this).myexec();
	}

	@Override
	public void onResume() {
		super.onResume();
		mInfoModel = UserInfoMannage.getInstance().getUser();
		if (mInfoModel == null) {
			nickNameTextView.setText("登录");
			headImg.setImageResource(R.drawable.image_default);
			return;
		}
		readHomeModelFromCache();
		new LoadingDialogTask().myexec();
		loadMySounds();
	}

	@Override
	public void onDestroyView() {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			service.removeOnPlayerUpdateListener(mPlayStatusListener);
		}
		UploadThread.getInstance(getActivity()).setUploadPercentListener(null);
		if (homeModel != null && mInfoModel != null) {
			SharedPreferencesUserUtil.getInstance(mCon, mInfoModel.uid + "")
					.saveString(MySpaceFragment_HomeModel, JSON.toJSONString(homeModel));
		}
		super.onDestroyView();
	}

	private void readHomeModelFromCache() {
		if (homeModel != null) {
			return;
		}
		String json = SharedPreferencesUserUtil.getInstance(mCon, mInfoModel.uid + "").getString(MySpaceFragment_HomeModel);
		if (Utilities.isNotBlank(json)) {
			try {
				showHomeModel(JSON.parseObject(json, HomePageModel.class));
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			}
		}
	}

	private void showHomeModel(HomePageModel model) {
		if (model == null) {
			return;
		}
		homeModel = model;
		nickNameTextView.setText(model.nickname);
		ImageManager2.from(mCon).displayImage(headImg, model.mobileSmallLogo, R.drawable.image_default);
		netTotalCount = model.tracks;
		setSoundCount();
		makeGridViewData(gridData.contains(new UserSpaceGVModel(UserSpaceGVModel.UP)) ? 1 : 2);
	}

	/**
	 * 1 shows every entry and "收起"; 2 shows the first five and "更多". Following and fans show
	 * their counts, private messages, comments and fans a dot while unread.
	 */
	final void makeGridViewData(int mode) {
		gridData.clear();
		HomePageModel m = homeModel;
		gridData.add(new UserSpaceGVModel(-1, UserSpaceGVModel.PRIVATE_MSG, m != null && m.leters > 0));
		gridData.add(new UserSpaceGVModel(-1, UserSpaceGVModel.COLLECT, m != null && m.favoriteAlbumIsUpdate));
		gridData.add(new UserSpaceGVModel(-1, UserSpaceGVModel.COMMENT, m != null && m.messages > 0));
		gridData.add(new UserSpaceGVModel(m == null ? 0 : m.followings, UserSpaceGVModel.CARES_FRIEND, false));
		gridData.add(new UserSpaceGVModel(m == null ? 0 : m.followers, UserSpaceGVModel.FANS, m != null && m.noReadFollowers > 0));
		if (mode == 1) {
			gridData.add(new UserSpaceGVModel(UserSpaceGVModel.LIKED));
			gridData.add(new UserSpaceGVModel(UserSpaceGVModel.PLAY_HISTORY));
			gridData.add(new UserSpaceGVModel(UserSpaceGVModel.MY_SCORE));
			gridData.add(new UserSpaceGVModel(UserSpaceGVModel.UP));
		} else {
			gridData.add(new UserSpaceGVModel(UserSpaceGVModel.DOWN));
		}
		gridAdapter.notifyDataSetChanged();
	}

	/** Shows "N 个声音" for my sounds on the server plus the local recordings. */
	public void setSoundCount() {
		if (soundCountTextView != null) {
			soundCountTextView.setText((netTotalCount + localCount) + " 个声音");
		}
	}

	private void loadMySounds() {
		List<RecordingModel> local = MySpaceHelper.getMySoundsList(this);
		soundsList.clear();
		localCount = 0;
		if (local != null) {
			for (RecordingModel model : local) {
				if (model.uid == mInfoModel.uid) {
					soundsList.add(model);
				}
			}
			localCount = soundsList.size();
		}
		mySpaceAdapter.notifyDataSetChanged();
		pageId = 1;
		hasMySoundListLoadedCompleted = false;
		showFooterView(FooterView.LOADING);
		new LoadMySoundsTask().myexec(new String[0]);
	}

	/**
	 * Loads page pageId of my sounds; page 1 replaces the sounds after the local recordings.
	 */
	class LoadMySoundsTask extends MyAsyncTask<String, Void, List<RecordingModel>> {
		private final int page = pageId;

		@Override
		protected List<RecordingModel> doInBackground(String... params) {
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("pageId", page + "");
			args.put("pageSize", pageSize + "");
			String result = new HttpUtil(mCon).executeGet(ApiUrls.RECORDING_LIST, args);
			if (Utilities.isBlank(result)) {
				return null;
			}
			try {
				JSONObject json = JSON.parseObject(result);
				if (json.getIntValue("ret") != 0) {
					return null;
				}
				maxPageId = json.getIntValue("maxPageId");
				if (json.containsKey("totalCount")) {
					netTotalCount = json.getIntValue("totalCount");
				}
				return JSON.parseArray(json.getString("list"), RecordingModel.class);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RecordingModel> list) {
			hasMySoundListLoadedCompleted = true;
			if (!isAdded() || mCon == null) {
				return;
			}
			if (list == null) {
				showFooterView(FooterView.NO_CONNECTION);
				return;
			}
			if (page == 1 && soundsList.size() > localCount) {
				soundsList.subList(localCount, soundsList.size()).clear();
			}
			for (RecordingModel model : list) {
				if (!soundsList.contains(model)) {
					soundsList.add(model);
				}
			}
			mySpaceAdapter.notifyDataSetChanged();
			showFooterView(pageId < maxPageId ? FooterView.MORE : FooterView.HIDE_ALL);
		}
	}

	/**
	 * Loads my home page (name, avatar, counts) behind a loading dialog that back closes.
	 */
	class LoadingDialogTask extends MyAsyncTask<Void, Void, HomePageModel> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			if (homeModel == null && getActivity() != null) {
				dialog = new ProgressDialog(getActivity());
				dialog.setMessage("正在加载...");
				dialog.setOnKeyListener(new MySpaceDialogKeyListener(this));
				dialog.show();
			}
		}

		@Override
		protected HomePageModel doInBackground(Void... params) {
			String json = new HttpUtil(mCon).executeGet(ApiUrls.HOME_PAGE, new HashMap<String, String>());
			if (Utilities.isBlank(json)) {
				return null;
			}
			try {
				return JSON.parseObject(json, HomePageModel.class);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
				return null;
			}
		}

		@Override
		protected void onPostExecute(HomePageModel result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (!isAdded() || mCon == null) {
				return;
			}
			if (result == null) {
				Toast.makeText(mCon, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
			} else if (result.ret == 0) {
				showHomeModel(result);
			} else if (Utilities.isNotBlank(result.msg)) {
				Toast.makeText(mCon, result.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Deletes one of my sounds: params are its trackId and its index in the list. A sound that is
	 * only on the phone is taken out of the upload list; one on the server is deleted there.
	 */
	class DeleteSoundTask extends MyAsyncTask<String, Void, String> {
		private int index;
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(getActivity());
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			index = Integer.parseInt(params[1]);
			if ("0".equals(params[0])) {
				return null;
			}
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("uid", "" + mInfoModel.uid);
			args.put("token", mInfoModel.token);
			args.put("trackId", params[0]);
			String result = new HttpUtil(mCon).executeGet(ApiUrls.DELETE_TRACK, args);
			if (Utilities.isBlank(result)) {
				return "操作失败~";
			}
			try {
				JSONObject json = JSON.parseObject(result);
				return json.getIntValue("ret") == 0 ? null : json.getString("msg");
			} catch (Exception e) {
				return "操作失败~";
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if (dialog != null) {
				dialog.cancel();
			}
			if (!isAdded() || mCon == null) {
				return;
			}
			if (error != null) {
				Toast.makeText(mCon, error, Toast.LENGTH_SHORT).show();
				return;
			}
			if (index >= 0 && index < soundsList.size()) {
				RecordingModel model = soundsList.remove(index);
				if (model.trackId == 0 || index < localCount) {
					MySpaceHelper.removeUpload(model, mCon);
					localCount--;
				} else {
					netTotalCount--;
				}
				mySpaceAdapter.notifyDataSetChanged();
			}
		}
	}

	/** Deletes the recording at this list position (the header is position 0). */
	final void delMySounds(int position) {
		int index = position - lv_mySpace.getHeaderViewsCount();
		if (index < 0 || index >= soundsList.size()) {
			return;
		}
		new DeleteSoundTask().myexec("" + soundsList.get(index).trackId, "" + index);
	}

	/** Opens the save screen for a recording that waits to be uploaded. */
	final void uploadRecorder(RecordingModel model) {
		if (model == null) {
			return;
		}
		Session.getSession().put("uploadSoundInfo", model);
		startActivity(new Intent(getActivity(), RecordingSaveActivity.class));
	}

	/** The menu of a waiting recording: upload it, delete it, or cancel. */
	final void showDialogAction(int position) {
		curClickItemPos = position;
		List<String> items = new ArrayList<String>();
		items.add("上传");
		items.add("删除");
		items.add("取消");
		if (mPlayMoreDiaolog == null) {
			mPlayMoreDiaolog = new PlayMoreDiaolog(getActivity(), items);
		} else {
			mPlayMoreDiaolog.setmTitles(items);
		}
		mPlayMoreDiaolog.setOnItemClickListener(new MoreDialogItemClickListener(this));
		mPlayMoreDiaolog.show();
	}

	private void showAvatarSourceDialog() {
		List<String> items = new ArrayList<String>();
		items.add("从相册选择");
		items.add("拍照");
		if (mPlayMoreDiaolog == null) {
			mPlayMoreDiaolog = new PlayMoreDiaolog(getActivity(), items);
		} else {
			mPlayMoreDiaolog.setmTitles(items);
		}
		mPlayMoreDiaolog.setOnItemClickListener(new AvatarSourceItemClickListener(this));
		mPlayMoreDiaolog.show();
	}

	private void showNetworkDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle("温馨提示")
				.setMessage("允许在2G/3G网络下下载声音吗？")
				.setNegativeButton("仅WIFI", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						new ResetDownload3gThread(MySpaceFragment.this).start();
						txt_changeNetwork.setText(R.string.only_wifi);
						dialog.cancel();
					}
				})
				.setPositiveButton("允许", new Download3gEnableClickListener(this))
				.setNeutralButton("取消", new CancelDialogClickListener(this))
				.create().show();
	}

	/** Shows an upload's progress on its row (posted from the upload thread). */
	final void updateUploadProgress(RecordingModel model, int progress) {
		int index = soundsList.indexOf(model);
		if (index < 0 || !isAdded()) {
			return;
		}
		soundsList.get(index).uploadPercent = progress;
		mySpaceAdapter.notifyDataSetChanged();
	}

	@Override
	public void updateUploadPercent(RecordingModel model, int percent) {
		model.uploadPercent = percent;
		mUiHandler.post(new UploadProgressRunnable(this, percent).setModel(model));
	}

	@Override
	public void uploadFinished(RecordingModel model) {
		mUiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isAdded() && mInfoModel != null) {
					loadMySounds();
				}
			}
		}, 300);
	}

	final void getFromCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempHeadFile()));
			startActivityForResult(intent, IMAGE_FROM_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void getFromPhotos() {
		Intent photo = new Intent(Intent.ACTION_PICK, null);
		photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(photo, IMAGE_FROM_PHOTOS);
	}

	private File getTempHeadFile() {
		File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? new File(Environment.getExternalStorageDirectory(), "/ting/images") : mCon.getCacheDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File head = new File(dir, "head.jpg");
		if (!head.exists()) {
			try {
				head.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return head;
	}

	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempHeadFile()));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == IMAGE_FROM_CAMERA) {
			startPhotoZoom(Uri.fromFile(getTempHeadFile()));
		} else if (requestCode == IMAGE_FROM_PHOTOS && data != null) {
			startPhotoZoom(data.getData());
		} else if (requestCode == PHOTORESOULT) {
			new AvatarUploadTask().myexec(getTempHeadFile());
		}
	}

	/**
	 * Uploads the cropped picture as my avatar and shows the new one.
	 */
	class AvatarUploadTask extends MyAsyncTask<File, Void, String> {
		private String smallLogo;
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("头像上传中");
			dialog.show();
		}

		@Override
		protected String doInBackground(File... files) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", mInfoModel.uid + "");
			params.put("token", mInfoModel.token);
			String json = new HttpUtil(mCon).executePost(ApiUrls.UPLOAD_HEAD_PORTRAIT, params, "image", files[0]);
			if (Utilities.isBlank(json)) {
				return "修改头像失败";
			}
			try {
				JSONObject obj = JSON.parseObject(json);
				if (obj.getIntValue("ret") == 0) {
					smallLogo = obj.getString("mobileSmallLogo");
					return null;
				}
				return obj.getString("msg");
			} catch (Exception e) {
				return "修改头像失败";
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if (dialog != null) {
				dialog.cancel();
			}
			if (!isAdded() || mCon == null) {
				return;
			}
			if (error != null) {
				Toast.makeText(mCon, error, Toast.LENGTH_LONG).show();
			} else {
				ImageManager2.from(mCon).displayImage(headImg, smallLogo, -1, true);
			}
		}
	}
}
