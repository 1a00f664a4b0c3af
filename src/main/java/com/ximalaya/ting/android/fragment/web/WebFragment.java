package com.ximalaya.ting.android.fragment.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.kdt.KDTAction;
import com.ximalaya.ting.android.library.service.DownloadService;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.BitmapUtils;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class WebFragment extends BaseActivityLikeFragment implements OnClickListener, DownloadListener {
	/**
	 * MIME type used both for the gallery pick and for the crop request.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes matched again in onActivityResult: 1 and 2 serve the page's file chooser,
	 * while 4 to 6 serve the logo upload, which always ends in a crop.
	 */
	private static final int REQ_CHOOSE = 2;
	private static final int REQ_CAMERA = 1;
	private static final int REQ_LOGIN = 3;
	private static final int REQ_CHOOSE_ZONE_LOGO = 5;
	private static final int REQ_CAMERA_ZONE_LOGO = 4;
	private static final int REQ_CROP_ZONE_LOGO = 6;
	
	/** 网页选择文件上传图片 */
	private static final int TYPE_PIC = 1;
	/** 上传裁剪后的Logo图片 */
	private static final int TYPE_PIC_ZONE_LOGO = 2;
	
	/**
	 * Reused across showSelectDialog calls until an item is picked; it is then set to null so the
	 * next call builds a fresh dialog.
	 */
	PlayMoreDiaolog mPlayMoreDiaolog;
	public static final String WEB_VIEW_TYPE = "web_view_type";
	WebView mWebView;
	/**
	 * Callback taken from the WebView's file chooser. It holds at most one pending request and is
	 * cleared after being given a Uri or null, either in uploadMsg or when the pick dialog is
	 * cancelled.
	 */
	ValueCallback mUploadMessage;
	private ChromeClient mChromeClient;
	private WebViewClient mWebViewClient;
	private WebSettings mWebSettings;
	/**
	 * File Uri the camera is told to write to; onActivityResult reads it back because the camera's
	 * result Intent is not used for the photo.
	 */
	private Uri cameraUri;
	/**
	 * Function name under nativeCallBack that receives the uploaded logo info; set by
	 * captureImage.
	 */
	private String mCallbackName;
	/**
	 * Name of the crop output file inside getTempFile's directory; set in startPhotoZoom and
	 * reused to read the file and later delete it.
	 */
	private String tempFileName;
	/**
	 * Upload type from captureImage, placed into the upload URL path.
	 */
	private String mUploadSourceType;
	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
	public static final String EXTRA_URL = "ExtraUrl";
	public static final String BUNDLE_EXTRA = "BundleExtra";
	private KDTAction mKDTAction;
	/**
	 * Page type from the WEB_VIEW_TYPE argument; PAGE_ACTIVITY hides the bottom navigation bar.
	 */
	private int type;
	public static final int PAGE_ACTIVITY = 8;
	/**
	 * Compressed image that onDestroyView deletes; null when there is nothing to clean up.
	 */
	Uri tempImgUri;

	/**
	 * Lets the host try the back key here first: returns true when the WebView had history and
	 * stepped back, and false when the caller should close the page.
	 */
	public boolean onBackPressedFragment() {
		boolean b = false;
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			b = true;
		}
		return b;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentBaseContainerView = inflater.inflate(R.layout.fragment_web, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initListener();
		initData();
	}

	/**
	 * Builds the start URL from the arguments and loads it; it relies on mKDTAction, so
	 * initListener must already have run.
	 */
	private void initData() {
		String extraUrl = null;
		tempImgUri = null;
		Bundle b = getArguments();
		if (b != null) {
			if (b.containsKey(EXTRA_URL)) {
				extraUrl = b.getString(EXTRA_URL);
			}
			if (b.containsKey(WEB_VIEW_TYPE)) {
				type = b.getInt(WEB_VIEW_TYPE);
				if (type == PAGE_ACTIVITY) {
					findViewById(R.id.bottom_menu_bar).setVisibility(View.GONE);
				}
			}
		}

		// A missing or empty argument falls back to a default host, so the code below never sees
		// null.
		if (TextUtils.isEmpty(extraUrl)) {
			extraUrl = "www.audioapp.example";
		}
		Uri uri = Uri.parse(extraUrl);

		// Example: "m.example.com/p" becomes "m.example.com/p?app=iting&version=<versionName>",
		// while "m.example.com/p?x=1" gets "&app=iting&version=..." appended. Existing app or
		// version keys are kept, and each missing one is added by itself.
		if (!extraUrl.contains("?")) {
			extraUrl += "?app=iting&version=" + ((MyApplication) getActivity().getApplication()).getVersionName();
		} else {
			Map<String, String> map = ToolUtil.getQueryMap(uri.getQuery());
			if (map != null && !map.containsKey("app")) {
				extraUrl += "&app=iting";
			}
			if (map != null && !map.containsKey("version")) {
				extraUrl += "&version=" + ((MyApplication) getActivity().getApplication()).getVersionName();
			}
		}

		loadPage(extraUrl);
	}

	private String checkProtocol(String url) {
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		return url;
	}

	/**
	 * Single entry point for loading. It stops the current load, resets progress to 0, tells
	 * mKDTAction the new URL so its page checks use it, and shows the URL as the title until
	 * onReceivedTitle replaces it. shouldOverrideUrlLoading also routes through here.
	 */
	private void loadPage(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		url = checkProtocol(url);
		mWebView.stopLoading();
		mProgressBar.setProgress(0);
		mWebView.loadUrl(url);
		mKDTAction.setCurrentUrl(url);
		setTitleText(url);
	}

	private void initListener() {
		mBackPage.setOnClickListener(this);
		mForwardPage.setOnClickListener(this);
		mRefreshPage.setOnClickListener(this);
		
		registerListener();
		
		// JavaScript must be on for every bridge below. The user agent gets "
		// kdtunion_iting/<versionName>" appended so pages can detect the app.
		mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		String userAgentString = mWebSettings.getUserAgentString();
		userAgentString += " kdtunion_iting/" + ((MyApplication) getActivity().getApplication()).getVersionName();
		mWebSettings.setUserAgentString(userAgentString);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setBlockNetworkLoads(false);

		mChromeClient = new ChromeClient();
		mWebViewClient = new WebClient();
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setDownloadListener(this);
		// Three bridge names are exposed to pages: jscall goes to JSInterface, while JSInterface
		// and android go to objects owned by mKDTAction.
		mWebView.addJavascriptInterface(new JSInterface(), "jscall");
		// 口袋通有赞的JSInterface
		mKDTAction = new KDTAction(mWebView, getActivity());
		mWebView.addJavascriptInterface(mKDTAction.new KDTJsInterface(mCon), "JSInterface");
		mWebView.addJavascriptInterface(mKDTAction.new KDTPayJSInterface(), "android");
	}

	/** 注册声音播放监听 */
	private void registerListener() {
		// With no player service running, nothing is registered. The listener is created once and
		// reused, so unRegisterListener removes the same instance.
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			if (mOnPlayerStatusUpdateListener == null) {
				mOnPlayerStatusUpdateListener = new OnPlayerStatusUpdateListenerProxy() {
					@Override
					public void onPlayStateChange() {
						SoundInfo curSound = PlayListControl.getPlayListManager().getCurSound();
						LocalMediaService serv = LocalMediaService.getInstance();
						if (curSound != null && serv != null) {
							// Sends JSON such as {"soundId":123,"isPlaying":true} to the page's
							// nativeCall.onAudioStatusChange, wrapped in single quotes.
							long playingSoundId = PlayListControl.getPlayListManager().getCurSound().trackId;
							boolean isPlaying = LocalMediaService.getInstance().isPlaying();
							
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("soundId", playingSoundId);
							jsonObject.put("isPlaying", isPlaying);
							mWebView.loadUrl("javascript:nativeCall.onAudioStatusChange('" + jsonObject.toJSONString() + "')");
						}
					}

				};
			}
			service.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}
	
	public boolean isPlaying(long trackId) {
		// Compares the id only with the play list's current sound; the player's playing state is
		// not consulted, and a null current sound gives false.
		return PlayListControl.getPlayListManager().getCurSound() != null
				&& trackId == PlayListControl.getPlayListManager().getCurSound().trackId;
	}
	
	/** 反注册声音播放监听 */
	private void unRegisterListener() {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			// Removes the same listener instance that registerListener installed.
			service.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}

	private ImageView mBackPage;
	private ImageView mForwardPage;
	private ImageView mRefreshPage;
	private ProgressBar mProgressBar;

	private void initViews() {
		mWebView = (WebView) findViewById(R.id.web_view);
		if(Build.VERSION.SDK_INT >= 11){
			// Forces software rendering for the WebView on API 11 and above.
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mBackPage = (ImageView) findViewById(R.id.btn_back);
		mForwardPage = (ImageView) findViewById(R.id.btn_forward);
		mRefreshPage = (ImageView) findViewById(R.id.btn_refresh);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

		View titleBar = findViewById(R.id.title_bar);
		ImageView backimg = (ImageView) titleBar.findViewById(R.id.back_img);
		// The title bar's back image shows a close icon on this page.
		backimg.setImageResource(R.drawable.close_btn_selector);
	}

	@Override
	public void onPause() {
		if (mWebView != null) {
			mWebView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		mWebView.onResume();
		super.onResume();
	
		if (!isAdded() || mActivity == null) {
			return;
		} else if (((MyApplication) mActivity.getApplication()).activeCount == 1) {
			initData();
			LoginInfoModel loginInfoModel = UserInfoMannage.getInstance().getUser();
			if (loginInfoModel != null) {
				mKDTAction.outputAppUserInfo(loginInfoModel);
			}
			((MyApplication) mActivity.getApplication()).activeCount = 0;
		}
	}

	/**
	 * 显示选择对话框
	 */
	private void showSelectDialog(final int pickType) {
		// Position 0 opens the gallery and position 1 the camera; pickType is passed through so
		// chosePic or openCamera can choose the matching request code.
		List<String> mTitles = new ArrayList<String>();
		mTitles.add("从相册选择");
		mTitles.add("拍照");
		if (mPlayMoreDiaolog == null) {
			mPlayMoreDiaolog = new PlayMoreDiaolog(getActivity(), mTitles);
		} else {
			mPlayMoreDiaolog.setmTitles(mTitles);
		}
		mPlayMoreDiaolog.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					chosePic(pickType);
					break;
				case 1:
					// The camera is only opened when external storage is mounted; otherwise a
					// toast explains that no SD card is present.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						openCamera(pickType);
					} else {
						Toast.makeText(mCon, "手机没有SD卡", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				mPlayMoreDiaolog.dismiss();
				mPlayMoreDiaolog = null;
			}
		});
		mPlayMoreDiaolog.setCanceledOnTouchOutside(true);
		// Cancelling by back key or by touching outside answers the pending chooser with null.
		// Without this, the page's file input would keep waiting, and openFileChooser would refuse
		// new requests because mUploadMessage would still be set.
		mPlayMoreDiaolog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}

			}
		});
		mPlayMoreDiaolog.show();
	}

	final void openCamera(int pickType) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named by the current time in milliseconds. Parent directories are created
		// when the file is new, and a file with the same name is deleted first.
		String fileName = AppConstants.imageDir + File.separator + System.currentTimeMillis() + ".jpg";
		File out = new File(fileName);
		if (!out.exists()) {
			out.getParentFile().mkdirs();
		} else if (out.exists()) {
			out.delete();
		}
		cameraUri = Uri.fromFile(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// Any pickType other than TYPE_PIC or TYPE_PIC_ZONE_LOGO starts nothing.
		if (pickType == TYPE_PIC) {
			startActivityForResult(intent, REQ_CAMERA);
		} else if (pickType == TYPE_PIC_ZONE_LOGO) {
			startActivityForResult(intent, REQ_CAMERA_ZONE_LOGO);
		}
	}

	final void chosePic(int pickType) {
		// Any image MIME type is accepted through a system chooser; as in openCamera, an unknown
		// pickType starts nothing.
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
		innerIntent.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		if (pickType == TYPE_PIC) {
			startActivityForResult(wrapperIntent, REQ_CHOOSE);
		} else if (pickType == TYPE_PIC_ZONE_LOGO) {
			startActivityForResult(wrapperIntent, REQ_CHOOSE_ZONE_LOGO);
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Downloads are handed to DownloadService with the URL and a file name parsed from the
		// Content-Disposition header.
		if (!isAdded()) {
			return;
		}
		try {
			String fileName = "";
			if (!TextUtils.isEmpty(contentDisposition)) {
				// Skips 10 characters past the start of "filename" (the word, the equals sign and
				// the opening quote) and drops the closing quote. For example,
				// filename="a%20b.mp3" yields "a b.mp3" after UTF-8 decoding. Parse errors are
				// caught below.
				fileName = URLDecoder.decode(
						contentDisposition
								.substring(contentDisposition.indexOf("filename") + 10, contentDisposition.length() - 1),
						"utf-8");
			}
			Intent intent = new Intent(getActivity().getApplicationContext(), DownloadService.class);
			intent.putExtra("download_url", url);
			intent.putExtra("file_name", fileName);
			getActivity().getApplicationContext().startService(intent);

			showToast(fileName + " 开始下载!");
			// Stays when the download came from a link on a page that has history. Otherwise the
			// page existed only for the download, so the fragment is closed.
			if (!url.equals(mWebView.getUrl()) && mWebView.canGoBack()) {
				return;
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == mBackPage.getId()) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
		} else if (id == mForwardPage.getId()) {
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
		} else if (id == mRefreshPage.getId()) {
			// Any load in progress is stopped before reloading.
			mWebView.stopLoading();
			mWebView.reload();
		}
	}

	@Override
	public void onDestroyView() {
		// The player listener is removed and the compressed temp image deleted before the view
		// goes away.
		unRegisterListener();
		deleteTempImg();
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Chooser results (1, 2) are ignored unless a chooser callback is pending. Any failed or
		// cancelled pick answers it with null, which releases the page's file input.
		if (requestCode == REQ_CAMERA) {
			if (mUploadMessage != null) {
				if (resultCode == Activity.RESULT_OK) {
					// true marks the camera file created here and false a gallery image. The flag
					// comes back in the compress callback and decides whether the result is kept
					// in tempImgUri for deletion.
					doCompressAndUpload(cameraUri, true);
				} else {
					uploadMsg(null);
				}
			}
		} else if (requestCode == REQ_CHOOSE) {
			if (mUploadMessage != null) {
				if (resultCode == Activity.RESULT_OK && data != null) {
					doCompressAndUpload(getRealUri(data.getData()), false);
				} else {
					uploadMsg(null);
				}
			}
		} else if (requestCode == REQ_LOGIN) {
			// After the login screen returns, the current user, if any, is passed to mKDTAction.
			LoginInfoModel loginInfoModel = UserInfoMannage.getInstance().getUser();
			if (loginInfoModel != null) {
				mKDTAction.outputAppUserInfo(loginInfoModel);
			}
		} else if (requestCode == REQ_CAMERA_ZONE_LOGO) { // 拍摄Logo
			if (resultCode == Activity.RESULT_OK) {
				startPhotoZoom(cameraUri);
			}
		} else if (requestCode == REQ_CHOOSE_ZONE_LOGO) { // 选择Logo
			if (resultCode == Activity.RESULT_OK && data != null) {
				startPhotoZoom(getRealUri(data.getData()));
			}
		} else if (requestCode == REQ_CROP_ZONE_LOGO) { // 裁剪图片
			if (resultCode == Activity.RESULT_OK) {
				// The crop app wrote to the file named by tempFileName in startPhotoZoom;
				// getTempFile only rebuilds that path here.
				File bitmapFile = getTempFile(tempFileName);
				UpdateZoneLogoTask task = new UpdateZoneLogoTask();
				task.myexec(mUploadSourceType, bitmapFile);
			}
		}
	}

	private void doCompressAndUpload(Uri oldUri, boolean needDelete) {
		// The compress callback switches to the UI thread before touching fields and the chooser
		// callback, and its result is dropped if the fragment is no longer added.
		BitmapUtils.compressImage(oldUri, needDelete, new BitmapUtils.CompressCallback() {

			@Override
			public void onFinished(final Uri newUri, final boolean needDelete) {
				if (isAdded()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// remember the temp pic so it is deleted later
							tempImgUri = needDelete ? newUri : null;

							uploadMsg(newUri);
						}
					});
				}
			}
		});

	}

	/**
	 * Needs mUploadMessage to be non-null, which onActivityResult checks before any path reaches
	 * here.
	 */
	final void uploadMsg(Uri newUri) {
		mUploadMessage.onReceiveValue(newUri);
		mUploadMessage = null;
	}

	/**
	 * Builds "javascript:nativeCallBack.<callbackName>('<param>')" and posts it to the WebView's
	 * queue. An empty callback name sends nothing.
	 */
	private void doJsCallback(final String param, final String callbackName) {
		if (TextUtils.isEmpty(callbackName))
			return;

		mWebView.post(new Runnable() {

			@Override
			public void run() {
				String url = "javascript:nativeCallBack." + callbackName + "('" + param + "')";
				mWebView.loadUrl(url);
			}
		});
	}

	private Uri getRealUri(Uri originUri) {
		String imgPath = null;
		boolean isAfterKitKat = Build.VERSION.SDK_INT >= 19;

		// Document ids such as "image:42" are split on ':' and the part after it is looked up as
		// _id in external MediaStore images. Other Uris are queried directly for their _data
		// column.
		if (isAfterKitKat && DocumentsContract.isDocumentUri(getActivity(), originUri)) {
			final String docId = DocumentsContract.getDocumentId(originUri);
			final String[] split = docId.split(":");

			final String selection = "_id=?";
			final String[] selectionArgs = new String[] { split[1] };
			Cursor cursor = null;
			final String column = "_data";
			final String[] projection = { column };
			try {
				cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, selection, selectionArgs, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndex(projection[0]);
					if (cursor.moveToFirst()) {
						imgPath = cursor.getString(column_index);
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = null;
			try {
				actualimagecursor = getActivity().getContentResolver().query(originUri, proj, null, null, null);
				if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
					int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (actual_image_column_index >= 0) {
						imgPath = actualimagecursor.getString(actual_image_column_index);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (actualimagecursor != null) {
					actualimagecursor.close();
				}
			}
		}

		// Falls back to the original Uri when no file path was found.
		return imgPath == null ? originUri : Uri.fromFile(new File(imgPath));
	}

	/**
	 * Mirrors page loading progress into the progress bar and the page title into the title bar.
	 */
	class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			mProgressBar.setProgress(newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			setTitleText(title);
		}

		/**
		 * Accepts a request only while none is pending, so a second chooser opened before the
		 * first is answered is ignored. The other two overloads match the signatures older WebView
		 * versions call and all funnel here.
		 */
		public void openFileChooser(ValueCallback callback, String s) {
			if (mUploadMessage == null) {
				mUploadMessage = callback;
				showSelectDialog(TYPE_PIC);
			}
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

	}

	/**
	 * Intercepts every navigation so app links leave the WebView and http pages load through
	 * loadPage.
	 */
	class WebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!isAdded() || url == null)
				return;

			if ((url.contains("iting://"))) {
				try {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
				}
			} else if (url.startsWith("http")) {
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returns true for every URL, so the WebView never loads on its own. http(s) URLs go
			// through loadPage, which keeps the progress bar, the title and mKDTAction's current
			// URL in step, and any other scheme is dropped.
			if (!isAdded() || url == null)
				return true;

			if ((url.contains("iting://"))) {
				try {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
				}
			} else if (url.startsWith("http")) {
				loadPage(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Looks for a phonenum cookie on the finished page and stores the number, plus the
			// SIM's IMSI, through FreeFlowUtil.
			String cookieInfo = CookieManager.getInstance().getCookie(url);
			Logger.log("cookie = " + cookieInfo);
			if (!TextUtils.isEmpty(cookieInfo)) {
				String target = "phonenum=";
				int i = cookieInfo.indexOf(target);
				if (i >= 0) {
					String cookie = cookieInfo.substring(i);
					int start = cookie.indexOf('=') + 1;
					// Needs at least 11 characters after "phonenum=" with a leading '1'. Exactly
					// the 11 characters from start are taken, so a cookie "phonenum=1" followed by
					// ten digits yields an 11-digit number.
					if (cookie.length() > start + 10 && cookie.charAt(start) == '1') {
						String phoneNum = cookie.substring(start, start + 11);
						FreeFlowUtil.getInstance().savePhoneNumber(phoneNum);
						
						TelephonyManager tManager = (TelephonyManager) MyApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			            String obtainIMSI = tManager.getSubscriberId();
			            if (!TextUtils.isEmpty(obtainIMSI)) {
			            	FreeFlowUtil.getInstance().saveIMSI(obtainIMSI);
			            }
					}
					// The activity result is set to OK whenever a phonenum cookie is present, even
					// if the number failed the check above.
					Activity activity = getActivity();
					if (activity != null) {
						activity.setResult(Activity.RESULT_OK);
					}
				}
			}
		}
	}

	/**
	 * 上传Logo图片
	 * 
	 */
	class UpdateZoneLogoTask extends MyAsyncTask<Object, Void, Integer> {
		/**
		 * bm and imgInfoString carry the parsed response from doInBackground to onPostExecute.
		 */
		BaseModel bm;
		String imgInfoString;
		
		ProgressDialog pd = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = new ProgressDialog(getActivity());
			}

			// The back key only dismisses the progress dialog; the upload keeps running.
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean flag = false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dialog.dismiss();
						flag = true;
						break;
					}
					return flag;
				}
			});
			pd.setCanceledOnTouchOutside(true);
			pd.setTitle("上传");
			pd.setMessage("图片上传中");
			pd.show();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// params[0]: type, params[1]: file
			String url = AppConstants.uploadUrl + "dtres/" + (String) params[0] + "/upload";
			HashMap<String, String> reqParams = new HashMap<String, String>();

			if (loginInfoModel == null) {
				loginInfoModel = UserInfoMannage.getInstance().getUser();
			}
			if (loginInfoModel == null) {
				return 1;
			}

			long size = ((File) params[1]).length();
			reqParams.put("fileSize", "" + size);
			reqParams.put("uid", "" + loginInfoModel.uid);
			reqParams.put("token", loginInfoModel.token);

			HttpUtil mHttpUtil = new HttpUtil(mCon);
			String jsonString = mHttpUtil.executePost(url, reqParams, (File) params[1]);

			// 上传结束后删除临时文件
			File tempFile = getTempFile(tempFileName);
			if (tempFile.exists()) {
				tempFile.delete();
			}

			if (Utilities.isBlank(jsonString)) {
				return 1;
			}
			try {
				// ret of -1, any other non-zero ret, or a missing msg gives 2. msg itself holds a
				// JSON array string, and only an uploadTrack object in its first element gives 3.
				JSONObject obj = JSON.parseObject(jsonString);
				if (obj != null) {
					bm = new BaseModel();
					bm.ret = obj.getInteger("ret");
					if (bm.ret == -1) {
						return 2;
					} else {
						bm.msg = obj.getString("msg");
						if (bm.ret != 0 || bm.msg == null) {
							return 2;
						}
						JSONArray jsonarray = JSONObject.parseArray(bm.msg);
						if (jsonarray.size() > 0) {
							JSONObject jsonObject = (JSONObject) jsonarray.get(0);
							if (jsonObject.containsKey("uploadTrack")) {
								JSONObject imgMsg = jsonObject.getJSONObject("uploadTrack");
								if (imgMsg != null) {
									imgInfoString = imgMsg.toString();
									return 3;
								}
							}
							return 2;
						} else {
							return 2;
						}
					}
				} else {
					return 2;
				}
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
				return 2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is closed before the isAdded check so it is not left on screen after the
			// page is gone.
			if (pd != null) {
				pd.cancel();
				pd = null;
			}
			
			if (!isAdded() || mCon == null)
				return;

			// Only result 3 reaches the page callback; 1 and 2 both show the generic failure
			// toast.
			if (result == 3) {
				if (bm != null && bm.ret == 0) {
					doJsCallback(imgInfoString, mCallbackName);// 执行js回调函数
				} else if (bm != null) {
					Toast.makeText(mCon, bm.msg, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mCon, "上传图片失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/** 打开裁剪界面 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 640×640 JPEG written to a new temp file instead of
		// returned data. The file name is stored in tempFileName for the REQ_CROP_ZONE_LOGO
		// result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		tempFileName = "upload_temp_" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(tempFileName)));

		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // 人脸识别
		startActivityForResult(intent, REQ_CROP_ZONE_LOGO);
	}

	/** 创建在SD卡或者内部存储的临时文件 */
	private File getTempFile(String name) {
		File file = null;
		// Uses /ting/images on external storage when mounted, otherwise the app cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(), "/ting/images");
		} else {
			file = mCon.getCacheDir();
		}
		if (!file.exists()) {
			file.mkdirs();
		} else if (file.isFile()) {
			file.deleteOnExit(); // 文件存在而且是文件类型，删除文件
			file.mkdirs();
		}
		file = new File(file, name);
		// Creates an empty file so the crop app has a target; an IOException is only logged, and
		// the File is returned anyway.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	private void deleteTempImg() {
		if (tempImgUri != null) {
			// Converts tempImgUri to a java.net.URI for the File constructor, which accepts only
			// file: URIs.
			File file = new File(URI.create(tempImgUri.toString()));
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Methods here are called by page scripts on a WebView background thread, which is why the
	 * ones that touch UI or the player hop to the UI thread.
	 */
	public final class JSInterface {

		@JavascriptInterface
		public void onerror(String paramString) {
		}

		@JavascriptInterface
		public void getTitle(String paramString) {
		}

		@JavascriptInterface
		public String appReady() {
			// Returns JSON with platform, app version, OS version and device id, or an empty
			// string when the fragment is detached.
			if (!isAdded()) {
				return "";
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("platform", "android");
			String versionName = ((MyApplication) getActivity().getApplication()).getVersionName();
			jsonObject.put("version", versionName);
			jsonObject.put("platformVersion", ToolUtil.getSimpleSystemVersion());
			String deviceToken = ToolUtil.getDeviceToken(mActivity);
			jsonObject.put("deviceId", deviceToken);

			LoginInfoModel loginInfoModel = null;
			// uid and token are added only when a user is logged in and mKDTAction reports the
			// current page as trusted.
			if (UserInfoMannage.hasLogined() && mKDTAction.isTrustedPage()) {
				loginInfoModel = UserInfoMannage.getInstance().getUser();
				jsonObject.put("uid", loginInfoModel.uid);
				jsonObject.put("token", loginInfoModel.token);
			}
			return jsonObject.toString();
		}

		@JavascriptInterface
		public void captureImage(String param, String type, String str) {
			// param names the nativeCallBack function for the result and type goes into the upload
			// URL; the third argument is not used.
			mCallbackName = param;
			mUploadSourceType = type;
			showSelectDialog(TYPE_PIC_ZONE_LOGO);
		}

		@JavascriptInterface
		public void audioPlay(final String trackId) {
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					LocalMediaService service = LocalMediaService.getInstance();
					SoundInfo curSound = PlayListControl.getPlayListManager().getCurSound();
					long id;
					try {
						id = Long.parseLong(trackId);
					} catch (NumberFormatException e) {
						return;
					}
					if (service != null && !TextUtils.isEmpty(trackId)) {
						// The current sound is resumed only when the service already has a URL and
						// the id matches it; otherwise a SoundInfo carrying just the trackId is
						// handed to PlayTools.
						if (!TextUtils.isEmpty(service.getCurrentUrl()) && curSound != null && id == curSound.trackId) {
							service.start();
						} else {
							SoundInfo soundInfoDetail = new SoundInfo();
							soundInfoDetail.trackId = Long.parseLong(trackId);
							PlayTools.gotoPlayWithoutUrl(24, soundInfoDetail, getActivity(), false);
						}
					}
				}});
		}

		@JavascriptInterface
		public void audioPause() {
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					LocalMediaService service = LocalMediaService.getInstance();
					if (service != null) {
						service.pause();
					}
				}});
		}

		@JavascriptInterface
		public void notificationToast(final String msg) {
			// The page sends a URL-encoded message, which is decoded as UTF-8 before it is shown.
			getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {
						try {
							showToast(URLDecoder.decode(msg, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}});
		}
		
		@JavascriptInterface
		public void appShareActivity(String activityId) {
			// Any unparseable id becomes -1, which shows the missing-activity toast instead of a
			// share dialog.
			int id;
			try {
				id = Integer.valueOf(activityId);
			} catch (Exception e) {
				id = -1;
			}
			final int activityIdFinal = id;
			getActivity().runOnUiThread(new Runnable(){

				@Override
				public void run() {
					if (activityIdFinal < 0) {
						showToast("活动不存在！");
					} else {
						// 弹出分享菜单
						BaseShareDialog dialog = new BaseShareDialog(mActivity, activityIdFinal);
						dialog.show();
					}
				}});
		}
		
		@JavascriptInterface
		public void appShareVote(String activityId, String soundId) {
			// A parse failure of either id sets both ids to -1. This method differs from
			// appShareSound only in the final BaseShareDialog argument: 1 here and 2 there.
			int aId;
			long sId;
			try {
				aId = Integer.valueOf(activityId);
				sId = Long.valueOf(soundId);
			} catch (Exception e) {
				aId = -1;
				sId = -1;
			}
			final int activityIdFinal = aId;
			final long soundIdFinal = sId;
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if (activityIdFinal < 0 || soundIdFinal < 0) {
						showToast("活动不存在！");
					} else {
						// 弹出分享菜单
						BaseShareDialog dialog = new BaseShareDialog(mActivity, activityIdFinal, soundIdFinal, 1);
						dialog.show();
					}
				}});
		}

		@JavascriptInterface
		public void appShareSound(String activityId, String soundId) {
			// Same parsing as appShareVote; the share dialog gets 2 as its last argument.
			int aId;
			long sId;
			try {
				aId = Integer.valueOf(activityId);
				sId = Long.valueOf(soundId);
			} catch (Exception e) {
				aId = -1;
				sId = -1;
			}
			final int activityIdFinal = aId;
			final long soundIdFinal = sId;
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if (activityIdFinal < 0 || soundIdFinal < 0) {
						showToast("活动不存在！");
					} else {
						// 弹出分享菜单
						BaseShareDialog dialog = new BaseShareDialog(mActivity, activityIdFinal, soundIdFinal, 2);
						dialog.show();
					}
				}});
		}
	}
}
