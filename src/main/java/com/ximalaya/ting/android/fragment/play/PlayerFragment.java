/*
 * Drives the now-playing screen. It is a sliding drawer whose main list holds a player header
 * followed by paged comments, a pull-down panel with the current album's playlist, and a bottom
 * bar for commenting, sharing, liking and downloading. Playback events arrive through
 * LocalMediaService and TingMediaPlayer listener callbacks, which drive the seek bar, the buffer
 * bar and the play/pause button. A track change resets the screen, and updateUI then starts three
 * async loads: track detail, like list and comments. State lives in fields shared by UI-thread
 * methods and the inner MyAsyncTask subclasses, most of which check isAdded before touching views.
 */
package com.ximalaya.ting.android.fragment.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.play.HtmlImageGetter;
import com.ximalaya.ting.android.activity.play.SoundInfoActivity;
import com.ximalaya.ting.android.adapter.BaseListSoundsAdapter;
import com.ximalaya.ting.android.dialog.CallingRingtoneDownloadDialog;
import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.library.model.AppAd;
import com.ximalaya.ting.android.library.service.DownloadService;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.comment.CommentModel;
import com.ximalaya.ting.android.model.comment.CommentModelList;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.setting.ShareSettingModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoDetail;
import com.ximalaya.ting.android.model.sound.SoundInfoList;
import com.ximalaya.ting.android.model.sound.SoundLikeListModel;
import com.ximalaya.ting.android.modelmanage.CacheManager;
import com.ximalaya.ting.android.modelmanage.HistoryManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.CustomToast;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.PackageUtil;
import com.ximalaya.ting.android.util.RingtoneUtil;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.BlurableImageView;
import com.ximalaya.ting.android.view.MultiDirectionSlidingDrawer;
import com.ximalaya.ting.android.view.RoundedImageView;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;
import com.ximalaya.ting.android.view.seekbar.MySeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers as both the play-service listener and the player-status listener, so it receives track
 * changes as well as progress and buffering events. onDestroyView removes both registrations
 * before unbinding the service.
 */
public class PlayerFragment extends BaseFragment implements View.OnClickListener
		, ViewTreeObserver.OnGlobalLayoutListener, LocalMediaService.OnPlayServiceUpdateListener,
		TingMediaPlayer.OnPlayerStatusUpdateListener {
	/**
	 * Static, so the value is shared by every instance of this fragment. When it is false,
	 * onResume removes the ad header instead of requesting ads.
	 */
	public static boolean mIsShowAds = true;
	LinearLayout mSyncBar;
	LoadShareSettingTask mLoadShareSetting;
	boolean mIsShareQQ = false;
	boolean mIsShareSina = false;
	private ImageView mBindTqqImg;
	private ImageView mIsBindTqqImg;
	private ImageView mBindSinaImg;
	private ImageView mIsBindSinaImg;
	private ImageView mBindRennImg;
	private ImageView mIsBindRennImg;
	private ImageView mBindQzoneImg;
	private ImageView mIsBindQzoneImg;
	private List<ShareSettingModel> mShareSettingList;
	/**
	 * Set before the bind screen is opened. onActivityResult compares it with 12, 13 and 14 to
	 * choose which bind flag to set when binding returns result code 0.
	 */
	int lastBindWeibo;
	boolean mIsBindQQ = false;
	boolean mIsBindSina = false;
	private boolean mIsBindQZone = false;
	boolean mIsBindRenn = false;
	boolean mIsShareQZone = false;
	boolean mIsShareRenn = false;
	Context mAppContext;
	Context mContext;
	/**
	 * Sent as pageSize with each comment page request. It pairs with mPageId, the next page to
	 * fetch: that starts at 1, is reset to 1 on a track change, and is incremented after each
	 * successful page.
	 */
	private int mPageSize = 15;
	int mPageId = 1;
	private TextView mActivityName;
	private ImageView mMyCarePeoples;
	/**
	 * Request codes compared in onActivityResult: one for the bind-account screen and one for the
	 * mention picker.
	 */
	private static final int GOBINDWEIBO_REQUESTCODE = 1114;
	private static final int GOSELECTCAREPERSON_REQUESTCODE = 175;
	private static final int MAX_COMMENT_CHAR_COUNT = 140;
	private ImageView mPlayListBtn;
	TextView mSoundTitle;
	ImageView mSoundCover;
	private BlurableImageView mBlurCoverBg;
	MySeekBar mSeekBar;
	TextView mProgressLabel;
	TextView mDownloadBtn;
	private TextView mTransmitBtn;
	private TextView mShareBtn;
	RelativeLayout mBottomMenuBar;
	private TextView mMoreBtn;
	RelativeLayout adLayout;
	private ImageView mCloseAds;
	/**
	 * When true, the three update*Data methods skip the cache and go to the network. Track
	 * changes, LikeTask and onSoundInfoChanged set it, and updateUI clears it after starting its
	 * loads.
	 */
	boolean mNeedUpdate = false;
	TextView mLikeBtn;
	RelativeLayout mFootView;
	MultiDirectionSlidingDrawer mContentView;
	/**
	 * Gates both reading cached detail, like list and comments in the update*Data methods, and
	 * writing them back in onDestroyView.
	 */
	private boolean mEnableCache = false;
	/**
	 * Bound to the main looper, so the ad-swap runnable posted by startAutoSwapAds runs on the UI
	 * thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	public LocalMediaService mBoundService = null;
	PullToRefreshListView mListView;
	boolean mIsBound = false;
	SoundInfo mSoundInfo;
	/**
	 * 切换声音前所播放声音的专辑id
	 */
	private long mPlayedSoundAlbumId;
	SoundInfoDetail mSoundInfoDetail;
	private TextView mPlayCount;
	private LoadCommentTask mLoadCommentTask;
	private LoadSoundDetailTask mLoadSoundDetailTask;
	private LoadLikeListTask mLoadLikeListTask;
	/**
	 * True from LoadCommentTask.onPreExecute until its onPostExecute. updateSoundCommentsData
	 * refuses to start a second comment load while it is set.
	 */
	boolean mIsLoading = false;
	ListView mPlaylistView;
	private CommentAdapter mCommentAdapter;
	List<CommentModel> mComments = new ArrayList<CommentModel>();
	private CommentModelList mCommentList;
	/**
	 * High-water mark of the buffered percentage for the current track. updateBufferingProgress
	 * ignores lower values, so the secondary progress never moves backwards. onSoundChanged resets
	 * it to 0.
	 */
	private int mBufferPercent = 0;
	private int mPlaySource;
	/**
	 * While true, updatePlayProgress drops incoming progress updates entirely.
	 */
	boolean mForbidProgressUpdate = false;
	Resources mResources;
	List<AppAd> mCommTopAdList;
	ImageView mTopCommAdImageView;
	AppAd mNowAd;
	/**
	 * Grows with each ad shown. showAdImage takes it modulo the list size, so with 3 ads the
	 * sequence of indices is 0, 1, 2, 0, 1 and so on.
	 */
	private int mNowAdNum;
	private static final int ADS_SWAP_TIME = 5 * 1000;
	boolean mIsChangeForAd;
	/**
	 * Counts pending swap posts. startAutoSwapAds posts only while it is 0 or less, which keeps at
	 * most one swap runnable queued. stopAutoSwapAds resets it to 0.
	 */
	int handlerCount = 0;
	boolean mIsStopSwapAd = true;
	private Runnable mAutoSwapAdsTask = new AutoSwapAdsTask(this);
	/**
	 * 1 selects plain comments and 2 selects relays, both in the progress dialog text of
	 * SendCommentTask and in its success branch. refreshShareSetting uses webComment when it is 1
	 * and relay for any other value.
	 */
	int mCommentType = 1;
	TextView mCommentBtn;
	TextView mCommentTips;
	ImageView newFeatureImg;
	TextView mSortBtn;
	/**
	 * Cached formatted total duration. initDurationFormatText overwrites it for any positive
	 * duration, and getDurationFormatText fills it lazily when it is blank.
	 */
	private String mDurationFormatText = null;
	private TextView topTextView;
	private RelativeLayout mFooterViewLoading, mOwnerInfoBar;
	private ProgressBar mWaittingProgressBar;
	private LinearLayout mMovingTimeBar;
	private View mRightSpace;
	private TextView mLikeCountTag;
	LikeTask mLikeTask;
	private boolean mIsLoadShareSetting = false;
	/**
	 * One-shot flag read and cleared by updateLikeView. A share toast can appear only on an update
	 * where this flag is true.
	 */
	boolean isDoLikeForToast = false;
	StatusAdapter mPlayListAdapter;
	/**
	 * Backing list for the playlist adapter. It is always cleared and refilled in place, never
	 * reassigned, so StatusAdapter and getPlayingIndex keep seeing the same list object.
	 */
	ArrayList<SoundInfo> mAlbumSounds = new ArrayList<SoundInfo>();
	private ImageView mSoundOwnerIcon;
	private TextView mSoundOwnerName;
	private TextView mSoundSourceType;
	private TextView mOwnerSoundCount;
	private TextView mOwnerFunsCount;
	private TextView mOwnerPosition;
	private TextView mFollow;
	private ImageView mFollowIcon;
	View mFollowContainer;
	private LinearLayout mAlbumSummary;
	private TextView mOwnerSummary;
	private LoadAlbumTask mLoadAlbumTask;
	private LinearLayout mCommentLayout;
	private TextView mTotalCommentCount;
	private LinearLayout mLikeListBar;
	private LinearLayout mLikeListIcon;
	private ImageView mLikeListMore;
	private ServiceConnection mConnection = new PlayerServiceConnection(this);
	private TextView mPlayModeBtn;
	private Button mPlayOrPauseBtn;
	private ImageView mNextSoundBtn;
	private ImageView mPreSoundBtn;
	TextView mShowShareToastTv;
	private static final int OPERATION_TIMER_SHUTDOWN = 0;
	private static final int OPERAION_ALARM = 1;
	private static final int OPERATION_CANCEL = 2;
	AlertDialog mTimerOperaionsDialog;
	ImageViewer mImageViewer;
	private ImageView mExitTimerBtn;
	private View mOwnerClickArea;
	private ImageView mSoundOwnerFlag;
	private LinearLayout mNoCommentView;
	SendCommentTask mSendCommentTask;
	DeleteCommentTask mDeleteCommentTask;
	EmotionSelector mEmotionSelector;
	private SoundLikeListModel mSoundLikeList;
	private HtmlImageGetter mHtmlImageGetter;
	private ImageView mCarePeopleImg;
	private ImageView mAdImageView;
	PlayMoreDiaolog mPlayMoreDiaolog;
	long mParentId;
	/**
	 * Incremented every time updateLikeView sees the track as liked. When it is a multiple of 5
	 * and isDoLikeForToast is set, the share toast shows and the count restarts.
	 */
	private int likeCount = 0;

	/**
	 * The drawer is the fragment's root view. It is stored in fragmentBaseContainerView as well as
	 * returned, and the pull-down margin is converted from 10dp to pixels for the current density.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = (MultiDirectionSlidingDrawer) inflater.inflate(
				R.layout.player_new_layout, null);
		mContentView.setPullDownViewMarginBottom(Utilities.dip2px(
				getActivity(), 10));
		mContentView.setAlwaysGesureControl(true);
		mContentView.setFrom(1);
		mContentView.setCallback(new DrawerCallback(this));
		fragmentBaseContainerView = mContentView;
		return mContentView;
	}

	/**
	 * The options menu is requested only on smartbar devices, which is the only case where
	 * onPrepareOptionsMenu has tabs to strip.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ToolUtil.isUseSmartbarAsTab()) {
			setHasOptionsMenu(true);
		}
	}

	/**
	 * The order of these calls matters. The header and both list footers are added before
	 * setAdapter, because older ListView versions reject header and footer views added after an
	 * adapter is set. initLisnteners needs the views found by initPlayerHeader and the footer
	 * built by initListFootView. The comment adapter must exist before restoreUiToDefault calls
	 * notifyDataSetChanged on it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		mSoundInfo = PlayListControl.getPlayListManager().getCurSound();
		mAppContext = mContext.getApplicationContext();
		mResources = getResources();
		mListView = (PullToRefreshListView) findViewById(R.id.player_detail);
		initPlayerHeader();
		initListFootView();
		initBottomMenuBar();
		initLisnteners();
		buildPlaylistView();
		mCommentAdapter = new CommentAdapter();
		mListView.setAdapter(mCommentAdapter);
		mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		doBindService();
		mHtmlImageGetter = new HtmlImageGetter(mContext, 35, 35);
		mNeedUpdate = false;
		restoreUiToDefault();
		updateUI();
		initAdsHeader();
	}
	
	/**
	 * On smartbar devices, removes every action bar tab before the menu is shown, so the player
	 * screen displays no tabs.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (ToolUtil.isUseSmartbarAsTab()) {
			getActivity().getActionBar().removeAllTabs();
		}
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Keeps the application-wide tracking tag carrying exactly one playlist-page marker. Any
	 * existing marker is removed first, then a single marker is appended. For example,
	 * "Home&AlbumPlayListActivity" becomes "Home" and then "Home&AlbumPlayListActivity" again,
	 * never a doubled marker.
	 */
	private void buildPlaylistView() {
		MyApplication app = (MyApplication) getActivity().getApplication();
		String trackingId = app.tag;

		// 去除已有的重复页面标记
		if (trackingId != null && trackingId.contains("&AlbumPlayListActivity")) {
			trackingId = trackingId.replaceAll("&AlbumPlayListActivity", "");
		}

		app.tag = trackingId + "&AlbumPlayListActivity";

		initPlaylistUI();
		initPlaylistData();
	}

	/**
	 * Only shows the loading footer. The playlist itself is filled later, by notifyPlaylistChanged
	 * or loadSoundsData once track detail arrives, or from the manager's playlist when offline.
	 */
	private void initPlaylistData() {
		showFooterView(FooterState.LOADING, mPlaylistView, mFooterViewLoading);
	}

	/**
	 * True only for list type 10. LoadAlbumTask then writes the fetched album back into the
	 * playlist manager.
	 */
	private boolean isNeedUpdatePlaylist() {
		return PlayListControl.getPlayListManager().listType == 10;
	}

	/**
	 * Replaces the adapter's backing list in place and hides the loading footer. An empty list
	 * leaves the panel empty with no footer.
	 */
	void notifyPlaylistChanged(List<SoundInfo> playlist) {
		mAlbumSounds.clear();
		mAlbumSounds.addAll(playlist);
		mPlayListAdapter.notifyDataSetChanged();
		showFooterView(FooterState.HIDE_ALL, mPlaylistView, mFooterViewLoading);
	}

	/**
	 * Linear search by trackId over the panel's list. It returns 0 both when there is no current
	 * sound and when the sound is not in the list, so callers cannot tell "not found" from the
	 * first row. For example, with track ids [5, 9, 7] and current id 7 it returns 2; with current
	 * id 8 it returns 0.
	 */
	public int getPlayingIndex() {
		int index = 0;
		SoundInfo currentSound = PlayListControl.getPlayListManager()
				.getCurSound();
		if (currentSound != null) {
			for (index = 0; index < mAlbumSounds.size(); index++) {
				if (currentSound.trackId == mAlbumSounds.get(index).trackId) {
					return index;
				}
			}

			index = 0; // 找不到，返回0
		}
		return index;
	}

	/**
	 * True only for list type 1. That type pages through the server in StatusAdapter and shows
	 * new-item flags, while every other type is sorted by reversing the list locally.
	 */
	private boolean isSortedPlaylist() {
		return PlayListControl.getPlayListManager().listType == 1;
	}

	/**
	 * Wires the pull-down playlist panel. Its view, footer, sort button and adapter all come from
	 * the drawer view rather than from the list header.
	 */
	private void initPlaylistUI() {
		mPlaylistView = (ListView) mContentView.findViewById(R.id.play_listview);
		initPlaylistViewCommon();

		topTextView = (TextView) mContentView.findViewById(R.id.top_tv);

		mSortBtn = (TextView) mContentView.findViewById(R.id.sort);
		mSortBtn.setOnClickListener(new SortClickListener(this));

		mPlayListAdapter = new StatusAdapter(getActivity());
		mPlaylistView.setAdapter(mPlayListAdapter);
		mContentView.findViewById(R.id.back_img).setOnClickListener(
				new PanelCloseClickListener(this));  
		mPlaylistView.setOnItemClickListener(new PlaylistItemClickListener(this));
	}

	/**
	 * Adds the loading footer before StatusAdapter is set in initPlaylistUI, then hides it until a
	 * load starts.
	 */
	public void initPlaylistViewCommon() {
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.view_list_view_loading, null);
		mPlaylistView.addFooterView(mFooterViewLoading);
		showFooterView(FooterState.HIDE_ALL, mPlaylistView, mFooterViewLoading);
	}

	/**
	 * Prefers the album playlist cached under the current sound's albumId. It is used only when it
	 * is non-empty and contains the current sound, and the adapter is touched only when the
	 * content differs. setPlayingPosition(-1) resets the adapter's page counter. Otherwise a
	 * LoadAlbumTask starts, unless one is still running.
	 */
	private void loadSoundsData() {
		SoundInfo currentSound = PlayListControl.getPlayListManager()
				.getCurSound();
		if (currentSound != null) {
			SoundInfoList playlist = CacheManager.getAlbumPlayList(mContext,
					currentSound.albumId);
			if (playlist != null && playlist.data.size() > 0
					&& playlist.data.contains(currentSound)) {
				if (!mAlbumSounds.equals(playlist.data)) {
					mAlbumSounds.clear();
					mAlbumSounds.addAll(playlist.data);
					mPlayListAdapter.notifyDataSetChanged();
					mPlayListAdapter.setPlayingPosition(-1);
					updateControlButtons();
					showFooterView(FooterState.HIDE_ALL, mPlaylistView,
							mFooterViewLoading);
					resetPlaylist();
				}
			} else if (mLoadAlbumTask == null
					|| mLoadAlbumTask.getStatus() == AsyncTask.Status.FINISHED) {
				mLoadAlbumTask = new LoadAlbumTask();
				mLoadAlbumTask.myexec();
			}
		}
	}

	/**
	 * Requests top-of-screen ads only when ads are enabled and mIsChangeForAd is set. That flag is
	 * set by initPlayerHeader and by onSoundChanged. The current trackId and app version are sent
	 * so the server can answer per track.
	 */
	private void initAdData() {
		if (mIsShowAds && mIsChangeForAd) {
			RequestParams params = new RequestParams();
			params.put("appid", "0");
			params.put("device", "android");
			params.put("name", "comm_top");
			params.put("trackid", mSoundInfo.trackId);
			params.put("version",
					((MyApplication) getActivity().getApplication())
							.getVersionName());
			String url = AppConstants.AD_HOST + "ting/direct";
			RequestManager.getInstance().get(url, params,
					new AdDataCallback(this), false);
		}
	}

	/**
	 * Displays the next ad in rotation and records it as mNowAd. Only the very first display, when
	 * the counter is 0, passes a load callback. An empty or null list leaves the current image
	 * untouched.
	 */
	final void showAdImage() {
		if (mCommTopAdList == null || mCommTopAdList.size() == 0) {
			return;
		}

		AdImageLoadCallback listener = null;
		if (mNowAdNum == 0) {
			listener = new AdImageLoadCallback(this);
		}

		ImageManager2.from(mCon).displayImage(mTopCommAdImageView,
				mCommTopAdList.get(mNowAdNum % mCommTopAdList.size()).cover,
				-1, listener);

		mNowAd = mCommTopAdList.get(mNowAdNum % mCommTopAdList.size());
		mNowAdNum++;
	}

	/**
	 * The ad image height keeps a 640:190 ratio to the available width, which is the screen width
	 * minus 10dp on each side. For example, a 1080px screen at density 3 gives 1080 - 60 = 1020
	 * and a height of 1020 * 190 / 640 = 302px. The image starts hidden until makeAdVisible runs.
	 */
	private void initAdsHeader() {
		adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mTopCommAdImageView = (ImageView) findViewById(R.id.ad_image);
		mTopCommAdImageView.setVisibility(View.GONE);
		int width = ToolUtil.getScreenWidth(getActivity())
				- ToolUtil.dp2px(getActivity(), 10) * 2;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, width * 190 / 640);
		mTopCommAdImageView.setLayoutParams(params);
		mCloseAds = (ImageView) findViewById(R.id.close_ads);
		adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mCloseAds.setOnClickListener(new CloseAdsClickListener(this));
		mTopCommAdImageView.setOnClickListener(new AdImageClickListener(this));
	}

	/**
	 * Shows the image, the close button and the container, then starts rotation. makeAdGone is its
	 * inverse: hiding the whole container and stopping rotation is enough.
	 */
	final void makeAdVisible() {
		mTopCommAdImageView.setVisibility(View.VISIBLE);
		mCloseAds.setVisibility(View.VISIBLE);
		adLayout.setVisibility(View.VISIBLE);
		startAutoSwapAds();
	}

	private void makeAdGone() {
		adLayout.setVisibility(View.GONE);
		stopAutoSwapAds();
	}

	/**
	 * Resets the header to placeholder values before new detail arrives. The owner name and
	 * summary fall back to the sound's nickname and title, or to fixed text when those are blank.
	 * It also empties the comment list and scrolls the list to the top.
	 */
	private void restoreUiToDefault() {
		mRightSpace.setBackgroundResource(R.color.playerprogress_3_new);
		mSoundOwnerName
				.setText((mSoundInfo != null && !Utilities
						.isBlank(mSoundInfo.nickname)) ? mSoundInfo.nickname
						: "听海");
		mOwnerSoundCount.setText("0");
		mOwnerFunsCount.setText("0");
		mOwnerPosition.setText("");
		mOwnerSummary
				.setText((mSoundInfo != null && !Utilities
						.isBlank(mSoundInfo.title)) ? mSoundInfo.title
						: "听海好声音");
		mComments.clear();
		mCommentAdapter.notifyDataSetChanged();
		mListView.setSelectionFromTop(0, 0);
	}

	/**
	 * Derives bind flags from the logged-in user's unexpired third-party bindings: identity "1"
	 * sets mIsBindSina, "2" sets mIsBindQQ and "3" sets mIsBindRenn. It only ever sets flags to
	 * true. A flag that is already true stays true even if its binding has since expired.
	 */
	final void initLoginUserBindData() {
		if (UserInfoMannage.hasLogined()) {
			LoginInfoModel user = UserInfoMannage.getInstance().getUser();
			if (user.bindStatus != null && user.bindStatus != null) {
				for (ThirdPartyUserInfo item : user.bindStatus) {
					if (!item.isExpired()) {
						if (item.getIdentity().equals("1")) {
							mIsBindSina = true;
						} else if (item.getIdentity().equals("2")) {
							mIsBindQQ = true;
						} else if (item.getIdentity().equals("3")) {
							mIsBindRenn = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Builds two footers, in this order: the empty-comments view, hidden until the adapter finds
	 * no comments, then the load-more footer, which starts in the loading state.
	 */
	private void initListFootView() {
		mFootView = (RelativeLayout) View.inflate(mContext,
				R.layout.view_list_view_loading, null);

		mNoCommentView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.empty_view_layout, mListView, false);
		((TextView) mNoCommentView.findViewById(R.id.empty_view_title))
				.setText("亲~ 这条声音还没有评论哦");
		((TextView) mNoCommentView.findViewById(R.id.empty_view_message))
				.setText("还等什么，赶紧去抢沙发吧");
		Button button = (Button) mNoCommentView
				.findViewById(R.id.empty_view_btn);
		button.setText("去评论");
		button.setOnClickListener(new EmptyCommentClickListener(this));
		mNoCommentView.setVisibility(View.GONE);
		mListView.addFooterView(mNoCommentView);
		mListView.addFooterView(mFootView);
		showFooterView(FooterState.LOADING, mListView, mFootView);
	}

	/**
	 * Binds the comment input, the emotion selector and the share-target toggles. Each toggle's
	 * listener receives this fragment and acts through the doShare* methods.
	 */
	private void initBottomMenuBar() {
		mBottomMenuBar = (RelativeLayout) findViewById(R.id.bottom_menu);
		mCommentBtn = (TextView) findViewById(R.id.bottom_menu_comment);
		mDownloadBtn = (TextView) findViewById(R.id.bottom_menu_download);
		mTransmitBtn = (TextView) findViewById(R.id.bottom_menu_transmit);
		mShareBtn = (TextView) findViewById(R.id.bottom_menu_share);
		mMoreBtn = (TextView) findViewById(R.id.bottom_menu_more);
		newFeatureImg = (ImageView) findViewById(R.id.new_feature);
		mSyncBar = (LinearLayout) findViewById(R.id.sync_bar);
		mCommentTips = (TextView) findViewById(R.id.comment_tips);
		mEmotionSelector = (EmotionSelector) findViewById(R.id.emotion_view);
		mBindSinaImg = (ImageView) findViewById(R.id.bind_sina_img);
		mIsBindSinaImg = (ImageView) findViewById(R.id.is_bind_sina);
		mBindTqqImg = (ImageView) findViewById(R.id.bind_tqq_img);
		mIsBindTqqImg = (ImageView) findViewById(R.id.is_bind_tqq);
		mBindQzoneImg = (ImageView) findViewById(R.id.bind_qzone_img);
		mIsBindQzoneImg = (ImageView) findViewById(R.id.is_bind_qzone);
		mBindRennImg = (ImageView) findViewById(R.id.bind_renn_img);
		mIsBindRennImg = (ImageView) findViewById(R.id.is_bind_renn);
		mCarePeopleImg = (ImageView) findViewById(R.id.my_care_peoples);

		mEmotionSelector
				.setOnSendButtonClickListener(new SendCommentClickListener(
						this));
		mEmotionSelector.setOnEmotionTextChange(new CommentTextWatcher(this));
		mBindSinaImg.setOnClickListener(new SinaShareClickListener(this));
		mBindTqqImg.setOnClickListener(new QqShareClickListener(this));
		mBindQzoneImg.setOnClickListener(new QzoneShareClickListener(this));
		mBindRennImg.setOnClickListener(new RennShareClickListener(this));
		mCarePeopleImg.setOnClickListener(new CarePersonClickListener(this));

		setNewFeatruePointVisible();
	}

	/**
	 * The new-feature dot shows until the "new_feature_more_clicked" preference becomes true. A
	 * missing key is treated as not clicked.
	 */
	private void setNewFeatruePointVisible() {
		if (!SharedPreferencesUtil.getInstance(mContext).getBoolean(
				"new_feature_more_clicked")) {
			newFeatureImg.setVisibility(View.VISIBLE);
		} else {
			newFeatureImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == GOBINDWEIBO_REQUESTCODE) {
			if (resultCode == 0) {
				if (lastBindWeibo == 12) {
					mIsBindSina = true;
				} else if (lastBindWeibo == 13) {
					mIsBindQQ = true;
				} else if (lastBindWeibo == 14) {
					mIsBindRenn = true;
				}
				if (mLoadShareSetting == null
						|| mLoadShareSetting.getStatus() == AsyncTask.Status.FINISHED) {
					mLoadShareSetting = new LoadShareSettingTask();
					mLoadShareSetting.myexec();
				}
			}
		} else if (requestCode == GOSELECTCAREPERSON_REQUESTCODE) {
			if (resultCode == 86) {
				mEmotionSelector.setText("@" + data.getStringExtra("name") + ":");
			}
		}
	}

	/**
	 * Toggles the empty-comments view together with its title, message and button, so all four
	 * always share one visibility.
	 */
	private void showNoCommentView(boolean isShow) {
		if (!isShow) {
			mNoCommentView.findViewById(R.id.empty_view_title).setVisibility(
					View.GONE);
			mNoCommentView.findViewById(R.id.empty_view_message).setVisibility(
					View.GONE);
			mNoCommentView.findViewById(R.id.empty_view_btn).setVisibility(
					View.GONE);
			mNoCommentView.setVisibility(View.GONE);
		} else {
			mNoCommentView.findViewById(R.id.empty_view_title).setVisibility(
					View.VISIBLE);
			mNoCommentView.findViewById(R.id.empty_view_message)
					.setVisibility(View.VISIBLE);
			mNoCommentView.findViewById(R.id.empty_view_btn).setVisibility(
					View.VISIBLE);
			mNoCommentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Footer states: MORE is clickable and prompts for more. LOADING shows the spinner and is not
	 * clickable, so a tap cannot start a second load. NO_CONNECTION and NO_DATA show a clickable
	 * message. HIDE_ALL hides the entire footer. Divider drawing is turned off and the footer made
	 * visible before the state branch.
	 */
	final void showFooterView(FooterState state, ListView listView, View footer) {
		listView.setFooterDividersEnabled(false);
		footer.setVisibility(View.VISIBLE);
		if (state == FooterState.MORE) {
			footer.setClickable(true);
			footer.findViewById(R.id.property_loading).setVisibility(
					View.VISIBLE);
			((TextView) footer.findViewById(R.id.property_loading))
					.setText("点击载入更多...");
			footer.findViewById(R.id.property_footer_loading).setVisibility(
					View.GONE);
		} else if (state == FooterState.LOADING) {
			footer.setClickable(false);
			footer.findViewById(R.id.property_loading).setVisibility(
					View.VISIBLE);
			footer.findViewById(R.id.property_footer_loading).setVisibility(
					View.VISIBLE);
			((TextView) footer.findViewById(R.id.property_loading))
					.setText("努力加载中...");
		} else if (state == FooterState.NO_CONNECTION) {
			footer.setClickable(true);
			footer.findViewById(R.id.property_loading).setVisibility(
					View.VISIBLE);
			footer.findViewById(R.id.property_footer_loading).setVisibility(
					View.GONE);
			((TextView) footer.findViewById(R.id.property_loading))
					.setText("网络状态不佳,点击重新载入");
		} else if (state == FooterState.NO_DATA) {
			footer.setClickable(true);
			footer.findViewById(R.id.property_loading).setVisibility(
					View.VISIBLE);
			footer.findViewById(R.id.property_footer_loading).setVisibility(
					View.GONE);
			((TextView) footer.findViewById(R.id.property_loading))
					.setText("获取数据失败");
		} else if (state == FooterState.HIDE_ALL) {
			footer.setClickable(true);
			footer.findViewById(R.id.property_footer_loading).setVisibility(
					View.GONE);
			footer.findViewById(R.id.property_loading).setVisibility(View.GONE);
			footer.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the avatar row of people who liked the track. Slots that have no user are made
	 * invisible and lose their image and click listener, so recycled slots show nothing stale. An
	 * empty or null list hides the whole row.
	 */
	private void updateLikeListBar() {
		mLikeCountTag.setText("" + mSoundInfo.favorites_counts);

		if (mSoundLikeList.list != null && mSoundLikeList.list.size() > 0) {
			mLikeListIcon.setVisibility(View.VISIBLE);
			// Children at index 1 through count - 2 are treated as avatar slots, so the first and
			// last children are skipped. Slot i shows list entry i - 1. For example, with 7
			// children, slots 1 to 5 show entries 0 to 4, matching the like-list page size of 5.
			for (int i = 1; i < mLikeListIcon.getChildCount() - 1; i++) {
				if (mLikeListIcon.getChildAt(i) instanceof RelativeLayout) {
					RelativeLayout relativeLayout = (RelativeLayout) mLikeListIcon
							.getChildAt(i);
					RoundedImageView likeListIcon = (RoundedImageView) relativeLayout
							.getChildAt(0);
					ImageView likeListVerifyIcon = (ImageView) relativeLayout
							.getChildAt(0);

					if (i - 1 < mSoundLikeList.list.size()) {
						SoundInfoDetail.UserInfo user = mSoundLikeList.list
								.get(i - 1);
						relativeLayout.setVisibility(View.VISIBLE);
						likeListVerifyIcon.setVisibility(View.VISIBLE);
						likeListIcon.setVisibility(View.VISIBLE);
						likeListIcon.setTag(R.id.default_in_src, true);
						likeListIcon.setTag(null);
						ImageManager2.from(mAppContext).displayImage(
								likeListIcon, user.smallLogo,
								R.drawable.image_default_01);
						likeListIcon.setOnClickListener(new  HomePageClickListener(this,
								user));
					} else {
						relativeLayout.setVisibility(View.INVISIBLE);
						likeListIcon.setImageDrawable(null);
						likeListIcon.setOnClickListener(null);
						likeListIcon.setVisibility(View.INVISIBLE);
						likeListVerifyIcon.setVisibility(View.INVISIBLE);
					}
				}

			}
		} else {
			// Starts at index 0 and skips only the last child, clearing every RelativeLayout slot
			// it finds before the row is hidden.
			for (int i = 0; i < mLikeListIcon.getChildCount() - 1; i++) {
				if (mLikeListIcon.getChildAt(i) instanceof RelativeLayout) {
					RelativeLayout relativeLayout = (RelativeLayout) mLikeListIcon
							.getChildAt(i);
					RoundedImageView likeListIcon = (RoundedImageView) relativeLayout
							.getChildAt(0);
					ImageView likeListVerifyIcon = (ImageView) relativeLayout
							.getChildAt(1);
					likeListIcon.setImageDrawable(null);
					likeListIcon.setOnClickListener(null);
					relativeLayout.setVisibility(View.INVISIBLE);
					likeListIcon.setVisibility(View.INVISIBLE);
					likeListVerifyIcon.setVisibility(View.INVISIBLE);
				}
			}
			mLikeListIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * When offline, shows a toast and a retryable no-connection footer. Otherwise it uses cached
	 * comments only if caching is on, no refresh is pending and the cache belongs to this trackId.
	 * Failing that, it starts LoadCommentTask, unless a load is flagged or the previous task has
	 * not finished.
	 */
	final void updateSoundCommentsData() {
		if (!NetworkUtils.isNetworkAvaliable(mAppContext)) {
			showToast("连接网络失败");
			showFooterView(FooterState.NO_CONNECTION, mListView, mFootView);
		} else {
			if (mEnableCache && !mNeedUpdate) {
				CommentModelList list = CacheManager.getSoundComments(mContext);
				if (list != null && list.trackId == mSoundInfo.trackId) {
					mCommentList = list;
					mPageId = list.pageId;
					mComments.clear();
					mComments.addAll(list.list);
					mCommentAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
					showFooterView(FooterState.HIDE_ALL, mListView, mFootView);
					mNeedUpdate = false;
					return;
				}
			}

			if (!mIsLoading
					&& (mLoadCommentTask == null || mLoadCommentTask.getStatus() == AsyncTask.Status.FINISHED)) {
				mLoadCommentTask = new LoadCommentTask();
				mLoadCommentTask.myexec();
			}
		}
	}

	/**
	 * Same cache-then-network pattern as the comments. The cache counts only when its trackId
	 * matches the current sound, and a new task starts only after the previous one has finished.
	 */
	private void updateSoundLikeListData() {
		if (mEnableCache && !mNeedUpdate) {
			SoundLikeListModel result = CacheManager
					.getSoundLikeList(mContext);
			if (result != null && result.trackId == mSoundInfo.trackId) {
				mSoundLikeList = result;
				updateLikeListBar();
				return;
			}
		}

		if (mLoadLikeListTask == null
				|| mLoadLikeListTask.getStatus() == AsyncTask.Status.FINISHED) {
			mLoadLikeListTask = new LoadLikeListTask();
			mLoadLikeListTask.myexec();
		}
	}


	/**
	 * Same cache-then-network pattern as the comments. A cache hit goes straight to
	 * updateOwnerInfoBar, skipping the playlist logic that runs after a network load.
	 */
	private void updateSoundDetailData() {
		if (mEnableCache && !mNeedUpdate) {
			SoundInfoDetail result = CacheManager.getSoundDetail(mContext);
			if (result != null && result.trackId == mSoundInfo.trackId) {
				mSoundInfoDetail = result;
				updateOwnerInfoBar();
				return;
			}
		}

		if (mLoadSoundDetailTask == null
				|| mLoadSoundDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
			mLoadSoundDetailTask = new LoadSoundDetailTask();
			mLoadSoundDetailTask.myexec();
		}
	}

	/**
	 * Opens another user's space through the base class's startFragment, passing the uid as
	 * "toUid".
	 */
	final void gotoHomePage(long uid) {
		Bundle bundle = new Bundle();
		bundle.putLong("toUid", uid);
		startFragment(OtherSpaceFragment.class, bundle);
	}

	/**
	 * Every listener receives this fragment, so each handler can reach shared fields. Most views
	 * are null-checked. mFootView is not, which is why initListFootView must run first.
	 */
	private void initLisnteners() {
		mContentView.findViewById(R.id.overlay).setOnClickListener(
				new EmotionDismissClickListener(this));

		if (mListView != null) {
			mListView.setOnItemClickListener(new CommentItemClickListener(this));
			mListView
					.setOnRefreshListener(new PullRefreshListener(this));
			mListView.setOnScrollListener(new CommentScrollListener(this));
		}

		mFootView.setOnClickListener(new LoadMoreClickListener(this));
		if (mSeekBar != null) {
			mSeekBar.setProgressNumberFormat(new ProgressFormatter(this));
			mSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		}

		if (mPlayModeBtn != null) {
			mPlayModeBtn.setOnClickListener(new PlayHistoryClickListener(this));
		}
		if (mPreSoundBtn != null) {
			mPreSoundBtn.setOnClickListener(new PrevClickListener(this));
		}
		if (mPlayOrPauseBtn != null) {
			mPlayOrPauseBtn.setOnClickListener(new PlayPauseClickListener(this));
		}
		if (mNextSoundBtn != null) {
			mNextSoundBtn.setOnClickListener(new NextClickListener(this));
		}

		if (mFollowContainer != null) {
			mFollowContainer.setOnClickListener(new FollowUserClickListener(this));
		}

		if (mLikeBtn != null) {
			mLikeBtn.setOnClickListener(new LikeClickListener(this));
		}
		if (mSoundOwnerIcon != null) {
			mSoundOwnerIcon.setOnClickListener(new OwnerHomeClickListener(this));
		}
		if (mOwnerClickArea != null) {
			mOwnerClickArea.setOnClickListener(new UploaderHomeClickListener(this));
		}
		if (mActivityName != null) {
			mActivityName.setOnClickListener(new ActivityWebClickListener(this));
		}
		if (mAlbumSummary != null) {
			mAlbumSummary.setOnClickListener(new SoundDetailClickListener(this));
		}
		if (mAlbumSummary != null) {
			mOwnerSummary.setOnClickListener(new SoundDetailEntryClickListener(this));
		}
		
		if(mDownloadBtn != null){
			mDownloadBtn.setOnClickListener(new DownloadClickListener(this));
		}

		if (mTransmitBtn != null) {
			mTransmitBtn.setOnClickListener(new ForwardCommentClickListener(this));
		}
		if (mShareBtn != null) {
			mShareBtn.setOnClickListener(new ShareClickListener(this));
		}
		if (mCommentBtn != null) {
			mCommentBtn.setOnClickListener(new CommentClickListener(this));
		}
		if (mMoreBtn != null) {
			mMoreBtn.setOnClickListener(new MoreClickListener(this));
		}
	}
	
	/**
	 * Shows the downloaded label whenever the track is anywhere in the download list, whether
	 * finished or still queued.
	 */
	private void updateDownloadBtnStatus(long trackId){
		if(DownloadHandler.getInstance(getActivity()).isInDownloadList(trackId)){
			mDownloadBtn.setText(R.string.downloaded);
		}else{
			mDownloadBtn.setText(R.string.download);
		}
	}

	/**
	 * Opens the sound info screen. Extras come from the loaded detail when it is available.
	 * Otherwise they come from the basic sound info, with empty tags, intro and lyric.
	 */
	final void gotoSoundDetailPage() {
		if (!NetworkUtils.isNetworkAvaliable(mAppContext)) {
			showToast("连接网络失败");
		} else {
			if (mSoundInfo != null) {
				Intent intent = new Intent(mContext, SoundInfoActivity.class);
				if (mSoundInfoDetail != null) {
					intent.putExtra("AlbumTitle", mSoundInfoDetail.albumTitle);
					intent.putExtra("Creator", mSoundInfoDetail.userInfo.nickname);
					intent.putExtra("AlbumTags", mSoundInfoDetail.tags);
					intent.putExtra("AlbumIntro", mSoundInfoDetail.intro);
					intent.putExtra("Lrc", mSoundInfoDetail.lyric);
				}else if(mSoundInfo != null){
					intent.putExtra("AlbumTitle",mSoundInfo.albumName);
					intent.putExtra("Creator", mSoundInfo.nickname);
					intent.putExtra("AlbumTags","");
					intent.putExtra("AlbumIntro","");
					intent.putExtra("Lrc", "");
				}
				
				else {
					intent.putExtra("TrackId", mSoundInfo.trackId);
				}

				startActivity(intent);
			}

		}
	}

	/**
	 * 设置播放文件为手机来电铃声
	 */
	final void doSetCallingRingtone() {
		// The stored ringtone is reused only when it belongs to this track and its file exists.
		// The file is named after the track id in the ringtone directory; for example, track 12345
		// maps to "12345.mp3". In every other case the download dialog opens. The new-feature flag
		// for ringtones is saved on every call.
		SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil
				.getInstance(mContext);
		long trackId = preferencesUtil
				.getLong("calling_ringtone_trackid");
		preferencesUtil.saveBoolean("new_feature_ringtone", true);
		if (trackId == mSoundInfo.trackId) {
			File ringtoneFile = new File(StorageUtils.getRingtoneDir(),
					String.valueOf(trackId) + ".mp3");
			if (!ringtoneFile.exists()) {
				doStartDownloadRingtone();
			} else {
				RingtoneUtil.setMyRingtone(getActivity(), Uri
						.fromFile(ringtoneFile).toString(), RingtoneUtil
						.buildMediaInfo(mSoundInfo.title, "听海铃声",
								mSoundInfo.nickname));
				Toast.makeText(getActivity(),
						"已將\"" + mSoundInfo.title + "\"设为手机铃声",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			doStartDownloadRingtone();
		}
	}

	private void doStartDownloadRingtone() {
		CallingRingtoneDownloadDialog dialog = new CallingRingtoneDownloadDialog(
				getActivity());
		dialog.setDownloadInfo(mSoundInfo);
		dialog.show();
	}

	/**
	 * Rewrites the three alarm-ringtone preferences only when at least one of them differs from
	 * the task's location, URL or title. When one differs, all three are written together so they
	 * stay consistent.
	 */
	private void doSetAlarm(DownloadTask task) {

		SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil
				.getInstance(mContext);
		String alarmRingtoneLoc = preferencesUtil
				.getString("alarm_ringtone_location");
		String alarmRingtoneUrl = preferencesUtil
				.getString("alarm_ringtone_download_url");
		String alarmRingtoneTitle = preferencesUtil
				.getString("alarm_ringtone_title");

		if (!isStrEquals(alarmRingtoneLoc, task.downloadLocation)
				|| !isStrEquals(alarmRingtoneUrl, task.downLoadUrl)
				|| !isStrEquals(alarmRingtoneTitle, task.title)) {
			preferencesUtil.saveString(
					"alarm_ringtone_location",
					task.downloadLocation);
			preferencesUtil.saveString(
					"alarm_ringtone_download_url",
					task.downLoadUrl);
			preferencesUtil.saveString(
					"alarm_ringtone_title", task.title);
		}
	}

	/**
	 * Null-aware string equality: two nulls count as equal, and null against any string, even an
	 * empty one, counts as unequal.
	 */
	private boolean isStrEquals(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		}

		if (str2 == null) {
			return false;
		}

		return str1.equals(str2);
	}

	/**
	 * Maps the stored play mode to a formatted label: 0, 1 and 2 get their own labels, and any
	 * other stored value, including 3, falls to the default label. A missing preference reads as
	 * 0.
	 */
	final String getPlayModeStr() {
		String result;
		int playmode = SharedPreferencesUtil.getInstance(mAppContext).getInt(
				"play_mode", 0);
		switch (playmode) {
		case 0:
			result = getResources().getString(R.string.str_play_mode, "顺序");
			break;
		case 1:
			result = getResources().getString(R.string.str_play_mode, "单曲");
			break;
		case 2:
			result = getResources().getString(R.string.str_play_mode, "随机");
			break;
		default:
			result = getResources().getString(R.string.str_play_mode, "循环");
			break;
		}
		return result;
	}

	/**
	 * 加载缓存的分享设置
	 */
	final void loadDefaultShareSetting() {
		// Restores share toggles from the last saved server JSON. A null string yields one default
		// entry, whose thirdparty id 0 matches no toggle.
		String jsonStr = SharedPreferencesUtil.getInstance(mContext)
				.getString("share_setting");
		parseData(jsonStr);
		refreshShareSetting();
	}
	
	/**
	 * Unliking asks for confirmation first, and the dialog's listener receives the sound and the
	 * actualLike flag. Liking starts LikeTask at once with shareFlag true and the current
	 * favorited state, which LikeTask inverts before sending.
	 */
	final void doLikeAction(boolean actualLike,SoundInfo soundInfo) {
		if (soundInfo.is_favorited) {

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("确定要取消赞吗？")
					.setPositiveButton("确定", new ConfirmUnlikeClickListener(this, soundInfo, actualLike))
					.setNegativeButton("取消", new CancelClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			ToolUtil.onEvent(mContext, "Nowplaying_Follow");
			mLikeTask = new LikeTask();
			mLikeTask.myexec(soundInfo.trackId, true, soundInfo.is_favorited,
					actualLike);
		}
	}
	
	/**
	 * Defaults to true until saveFirstLike stores false, which happens after LikeTask's sync step.
	 */
	final boolean isFirstLike() {
		return SharedPreferencesUtil.getInstance(mAppContext).getBoolean(
					"isFirstLike", true);
	}

	/**
	 * Switches the follow button's text, background and icon between the followed and not-followed
	 * looks.
	 */
	final void setConcernBtnStatus(boolean isFollowed) {
		if (isFollowed) {
			mFollow.setText(R.string.concerned);
			mFollowContainer.setBackgroundResource(R.drawable.follow_btn_on_bg);
			mFollowIcon.setVisibility(View.GONE);
		} else {
			mFollow.setText(R.string.concern);
			mFollowContainer.setBackgroundResource(R.drawable.follow_btn_off_bg);
			mFollowIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the current follow state from the view's Boolean tag, which updateOwnerInfoBar sets;
	 * with no Boolean tag it does nothing. A logged-out user is sent to login instead. Unfollowing
	 * asks for confirmation, while following sends the request immediately.
	 */
	final void followUser(long uid, View followBtn) {
		if (!NetworkUtils.isNetworkAvaliable(mAppContext)) {
			showToast("连接网络失败");
			setConcernBtnStatus(mSoundInfo.is_favorited);
		} else {
			if (followBtn.getTag() == null || !(followBtn.getTag() instanceof Boolean)) {
				return;
			}

			boolean isFollowed = (Boolean) followBtn.getTag();
			if (UserInfoMannage.hasLogined()) {
				ToolUtil.onEvent(mContext, "Account_Follow");

				if (isFollowed) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示:");
					builder.setMessage("确定要取消关注？");
					builder.setPositiveButton("确定", new ConfirmUnfollowClickListener(this,uid, isFollowed, followBtn));
					builder.setNegativeButton("取消", new CancelUnfollowClickListener(this,followBtn));
					builder.show();
				} else {
					setFollowRequest(uid, isFollowed, followBtn);
				}
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		}
	}

	/**
	 * Each call starts a fresh FollowRequestTask. No task reference is kept, so repeated taps can
	 * send overlapping requests.
	 */
	final void setFollowRequest(long uid, boolean isFollowed, View followBtn) {
		new FollowRequestTask(this, uid, isFollowed, followBtn).myexec();
	}

	/**
	 * Inflates the list header and caches every header view in fields for later updates. It ends
	 * by setting mIsChangeForAd, so the first initAdData call after creation requests ads.
	 */
	private void initPlayerHeader() {
		View header = View.inflate(mContext, R.layout.play_detail, null);

		mAdImageView = (ImageView) header.findViewById(R.id.ad_img);

		ViewGroup coverBaseTop = (ViewGroup) header.findViewById(R.id.cover_section);
		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		int height = mContext.getResources().getDisplayMetrics().heightPixels;

		ViewGroup.LayoutParams lParams = coverBaseTop.getLayoutParams();
		// The cover section fills the screen height minus 146dp. For example, a 1920px-tall screen
		// at density 3 loses 438px, leaving 1482px.
		lParams.height = height - Utilities.dip2px(mContext, 146);
		coverBaseTop.setLayoutParams(lParams);

		mPlayListBtn = (ImageView) header.findViewById(R.id.play_list);

		View coverContainer = header.findViewById(R.id.sound_cover_section);
		mSoundCover = (ImageView) header.findViewById(R.id.sound_cover);
		mSoundCover.setTag(R.id.img_load_istran, true);
		mSoundCover.getViewTreeObserver().addOnPreDrawListener(
				new CoverPreDrawListener(this, width, coverContainer));
		mBlurCoverBg = (BlurableImageView) header.findViewById(R.id.blur_cover);
		mBlurCoverBg.setTag(R.id.blur_lightness, 0);
		// Starts with the same solid color that setBlurBackground falls back to, so the background
		// is never empty before a cover loads.
		mBlurCoverBg.setBackgroundColor(Color.parseColor("#b3202332"));
		mBlurCoverBg.setTag(R.id.blur_image, true);
		mSoundTitle = (TextView) header.findViewById(R.id.sound_title);
		mExitTimerBtn = (ImageView) header.findViewById(R.id.exit_timer);
		mPlayCount = (TextView) header.findViewById(R.id.play_count);
		mPlayModeBtn = (TextView) header.findViewById(R.id.play_mode);
		mPreSoundBtn = (ImageView) header.findViewById(R.id.preced_btn);
		mPlayOrPauseBtn = (Button) header.findViewById(R.id.player_btn);
		mNextSoundBtn = (ImageView) header.findViewById(R.id.next_btn);
		mLikeBtn = (TextView) header.findViewById(R.id.like_tv);
		mMovingTimeBar = (LinearLayout) header.findViewById(R.id.moving_time_bar);
		mProgressLabel = (TextView) header.findViewById(R.id.progress_label);
		mSeekBar = (MySeekBar) header.findViewById(R.id.play_progress_bar);
		mWaittingProgressBar = (ProgressBar) header.findViewById(R.id.waitting_progressbar);
		mRightSpace = header.findViewById(R.id.right_seekbar_space);
		mShowShareToastTv = (TextView)findViewById(R.id.toast);
		mShowShareToastTv.setOnClickListener(new ToastClickListener(this));

		mOwnerInfoBar = (RelativeLayout) header.findViewById(R.id.owner_info_bar);
		mSoundOwnerIcon = (ImageView) header.findViewById(R.id.owner_icon);
		mOwnerClickArea = header.findViewById(R.id.owner_click_area);
		mSoundOwnerName = (TextView) header.findViewById(R.id.owner_name);
		mSoundOwnerFlag = (ImageView) header.findViewById(R.id.owner_station_flag);
		mSoundSourceType = (TextView) header.findViewById(R.id.source_type);
		mOwnerSoundCount = (TextView) header.findViewById(R.id.owner_sounds_number);
		mOwnerFunsCount = (TextView) header.findViewById(R.id.owner_funs_number);
		mOwnerSummary = (TextView) header.findViewById(R.id.owner_summary);
		mActivityName = (TextView) header.findViewById(R.id.activity_name);
		mOwnerPosition = (TextView) header.findViewById(R.id.owner_position);
		mFollow = (TextView) header.findViewById(R.id.concern_btn);
		mFollowIcon = (ImageView) header.findViewById(R.id.concern_icon);
		mFollowContainer = header.findViewById(R.id.concern_container);
		mAlbumSummary = (LinearLayout) header.findViewById(R.id.album_summary);
		mLikeListBar = (LinearLayout) header.findViewById(R.id.like_list_bar);
		mLikeListIcon = (LinearLayout) mLikeListBar
				.findViewById(R.id.like_list_icon);
		mTotalCommentCount = (TextView) mLikeListBar
				.findViewById(R.id.total_comment_count);
		mCommentLayout = (LinearLayout) mLikeListBar
				.findViewById(R.id.comment_layout);

		mLikeListMore = (ImageView) header.findViewById(R.id.like_list_bar_more);
		mLikeCountTag = (TextView) header.findViewById(R.id.like_count_tag);

		// Below API 11, the two spacers beside the seek bar are removed and the thumb offset is
		// zeroed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

			header.findViewById(R.id.left_seekbar_space)
					.setVisibility(View.GONE);
			header.findViewById(R.id.right_seekbar_space).setVisibility(
					View.GONE);
			mSeekBar.setThumbOffset(0);

		}

		// Added as a non-selectable header, so taps on it are not delivered as item clicks. Its
		// position is counted in the list's item indices.
		mListView.addHeaderView(header, null, false);
		markImageView(mBlurCoverBg);

		mPlayListBtn.setOnClickListener(new PlayListBtnClickListener(this));
		mExitTimerBtn.setOnClickListener(new ExitTimerClickListener(this));
		mLikeListMore.setOnClickListener(new LikeListMoreClickListener(this));
		mSoundCover.setOnClickListener(new SoundCoverClickListener(this));

		mIsChangeForAd = true;
	}

	/**
	 * Lists the timer operations from a string array resource. The choice is handled by
	 * TimerOperationListener, and the dialog is kept in a field.
	 */
	final void showOperationChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.timer_operation_title).setItems(
				R.array.timer_operations, new TimerOperationListener(this));
		mTimerOperaionsDialog = builder.create();
		mTimerOperaionsDialog.show();
	}

	/**
	 * BIND_AUTO_CREATE starts the service if it is not running. The connection object receives the
	 * service once bound.
	 */
	private void doBindService() {
		Intent intent = new Intent(mContext, LocalMediaService.class);
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinding happens only while mIsBound is true. It is then cleared, so repeated calls do not
	 * unbind twice, which would throw for a connection that is not registered.
	 */
	private void doUnbindService() {
		if (mIsBound) {
			mContext.unbindService(mConnection);
			mIsBound = false;
		}
	}

	/**
	 * Switches to the pause look only when the service reports state 4. Every other state leaves
	 * the button as it was. The play look is set by onPlayPaused and onPlayCompleted.
	 */
	final void updatePlayPauseSwitchButton() {
		if (this != null && isAdded()) {
			if (mBoundService != null && mBoundService.getMediaPlayerState() == 4) {
				mPlayOrPauseBtn.setBackgroundResource(R.drawable.pause_selector_transparent);
			}
		}
	}

	/**
	 * Album id 0 hides the playlist button and passes true to the drawer's
	 * disallowInterceptTouchEvent; any other album id shows the button and passes false. Counts of
	 * zero hide the play-count and comment labels rather than showing 0.
	 */
	private void updateSoundInfoBar() {
		if (mSoundInfo != null) {
			if (mSoundInfo.albumId != 0) {
				mPlayListBtn.setVisibility(View.VISIBLE);
				mContentView.disallowInterceptTouchEvent(false);
			} else {
				mPlayListBtn.setVisibility(View.INVISIBLE);
				mContentView.disallowInterceptTouchEvent(true);
			}
			if (mSoundInfo != null && Utilities.isNotBlank(mSoundInfo.title)) {
				mSoundTitle.setText(mSoundInfo.title);
			} else {
				mSoundTitle.setText("正在播放");
			}

			if (mSoundInfo.plays_counts > 0) {
				mPlayCount.setVisibility(View.VISIBLE);
				mPlayCount.setText(StringUtil.getFriendlyNumStr(mSoundInfo.plays_counts));
			} else {
				mPlayCount.setVisibility(View.GONE);
			}
			if (mLikeCountTag != null) {
				mLikeCountTag.setText(StringUtil.getFriendlyNumStr(mSoundInfo.favorites_counts));
			}

			if (mSoundInfo.comments_counts > 0) {
				mCommentLayout.setVisibility(View.VISIBLE);
				mTotalCommentCount.setText(mSoundInfo.comments_counts + "条评论");
			} else {
				mCommentLayout.setVisibility(View.GONE);
			}

			if (mSoundInfo.is_favorited) {
				mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_on, 0, 0);
			} else {
				mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_off, 0, 0);
			}
		}

	}

	/**
	 * Blurred covers are cached in memory under the image URL plus "/blur". A cache hit is shown
	 * directly, and a BitmapDrawable is blurred. A TransitionDrawable, as produced by fading image
	 * loads, is blurred from its top layer when that layer is a bitmap. Anything else falls back
	 * to a solid color with the resource URL cleared.
	 */
	final void setBlurBackground(String imgUrl, Drawable drawable) {
		Bitmap bitmap = ImageManager2.from(mAppContext).getFromMemCache(imgUrl + "/blur");
		if (bitmap != null) {
			mBlurCoverBg.setImageBitmap(bitmap);
		} else if (drawable != null && drawable instanceof BitmapDrawable) {
			mBlurCoverBg.blur(drawable, imgUrl + "/blur", true);
		} else {
			// 渐变图片取最上层的位图进行模糊
			if (drawable instanceof TransitionDrawable) {
				TransitionDrawable d = (TransitionDrawable) drawable;
				Drawable last = d.getDrawable(d.getNumberOfLayers() - 1);
				if (last instanceof BitmapDrawable) {
					mBlurCoverBg.blur(last, imgUrl + "/blur", true);
					return;
				}
			}
			mBlurCoverBg.setImageDrawable(new ColorDrawable(Color.parseColor("#b3202332")));
			mBlurCoverBg.setResourceUrl(null);
		}
	}

	private void updatePlayControlBar() {
		updateControlButtons();
		updateLikeView();
		updateSeekBarView();
	}

	/**
	 * Enables prev and next from the current index within the manager's list. For example, with a
	 * size of 5: index 0 gives prev off and next on, index 4 gives next off and prev on, and index
	 * 2 enables both. With a size of 1 and index 0, both are off.
	 */
	final void updateControlButtons() {
		int curIndex = PlayListControl.getPlayListManager().curIndex;
		int duration = PlayListControl.getPlayListManager().getSize();
		if (curIndex == 0) {
			mPreSoundBtn.setEnabled(false);
			if (duration == 1) {
				mNextSoundBtn.setEnabled(false);
			} else {
				mNextSoundBtn.setEnabled(true);
			}
		} else if (curIndex == duration - 1) {
			mNextSoundBtn.setEnabled(false);
			if (curIndex > 0) {
				mPreSoundBtn.setEnabled(true);
			} else {
				mPreSoundBtn.setEnabled(false);
			}
		} else {
			mPreSoundBtn.setEnabled(true);
			mNextSoundBtn.setEnabled(true);
		}

		updatePlayPauseSwitchButton();
	}

	/**
	 * Skips list type 1 and logged-out users, calling initPlayerProgressBar only for the remaining
	 * cases.
	 */
	private void updateSeekBarView() {
		if (PlayListControl.getPlayListManager().listType != 1 && UserInfoMannage.hasLogined()) {
			initPlayerProgressBar();
		}
	}
	
	/**
	 * Mirrors getPlayModeStr's stored values, but gives mode 3 its own icon. Unknown values show
	 * the list-mode look.
	 */
	private void updateModeView() {
		int playmode = SharedPreferencesUtil.getInstance(mAppContext).getInt("play_mode", 0);

		switch (playmode) {
		case 0:
			mPlayModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_mode_list_on, 0, 0);
			mPlayModeBtn.setText(R.string.label_play_mode_list);
			break;
		case 1:
			mPlayModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_mode_single_on, 0, 0);
			mPlayModeBtn.setText(R.string.label_play_mode_single);
			break;
		case 2:
			mPlayModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_mode_random_on, 0, 0);
			mPlayModeBtn.setText(R.string.label_play_mode_random);
			break;
		case 3:
			mPlayModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_mode_loop_on, 0, 0);
			mPlayModeBtn.setText(R.string.label_play_mode_loop);
			break;
		default:
			mPlayModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_mode_list_on, 0, 0);
			mPlayModeBtn.setText(R.string.label_play_mode_list);
			break;
		}
	}
	
	/**
	 * Runs on every UI refresh. likeCount therefore also grows on refreshes of an already-liked
	 * track, not only on fresh likes. A toast shows when the count is a multiple of 5 and
	 * isDoLikeForToast is set. For example, counts 0 and 5 toast; 1 through 4 do not.
	 */
	private void updateLikeView() {
		if (mSoundInfo != null && mSoundInfo.is_favorited) {
			mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.bg_like_btn_on, 0, 0);
			if(likeCount % 5 == 0 && isDoLikeForToast == true){
				likeCount = 0;
				showShareToast();
			}
			likeCount++;
			isDoLikeForToast = false;
		} else {
			mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.bg_like_btn_off, 0, 0);
		}
	}
	
	/**
	 * The share toast hides itself through ShareToastRunnable, posted for 10 seconds later on the
	 * toast view itself.
	 */
	private void showShareToast(){
		mShowShareToastTv.setVisibility(View.VISIBLE);
		mShowShareToastTv.postDelayed(new ShareToastRunnable(this), 10 * 1000);
	}
	
	private void closeShareToast(){
		mShowShareToastTv.setVisibility(View.GONE);
	}

	/**
	 * If playback moved on while the fragment was away, the screen is rebuilt through
	 * onSoundChanged with isResume true, which leaves seeking enabled. Otherwise ads are refreshed
	 * and rotation restarts only if ads were already loaded. The title runnable is posted one
	 * second after resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mSoundTitle != null) {
			mSoundTitle.postDelayed(new ResumeTitleRunnable(this), 1000);
		}

		if (mSoundInfo != null) {
			if (!mSoundInfo.equals(PlayListControl.getPlayListManager().getCurSound())) {
				onSoundChanged(PlayListControl.getPlayListManager().curIndex, true);
			} else {
				if (mIsShowAds) {
					initAdData();
					mIsStopSwapAd = false;
					if (mCommTopAdList != null && mCommTopAdList.size() > 0) {
						startAutoSwapAds();
					}
				} else {
					removeAdsHeader();
				}
			}
		}
	}

	/**
	 * Rotation stops before the base pause, so no swap fires while the screen is paused. The
	 * title's selected state, which the resume runnable handles, is cleared.
	 */
	@Override
	public void onPause() {
		stopAutoSwapAds();

		super.onPause();
		mSoundTitle.setSelected(false);
	}

	/**
	 * Stops rotation and empties the ad container's children. The views are removed rather than
	 * hidden, so later calls that show the ad affect detached views.
	 */
	final void removeAdsHeader() {
		stopAutoSwapAds();
		adLayout.removeAllViews();
	}

	final void startAutoSwapAds() {
		mIsStopSwapAd = false;
		if (handlerCount <= 0) {
			handlerCount++;
			mHandler.postDelayed(mAutoSwapAdsTask, ADS_SWAP_TIME);
		}
	}

	final void stopAutoSwapAds() {
		mIsStopSwapAd = true;
		handlerCount = 0;
		mHandler.removeCallbacks(mAutoSwapAdsTask);
	}

	/**
	 * Does nothing without a current sound. Online, it starts the three network loads. Offline, it
	 * shows the manager's playlist and loads the cover from the basic sound info. mNeedUpdate is
	 * cleared only after the loads have read it.
	 */
	final void updateUI() {
		if (mSoundInfo != null) {
			updateSoundInfoBar();
			updatePlayControlBar();
			if (ToolUtil.isConnectToNetwork(getActivity())) {
				updateSoundDetailData();
				updateSoundLikeListData();
				updateSoundCommentsData();
			} else {
				if (PlayListControl.getPlayListManager().playlist != null
						&& PlayListControl.getPlayListManager().playlist.size() > 0) {
					notifyPlaylistChanged(PlayListControl.getPlayListManager().playlist);
				}
				updateSoundCoverImage(mSoundInfo.coverLarge);
			}

			mNeedUpdate = false;
		}
	}

	/**
	 * Fills the owner bar from the loaded detail. The comment count is hidden when detail is
	 * missing or the count is 0. An activity name replaces the summary line. The follow button is
	 * hidden when the logged-in user owns the sound or no user object exists. Otherwise its tag
	 * records the follow state that followUser reads.
	 */
	private void updateOwnerInfoBar() {
		if (mSoundInfoDetail != null && mSoundInfoDetail.comments > 0) {
			mCommentLayout.setVisibility(View.VISIBLE);
			mTotalCommentCount.setText(mSoundInfoDetail.comments + "条评论");
		} else {
			mCommentLayout.setVisibility(View.GONE);
		}

		if (mSoundInfoDetail != null) {
			updateSoundCoverImage(mSoundInfoDetail.coverLarge);

			if (mSoundInfoDetail.userInfo.isVerified) {
				mSoundOwnerFlag.setVisibility(View.VISIBLE);
			} else {
				mSoundOwnerFlag.setVisibility(View.GONE);
			}
			String sourcType = mSoundInfoDetail.userSource == 1 ? "原创" : "采集";

			mSoundOwnerName.setText(mSoundInfoDetail.userInfo.nickname);
			mSoundSourceType.setText(sourcType);
			mSoundOwnerIcon.setTag(R.id.default_in_src, true);
			ImageManager2.from(mAppContext).displayImage(mSoundOwnerIcon,
					mSoundInfoDetail.userInfo.smallLogo,
					R.drawable.image_default_01);

			mOwnerSoundCount.setText(StringUtil
					.getFriendlyNumStr(mSoundInfoDetail.userInfo.tracks));
			mOwnerFunsCount.setText(StringUtil
					.getFriendlyNumStr(mSoundInfoDetail.userInfo.followers));
			mOwnerPosition.setText(mSoundInfoDetail.userInfo.personDescribe);

			if (TextUtils.isEmpty(mSoundInfoDetail.activityName)) {
				mOwnerSummary
						.setText((Utilities.isBlank(mSoundInfoDetail.intro) ? mSoundInfo.title
								: mSoundInfoDetail.intro));
				mOwnerSummary.setVisibility(View.VISIBLE);
				mActivityName.setVisibility(View.GONE);
			} else {
				mOwnerSummary.setVisibility(View.GONE);
				mActivityName.setText("#" + mSoundInfoDetail.activityName);
				mActivityName.setVisibility(View.VISIBLE);
			}

			LoginInfoModel currentUser = UserInfoMannage.getInstance().getUser();
			if (UserInfoMannage.hasLogined() && (currentUser == null || currentUser.uid == mSoundInfoDetail.uid)) {
				mFollowContainer.setVisibility(View.INVISIBLE);
			} else {
				mFollowContainer.setVisibility(View.VISIBLE);
				setConcernBtnStatus(mSoundInfoDetail.userInfo.isFollowed);
				mFollowContainer.setTag(mSoundInfoDetail.userInfo.isFollowed ? true: false);
			}

		}
	}

	/**
	 * Loads the cover with fading, no placeholder and a fallback image on error. The load callback
	 * receives the result. A blank URL shows the default cover and clears the view's tag.
	 */
	private void updateSoundCoverImage(String coverUrl) {
		if (Utilities.isNotBlank(coverUrl)) {
			ImageManager2.Options options = new ImageManager2.Options();
			options.fadeAlways = true;
			options.noPlaceholder = true;
			options.errorResId = R.drawable.default_album_cover;
			ImageManager2.from(mAppContext).displayImage(mSoundCover,
					coverUrl, options,
					new CoverImageLoadCallback(this));
		} else {
			mSoundCover.setImageResource(R.drawable.image_default_l);
			mSoundCover.setTag(null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles back in priority order: the open pull-down panel first, then the image viewer, then
	 * the emotion input, which is closed and cleared along with its overlay. It returns false when
	 * none applied, so the caller performs its default action.
	 */
	@Override
	public boolean onBackPressed() {
		boolean handled = false;

		if (mContentView.isShowing()) {
			mContentView.closePullDownPanel();
			handled =  true;
		} else if (mImageViewer != null && mImageViewer.isShowing()) {
			mImageViewer.dismiss();
			handled = true;
		} else if(mEmotionSelector.getVisibility() == View.VISIBLE){
			mEmotionSelector.setVisibility(View.GONE);
			mEmotionSelector.setText("");
			mSyncBar.setVisibility(View.GONE);
			mBottomMenuBar.setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.overlay).setVisibility(View.GONE);
			handled = true;
		}
		return handled;

	}

	/**
	 * Sources without "http" in their path are treated as fully buffered. The max is synced to the
	 * service duration, and the secondary progress is set to max * percent / 100. For example, a
	 * 200000 ms track at 37% gives 74000. Lower percentages than the stored high-water mark are
	 * ignored.
	 */
	private synchronized void updateBufferingProgress(int percent) {
		if (PlayListControl.getPlayListManager().curPlaySrc != null && isAdded()) {

			if (!PlayListControl.getPlayListManager().curPlaySrc.contains("http")) {
				percent = 100;
			}

			if (percent >= mBufferPercent && mSeekBar != null && mSoundInfo != null) {

				if(mSeekBar.getMax() != LocalMediaService.getInstance().getDuration()){
					mSeekBar.setMax(LocalMediaService.getInstance().getDuration());
				}

				int bufferProgress = mSeekBar.getMax() * percent / 100;

				mSeekBar.setSecondaryProgress(bufferProgress);

				mBufferPercent = percent;

				if (percent == 100) {
					mRightSpace
							.setBackgroundColor(getResources().getColor(
									R.color.playerprogress_2_new));
				} else {
					mRightSpace
							.setBackgroundColor(getResources().getColor(
									R.color.playerprogress_3_new));
				}
			}
		}
	}

	/**
	 * 更新媒体播放器缓存进度
	 */
	public synchronized void initBufferingProgress() {
		// Pulls the current buffered percentage from the service singleton. When the service is
		// null, nothing happens.
		LocalMediaService mPlayService = LocalMediaService.getInstance();
		if (mPlayService != null) {
			int percent = mPlayService.getBufferredPercent();
			updateBufferingProgress(percent);
		}
	}

	/**
	 * Non-positive durations always show "00:00". Otherwise the cached text is reused, and it is
	 * computed only if blank.
	 */
	private String getDurationFormatText(int totalDuration) {
		String result;

		if (totalDuration <= 0) {
			result = "00:00";
		} else {
			if (Utilities.isBlank(mDurationFormatText)) {
				initDurationFormatText(totalDuration);
			}
			result = mDurationFormatText;
		}

		return result;
	}

	private void initPlayerProgressBar() {
		if (mSeekBar == null
				|| !SharedPreferencesUtil
						.getInstance(mContext)
						.getBoolean("historySwitch",
								true) || mSoundInfo == null
				|| PlayListControl.getPlayListManager() == null
				|| PlayListControl.getPlayListManager().details != null) {
			return;
		}
	}

	/**
	 * Converts milliseconds to seconds before formatting. For example, 185000 ms is passed as
	 * 185.0.
	 */
	private void initDurationFormatText(int totalDuration) {
		if (totalDuration > 0) {
			mDurationFormatText = ToolUtil.toTime(totalDuration / 1000f);

		}
	}

	/**
	 * 在运动条上显示的播放进度
	 */
	final void updateMoveTime(int newProgress, int totalDuration) {
		// Ignores negative or out-of-range values. The time label slides across the screen in
		// proportion to progress, with the padding computed as (screen width - label width) *
		// progress / duration. For example, 1080px, a 200px label and 30000 of 120000 give 220px.
		// The padding is skipped until the label has been measured.
		if (newProgress < 0 || totalDuration < 0 || newProgress > totalDuration) {
			return;
		}

		int width = ToolUtil.getScreenWidth(mContext);
		if (totalDuration > 0 && mMovingTimeBar != null && mProgressLabel != null) {
			mProgressLabel.setVisibility(View.VISIBLE);
			mProgressLabel.setText(ToolUtil.toTime(newProgress / 1000f) + "/"
					+ getDurationFormatText(totalDuration));
			if (mProgressLabel.getWidth() > 0) {
				mMovingTimeBar.setPadding(
						(int) ((width - mProgressLabel.getWidth()) * ((float) newProgress / (float) totalDuration)),
						0, 0, 0);
			}
		}
	}

	/**
	 * 更新媒体播放器播放进度
	 */
	public void updatePlayProgress(int newProgress, int totalDuration) {
		// Refreshes the buffer bar along with each progress tick, so buffering stays current even
		// without buffer callbacks.
		if (newProgress <= totalDuration && !mForbidProgressUpdate) {
			initBufferingProgress();
			updateProgress(newProgress, totalDuration);
		}
	}

	/**
	 * Ignores progress when no sound is set or the duration is not positive. Syncing the max first
	 * keeps progress on the same scale as the buffer bar.
	 */
	private void updateProgress(int newProgress, int totalDuration) {
		if (mSoundInfo == null || mSeekBar == null || totalDuration <= 0) {
			return;
		}

		if(mSeekBar.getMax() != LocalMediaService.getInstance().getDuration()){
			mSeekBar.setMax(LocalMediaService.getInstance().getDuration());
		}
		mSeekBar.setProgress(newProgress);
	}

	/**
	 * Shows the waiting spinner and disables seeking. It is paired with unForbidSeek through
	 * buffering, logo and play-start callbacks.
	 */
	final void forbidSeek() {
		if (mWaittingProgressBar != null) {
			mWaittingProgressBar.setVisibility(View.VISIBLE);
		}
		if (mSeekBar != null) {
			mSeekBar.setCanSeek(false);
		}
	}

	private void unForbidSeek() {
		if (mWaittingProgressBar != null) {
			mWaittingProgressBar.setVisibility(View.GONE);
		}
		if (mSeekBar != null) {
			mSeekBar.setCanSeek(true);
		}
	}

	/**
	 * Refreshes the sort button for the current list type and resets the adapter's sort mode and
	 * page to match.
	 */
	private void resetPlaylist() {
		setSortBtnStatus();
		if(mPlayListAdapter != null){
			mPlayListAdapter.resetSort();
		}
	}
	
	/**
	 * Type-1 lists show the default sort label. Others show ascending, matching StatusAdapter's
	 * starting sortMode of 2.
	 */
	private void setSortBtnStatus(){
		if (isSortedPlaylist()) {
			mSortBtn.setText(R.string.sort);
			mSortBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_default, 0, 0, 0);
		} else {
			mSortBtn.setText(R.string.sort_asc);
			mSortBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_asc, 0, 0, 0);
		}
	}

	/**
	 * The service callback path: rebuilds the screen with isResume false, then asks for ads for
	 * the new track.
	 */
	@Override
	public void onSoundChanged(int index) {
		onSoundChanged(index, false);
		initAdData();
	}

	/**
	 * Acts only when the fragment is attached, the index is non-negative and the current track id
	 * differs from the shown one. The previous album id is saved so that the detail load can
	 * decide whether the playlist must change. When offline while streaming, only a toast appears
	 * and the UI keeps its reset placeholders.
	 */
	public void onSoundChanged(int curIndex, boolean isResume) {
		mIsChangeForAd = true;

		SoundInfo currentSound = PlayListControl.getPlayListManager()
				.getCurSound();

		if (currentSound != null && this != null
				&& isAdded()
				&& (mSoundInfo == null || currentSound.trackId != mSoundInfo.trackId)
				&& curIndex >= 0) {
			if (mSoundInfo != null) {
				mPlayedSoundAlbumId = mSoundInfo.albumId;
			}

			mSoundInfoDetail = null;
			mSoundInfo = PlayListControl.getPlayListManager().getCurSound();

			restoreUiToDefault();

			mBufferPercent = 0;

			mNeedUpdate = true;
			mPageId = 1;
			if (mAppContext != null
					&& NetworkUtils.getNetType(mAppContext) == -1
					&& PlayListControl.getPlayListManager().curPlaySrc
							.contains("http")) {
				CustomToast.showToast(mAppContext, "网络不给力", 1000);
			} else {
				updateUI();
				if (!isResume) {
					forbidSeek();
				}
			}
		}
	}

	/**
	 * Applies like changes for the track on screen only. The temporary mNeedUpdate forces
	 * updateSoundLikeListData to bypass the cache, and mNeedUpdate is cleared straight after.
	 */
	@Override
	public void onSoundInfoChanged(int curIndex, SoundInfo curSound) {
		if (mContext != null
				&& isAdded()
				&& mSoundInfo != null && curSound != null
				&& curSound.trackId == mSoundInfo.trackId) {
			if (mLikeBtn != null) {
				if (curSound.is_favorited) {
					mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.bg_like_btn_on, 0, 0);
					mSoundInfo.is_favorited = true;
					mSoundInfo.favorites_counts = curSound.favorites_counts;
				} else {
					mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.bg_like_btn_off, 0, 0);
					mSoundInfo.is_favorited = false;
					mSoundInfo.favorites_counts = curSound.favorites_counts;
				}
				if (mLikeCountTag != null) {
					mLikeCountTag.setText(""
							+ mSoundInfo.favorites_counts);
				}

			}

			mNeedUpdate = true;

			if (ToolUtil.isConnectToNetwork(getActivity())) {
				updateSoundLikeListData();
			}
			mNeedUpdate = false;
		}
	}

	@Override
	public void onPlayCanceled() {
		if (this != null && !isAdded()) {
			return;
		}
	}

	/**
	 * Caches the formatted duration once the player knows it and hides the waiting spinner.
	 * Seeking is re-enabled later, by onPlayStarted.
	 */
	@Override
	public void onSoundPrepared(int totalDuration) {
		if (this != null && isAdded()) {
			initDurationFormatText(totalDuration);
			if (mWaittingProgressBar != null) {
				mWaittingProgressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPlayStarted() {
		Logger.log("dl_seek", "==============onPlayStarted");
		if (this != null && isAdded()) {
			mPlayOrPauseBtn
					.setBackgroundResource(R.drawable.pause_selector_transparent);
			unForbidSeek();
		}
	}

	@Override
	public void onPlayPaused() {
		if (this != null && isAdded()) {
			mPlayOrPauseBtn
					.setBackgroundResource(R.drawable.play_selector_transparent);
		}
	}

	@Override
	public void onPlayCompleted() {
		if (this != null && isAdded()) {
			mPlayOrPauseBtn
					.setBackgroundResource(R.drawable.play_selector_transparent);
		}
	}

	@Override
	public void onBufferUpdated(int percent) {
		if (this != null && isAdded()) {
			updateBufferingProgress(percent);
		}
	}

	@Override
	public void onPlayProgressUpdate(int newProgress, int totalDuration) {
		if (this != null && isAdded()) {
			updatePlayProgress(newProgress, totalDuration);
		}
	}

	/**
	 * Seeking is blocked while buffering and allowed again when buffering ends.
	 */
	@Override
	public void onPlayerBuffering(boolean isBuffering) {
		if (this != null && isAdded()) {
			if (isBuffering) {
				forbidSeek();
			} else {
				unForbidSeek();
			}
		}
	}

	/**
	 * Seeking stays blocked from the start of the logo clip until onLogoPlayFinished.
	 */
	@Override
	public void onStartPlayLogo() {
		forbidSeek();
	}

	@Override
	public void onLogoPlayFinished() {
		unForbidSeek();
	}

	/**
	 * Removes both listener registrations before unbinding, so no service callback reaches a
	 * destroyed view. removeOnGlobalLayoutListener exists from API 16, so older devices use the
	 * deprecated name.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onDestroyView() {
		if (mBoundService != null) {
			mBoundService.removeOnPlayerUpdateListener(this);
			mBoundService.removeOnPlayServiceUpdateListener(this);
		}
		doUnbindService();

		// Cached data is written only when caching is on and a refresh was pending. The comment
		// list saved includes the comments gathered across pages.
		if (mEnableCache && mNeedUpdate) {
			CacheManager.saveSoundDetail(mContext, mSoundInfoDetail);
			CacheManager.saveSoundLikeList(mContext, mSoundLikeList);
			mCommentList.list = mComments;
			CacheManager.saveSoundComments(mContext, mCommentList);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(
					this);
		} else {
			mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(
					this);
		}
		super.onDestroyView();
	}

	private void saveFirstLike() {
		SharedPreferencesUtil.getInstance(mAppContext).saveBoolean(
				"isFirstLike", false);
	}

	/**
	 * Each doShare* method sets its share flag and swaps its icon and check mark together, so flag
	 * and UI stay in step.
	 */
	final void doShareSina(boolean isShare) {
		if (isShare) {
			mIsShareSina = true;
			mBindSinaImg.setImageResource(R.drawable.sina_weibo_bind);
			mIsBindSinaImg.setVisibility(View.VISIBLE);
		} else {
			mIsShareSina = false;
			mBindSinaImg.setImageResource(R.drawable.sina_weibo_unbind);
			mIsBindSinaImg.setVisibility(View.INVISIBLE);
		}
	}

	final void doShareQQ(boolean isShare) {
		if (isShare) {
			mIsShareQQ = true;
			mBindTqqImg.setImageResource(R.drawable.tencent_weibo_bind);
			mIsBindTqqImg.setVisibility(View.VISIBLE);
		} else {
			mIsShareQQ = false;
			mBindTqqImg.setImageResource(R.drawable.tencent_weibo_unbind);
			mIsBindTqqImg.setVisibility(View.INVISIBLE);
		}
	}

	final void doShareRenn(boolean isShare) {
		if (isShare) {
			mIsShareRenn = true;
			mBindRennImg.setImageResource(R.drawable.renn_weibo_bind);
			mIsBindRennImg.setVisibility(View.VISIBLE);
		} else {
			mIsShareRenn = false;
			mBindRennImg.setImageResource(R.drawable.renn_weibo_unbind);
			mIsBindRennImg.setVisibility(View.INVISIBLE);
		}
	}

	final void doShareQzone(boolean isShare) {
		if (isShare) {
			mIsShareQZone = true;
			mBindQzoneImg.setImageResource(R.drawable.qzone_bind);
			mIsBindQzoneImg.setVisibility(View.VISIBLE);
		} else {
			mIsShareQZone = false;
			mBindQzoneImg.setImageResource(R.drawable.qzone_unbind);
			mIsBindQzoneImg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Comments use each target's webComment setting, while any other comment type uses relay.
	 * Target id 2 covers two services, told apart by thirdpartyName. Ids other than 1, 2 and 3 are
	 * ignored.
	 */
	private void refreshShareSetting() {
		if (mShareSettingList != null && mShareSettingList.size() > 0) {
			for (ShareSettingModel setting : mShareSettingList) {
				boolean isShare;
				// 评论使用评论同步设置，其余使用转采同步设置
				switch (mCommentType) {
				case 1:
					isShare = setting.webComment;
					break;
				default:
					isShare = setting.relay;
					break;
				}
				switch (setting.thirdpartyId) {
				case 1:
					doShareSina(isShare);
					break;
				case 2:
					if (setting.thirdpartyName.equals("tQQ")) {
						doShareQQ(isShare);
					}
					if (setting.thirdpartyName.equals("qzone")) {
						doShareQzone(isShare);
					}
					break;
				case 3:
					doShareRenn(isShare);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Expects a JSON object whose "data" field is an array of settings. A parse failure leaves the
	 * previous list unchanged. A null string installs one default entry with every option on.
	 */
	private void parseData(String jsonStr) {
		if (jsonStr != null) {
			try {
				mShareSettingList = JSON.parseArray(JSON.parseObject(jsonStr).get("data").toString(),
						ShareSettingModel.class);
			} catch (Exception e) {
			}
		} else {
			mShareSettingList = new ArrayList<ShareSettingModel>();
			ShareSettingModel setting = new ShareSettingModel();
			setting.thirdpartyId = 0;
			setting.relay = true;
			setting.webAlbum = true;
			setting.webComment = true;
			setting.webTrack = true;
			mShareSettingList.add(setting);
		}
	}

	/**
	 * Adjusts the like count by one in either direction. It pushes the updated sound into the
	 * playlist manager and the service, so other listeners see the same state.
	 */
	public void onSoundLiked(boolean likeResult) {
		if (mContext != null && mSoundInfo != null) {

			if (likeResult) {
				mSoundInfo.is_favorited = true;
				mSoundInfo.favorites_counts++;
			} else {
				mSoundInfo.is_favorited = false;
				mSoundInfo.favorites_counts--;
			}
			PlayListControl.getPlayListManager().updateCurSoundInfo(
					PlayListControl.getPlayListManager().curIndex, mSoundInfo);
			LocalMediaService localMediaService = LocalMediaService.getInstance();
			if (localMediaService != null) {
				localMediaService.updateOnSoundInfoModified(
						PlayListControl.getPlayListManager().curIndex, mSoundInfo);
			}

			if (mLikeCountTag != null) {
				mLikeCountTag.setText(""+ mSoundInfo.favorites_counts);
			}
		}
	}

	/**
	 * True before any page has loaded. Because mPageId is advanced after each load, maxPageId 3
	 * gives true after pages 1 and 2 and false once mPageId reaches 4.
	 */
	final boolean moreDataAvailable() {
		return mCommentList == null || (mPageId <= mCommentList.maxPageId);
	}

	/**
	 * Fills the lock-screen metadata, starting from an empty editor. The cover is downloaded
	 * asynchronously and handed, together with the editor, to MetadataBitmapCallback.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void updateRemoteControlClientMetadata(SoundInfo soundInfo) {
		if (PackageUtil.isPostICS()) {
			MyApplication app = (MyApplication) getActivity().getApplication();

			RemoteControlClient remoteControlClient = app.getRemoteControlClient();
			if (remoteControlClient != null && soundInfo != null) {
				RemoteControlClient.MetadataEditor editor = remoteControlClient.editMetadata(true);
				editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, soundInfo.albumName);
				editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, soundInfo.nickname);
				editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, soundInfo.title);
				editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION,Double.doubleToLongBits(soundInfo.duration));
				ImageManager2.from(app).downloadBitmap(soundInfo.coverLarge,new MetadataBitmapCallback(this,editor));
			}
		}
	}

	/**
	 * Estimates the keyboard height as the root height minus the visible frame height. For
	 * example, 1920 - 1120 = 800. More than 100px switches the selector icon to emotions;
	 * otherwise it shows the keyboard icon.
	 */
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		mContentView.getWindowVisibleDisplayFrame(r);
		int screenHeight = mContentView.getRootView().getHeight();
		int keypadHeight = screenHeight - (r.bottom - r.top);

		if (Math.abs(keypadHeight) > 100) {

			mEmotionSelector
					.setEmotionSelectorIcon(R.drawable.emotion_selector);
		} else {
			mEmotionSelector
					.setEmotionSelectorIcon(R.drawable.keyboard_selector);

		}
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	/**
	 * Hands the URL to DownloadService under the "download_url" extra. The service does the work,
	 * so nothing here waits for the download.
	 */
	final void downloadFile(String url) {
		Intent downloadIntent = new Intent(getActivity(), DownloadService.class);
		downloadIntent.putExtra("download_url", url);
		getActivity().startService(downloadIntent);
	}

	enum FooterState {
		MORE, LOADING, NO_CONNECTION, HIDE_ALL, NO_DATA
	}

	class CommentViewHolder {
		RoundedImageView userIcon;
		TextView userName;
		TextView commentTime;
		TextView commentOrder;
		TextView commentContent;

	}

	/**
	 * Parameters are trackId, commentId and list position, in that order. The background result is
	 * 3 on server ret 0, 4 on any other ret, and 2 on an exception. The position is kept in a
	 * field so onPostExecute can remove that row.
	 */
	class DeleteCommentTask extends MyAsyncTask<Long, Void, Integer> {
		private ProgressDialog progressDialog;
		private long position;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setTitle("请等待");
			progressDialog.setMessage("正在删除评论...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Long... params) {
			Integer status;
			try {
				String url = ApiUtil.getApiHost() + "mobile/comment/delete";
				LoginInfoModel user = UserInfoMannage.getInstance().getUser();
				long trackId = params[0];
				long commentId = params[1];
				position = params[2];
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("uid", "" + user.uid);
				map.put("token", user.token);
				map.put("trackId", "" + trackId);
				map.put("commentId", "" + commentId);
				status = JSON.parseObject(new HttpUtil(mAppContext).executePost(url, map))
						.getIntValue("ret") == 0 ? 3 : 4;
			} catch (Exception e) {
				e.printStackTrace();
				status = 2;
			}
			return status;
		}

		/**
		 * On success, decrements the comment count in the comment list, the current sound and the
		 * detail, refreshes the owner bar, then removes the row by index.
		 */
		@Override
		protected void onPostExecute(Integer status) {
			if (mActivity != null && isAdded()) {
				progressDialog.dismiss();
				switch (status) {
				case 2:
					showToast("网络错误，请稍后再试");
					break;
				case 3:
					showToast("删除成功！");
					mCommentList.totalCount--;
					if (PlayListControl.getPlayListManager().getCurSound() != null) {
						PlayListControl.getPlayListManager().getCurSound().comments_counts--;
					}
					if (mSoundInfoDetail != null) {
						mSoundInfoDetail.comments--;
					}
					updateOwnerInfoBar();
					mComments.remove((int) position);
					mCommentAdapter.notifyDataSetChanged();
					break;
				case 4:
					showToast("删除失败，请稍后再试");
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Returns "0" after saving fresh settings to preferences. It returns the server message on a
	 * non-zero ret and a fixed message otherwise. Any result other than "0" reloads the last saved
	 * settings before the toggles are refreshed.
	 */
	class LoadShareSettingTask extends MyAsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsLoadShareSetting = true;
		}

		@Override
		protected String doInBackground(Void... params) {
			String url = ApiUtil.getApiHost() + "mobile/sync/get";
			HashMap<String, String> map = new HashMap<String, String>();
			String json = new HttpUtil(mAppContext).executeGet(url, map);
			String result = "解析数据异常";
			try {
				if (json != null) {
					JSONObject jsonResult = JSON.parseObject(json);
					if (jsonResult.getInteger("ret").intValue() == 0) {
						parseData(json);
						SharedPreferencesUtil.getInstance(mContext).saveString("share_setting", json);
						result = "0";
					} else {
						result = jsonResult.getString("msg");
					}
				} else {
					result = "网络访问异常";
				}
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			mIsLoadShareSetting = false;
			if (mContext != null && isAdded()) {
				if (!"0".equals(result)) {
					String jsonStr = SharedPreferencesUtil.getInstance(mContext)
							.getString("share_setting");
					parseData(jsonStr);
				}
				refreshShareSetting();
			}
		}
	}

	/**
	 * Parameters are content, type, parent comment id, share list and "second", in that order.
	 * Blank optional values are left out of the request.
	 */
	class SendCommentTask extends MyAsyncTask<String, Void, CommentModel> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);

			if (mCommentType == 1) {
				progressDialog.setTitle("回复");
				progressDialog.setMessage("正在帮您努力回复中...");
			} else if (mCommentType == 2) {
				progressDialog.setTitle("转采");
				progressDialog.setMessage("正在帮您努力转采中...");
			}

			progressDialog.show();
		}

		@Override
		protected CommentModel doInBackground(String... params) {
			CommentModel result = null;
			LoginInfoModel loginInfo = UserInfoMannage.getInstance().getUser();
			if (loginInfo == null || mSoundInfo == null) {
				return result;
			}

			String content = params[0];
			String type = params[1];
			String reply = params[2];
			String shareList = params[3];
			String second = params[4];
			int commentType = 1;
			// An empty type, or the literal "null", means comment. A type of 1 posts a new
			// comment, and any other number posts a relay.
			if (!TextUtils.isEmpty(type) && !"null".equals(type)) {
				commentType = Integer.parseInt(type);
			}

			String url = ApiUtil.getApiHost();

			if (commentType == 1) {
				url += "mobile/comment/create";
			} else {
				url += "mobile/track/relay";
			}

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("uid", "" + loginInfo.uid));
			pairs.add(new BasicNameValuePair("token", loginInfo.token));
			pairs.add(new BasicNameValuePair("trackId", "" + mSoundInfo.trackId));
			pairs.add(new BasicNameValuePair("content", content));
			if (Utilities.isNotBlank(reply)) {
				pairs.add(new BasicNameValuePair("parentId", reply));
			}

			if (Utilities.isNotBlank(second)) {
				pairs.add(new BasicNameValuePair("second", second));
			}

			if (Utilities.isNotBlank(shareList)) {
				pairs.add(new BasicNameValuePair("shareList", shareList));
			}

			String resultJson = new HttpUtil(mAppContext).executePost(url,
					pairs);

			Logger.d("resultJson:", resultJson);
			try {
				if (Utilities.isNotBlank(resultJson)) {
					result = JSON.parseObject(resultJson,
							CommentModel.class);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * A null result means no response or a failed parse. On success, comments are inserted at
		 * the top with every count bumped, and relays bump share counts. The input closes only on
		 * success.
		 */
		@Override
		protected void onPostExecute(CommentModel ret) {
			if (mContext == null || !isAdded()) {
				return;
			}

			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}

			if (ret == null) {
				Toast.makeText(mAppContext, "回复失败", Toast.LENGTH_LONG).show();
			} else {
				if (ret.ret == 0) {
					if (mCommentType == 1) {
						showToast("回复成功");
						if (mCommentList != null) {
							mCommentList.totalCount++;
						}

						if (PlayListControl.getPlayListManager().getCurSound() != null) {
							PlayListControl.getPlayListManager().getCurSound().comments_counts++;
						}

						if (mSoundInfoDetail != null) {
							mSoundInfoDetail.comments++;
						}
						updateOwnerInfoBar();
						mListView.setSelectionFromTop(0, 0);
						mComments.add(0, ret);
						mCommentAdapter.notifyDataSetChanged();
					} else if (mCommentType == 2) {
						showToast("转采成功");
						if (PlayListControl.getPlayListManager().getCurSound() != null) {
							PlayListControl.getPlayListManager().getCurSound().shares_counts++;
						}
						if (mSoundInfoDetail != null) {
							mSoundInfoDetail.shares++;
						}

					}

					mEmotionSelector.setText("");
					mEmotionSelector.setVisibility(View.GONE);
					mSyncBar.setVisibility(View.GONE);
					mBottomMenuBar.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(mAppContext, ret.msg, Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}

	/**
	 * Fetches only the first 5 likers, matching the avatar slots. The result is 1 for a blank
	 * response and 3 once parsed. The parsed list is stamped with the trackId so the cache check
	 * can match it later.
	 */
	class LoadLikeListTask extends MyAsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			int status = 1;
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("trackId", "" + mSoundInfo.trackId);
			urlParams.put("pageId", "1");
			urlParams.put("pageSize", "5");

			String json = new HttpUtil(mContext).executeGet(ApiUtil.getApiHost()
					+ "mobile/track/lovers", urlParams);
			if (Utilities.isBlank(json)) { // 网络异常
				status = 1;
			} else {
				try {
					mSoundLikeList = JSON.parseObject(json, SoundLikeListModel.class);
					mSoundLikeList.trackId = mSoundInfo.trackId;
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e("解析json异常", "解析json异常：" + e.getMessage()
							+ Logger.getLineInfo());
				}

				status = mSoundLikeList == null ? 2 : 3;
			}

			return status;
		}

		@Override
		protected void onPostExecute(Integer data) {
			if (mContext != null && isAdded() && data == 3
					&& mSoundLikeList != null) {
				if (mSoundLikeList.ret == 0) {
					updateLikeListBar();
				} else {
					Toast.makeText(mContext, mSoundLikeList.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Clears the old detail before loading, so an unfinished load cannot leave the previous
	 * track's detail in place.
	 */
	class LoadSoundDetailTask extends MyAsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {
			mSoundInfoDetail = null;
		}

		/**
		 * When the response has no user block, a minimal one is built from the basic sound info,
		 * so later code can read userInfo.nickname and uid without a null check.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			int status = 1;
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("trackId", "" + mSoundInfo.trackId);

			String json = new HttpUtil(mContext).executeGet(ApiUtil.getApiHost()
					+ "mobile/track/detail", urlParams);
			if (Utilities.isBlank(json)) { // 网络异常
				status = 1;
			} else {
				try {
					mSoundInfoDetail = JSON.parseObject(json, SoundInfoDetail.class);
					if (mSoundInfoDetail != null
							&& mSoundInfoDetail.userInfo == null) {
						mSoundInfoDetail.userInfo = new SoundInfoDetail.UserInfo();
						mSoundInfoDetail.userInfo.uid = mSoundInfo.uid;
						mSoundInfoDetail.userInfo.nickname = mSoundInfo.nickname;
					}

				} catch (Exception e) {
					Logger.e("解析json异常", "解析json异常：" + e.getMessage()
							+ Logger.getLineInfo());
				}

				status = mSoundInfoDetail == null ? 2 : 3;

			}

			return status;

		}

		/**
		 * A successful detail is merged into the current sound and saved to history. The
		 * remote-control metadata, the header, the download button and the notification are all
		 * refreshed.
		 */
		@Override
		protected void onPostExecute(Integer data) {
			if (mContext == null || !isAdded()) {
				return;
			}

			if (data == 3 && mSoundInfoDetail != null) {
				if (mSoundInfoDetail.ret == 0) {
					updateOwnerInfoBar();

					long oldUid = mSoundInfo.uid;
					ModelHelper.updateSoundInfo(mSoundInfoDetail, mSoundInfo);
					HistoryManage.getInstance(getActivity()).putSound(mSoundInfo);
					// For list type 1, or an album id of -1, the sound keeps its original uid and
					// album id, and the detail's album goes into actualAlbumId. Otherwise the
					// detail's album id replaces it, both here and in the manager's current sound.
					if (!isSortedPlaylist()
							&& mSoundInfo.albumId != -1) {
						mSoundInfo.albumId = mSoundInfoDetail.albumId;
						if (PlayListControl.getPlayListManager().getCurSound() != null) {
							PlayListControl.getPlayListManager().getCurSound().albumId = mSoundInfoDetail.albumId;
						}
					
					} else {
						mSoundInfo.uid = oldUid;
						mSoundInfo.actualAlbumId = mSoundInfoDetail.albumId;
					}
					updateRemoteControlClientMetadata(mSoundInfo);
					updateSoundInfoBar();
					updateDownloadBtnStatus(mSoundInfo.trackId);
					TingMediaPlayer.getTingMediaPlayer(mAppContext).updateNotificationBigView();

				} else {
					Toast.makeText(mContext, mSoundInfoDetail.msg,
							Toast.LENGTH_SHORT).show();
				}
			}

			// Runs even when detail failed. The playlist reloads when the album changed, or when
			// both the old and new album ids are -1. A positive album outside list type 1 loads
			// that album. Otherwise the manager's playlist is shown if it differs.
			if (mPlayedSoundAlbumId != mSoundInfo.albumId
					|| (mPlayedSoundAlbumId == -1 && mSoundInfo.albumId == -1)) {
				List<SoundInfo> playlist = PlayListControl.getPlayListManager().playlist;
				if (mSoundInfo.albumId > 0 && PlayListControl.getPlayListManager().listType != 1) {
					loadSoundsData();
				} else if (playlist != null && !playlist.equals(mAlbumSounds)) {
					notifyPlaylistChanged(playlist);
					resetPlaylist();
				}
			}
		}
	}

	/**
	 * Requests page mPageId of mPageSize comments. The result is 1 for a blank response, 2 for a
	 * parse failure and 3 once parsed, and the list is stamped with the trackId for the cache
	 * check.
	 */
	class LoadCommentTask extends MyAsyncTask<Object, Void, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			int status = 1;
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("trackId", "" + mSoundInfo.trackId);
			urlParams.put("pageId", "" + mPageId);
			urlParams.put("pageSize", "" + mPageSize);

			String json = new HttpUtil(mContext).executeGet(ApiUtil.getApiHost()
					+ "mobile/track/comment", urlParams);
			if (Utilities.isBlank(json)) { // 网络异常
				status = 1;
			} else {
				try {
					mCommentList = JSON.parseObject(json,
							CommentModelList.class);
				} catch (Exception e) {
					mCommentList = null;
					e.printStackTrace();

					Logger.e("解析json异常", "解析json异常：" + e.getMessage()
							+ Logger.getLineInfo());
				}

				if (mCommentList == null) {
					status = 2;
				} else {
					mCommentList.trackId = mSoundInfo.trackId;
					status = 3;
				}

			}

			return status;
		}

		/**
		 * Page 1 replaces the list, while later pages append to it. mPageId advances after each
		 * success, then the footer offers more or hides according to moreDataAvailable.
		 */
		@Override
		protected void onPostExecute(Integer data) {
			if (mContext == null || !isAdded()) {
				return;
			}

			mIsLoading = false;
			mListView.onRefreshComplete();

			if (data == 3 && mCommentList != null) {
				if (mCommentList.ret == 0) {
					if (mPageId == 1) {
						mComments.clear();
					}
					mComments.addAll(mCommentList.list);
					mCommentAdapter.notifyDataSetChanged();
					mPageId++;
					if (moreDataAvailable()) {
						showFooterView(FooterState.MORE, mListView, mFootView);
					} else {
						showFooterView(FooterState.HIDE_ALL, mListView,
								mFootView);
					}
					showNoCommentView(mComments.size() > 0 ? false : true);
				} else {
					Toast.makeText(mContext, mCommentList.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			mIsLoading = true;
			showFooterView(FooterState.LOADING, mListView, mFootView);
		}
	}

	/**
	 * Parameters are trackId, shareFlag, the current favorited state and a sync flag, in that
	 * order. The request sends favorite as the inverse of the current state, so one task toggles
	 * the like.
	 */
	class LikeTask extends MyAsyncTask<Object, Void, String> {

		long trackId;
		boolean isLiked;
		boolean shareFlag;
		String shareList = "";
		boolean syncFlag;
		String toastMessage = "";

		/**
		 * Builds a share list from unexpired bindings. When syncing a new like, it posts the
		 * favorite-sync choice to every binding and then marks the first like as done. The result
		 * is "0" on success, the server message on failure, and "" on no response or an exception.
		 */
		@Override
		protected String doInBackground(Object... params) {
			trackId = (Long) params[0];
			shareFlag = (Boolean) params[1];
			isLiked = (Boolean) params[2];
			syncFlag = (Boolean) params[3];
			LoginInfoModel loginInfo = UserInfoMannage.getInstance().getUser();
			String errorMessage = "";
			try {
				if (loginInfo != null && loginInfo.bindStatus != null) {
					List<ThirdPartyUserInfo> list = loginInfo.bindStatus;
					if (shareFlag) {
						for (ThirdPartyUserInfo item : list) {
							if (!item.isExpired()) {
								if (item.getIdentity().equals("1")) {
									if ("".equals(shareList)) {
										shareList = "tSina";
									} else {
										shareList = shareList + "tSina";
									}
								} else if (item.getIdentity().equals("2")) {
									if ("".equals(shareList)) {
										shareList = "qzone";
									} else {
										shareList = shareList + "qzone";
									}
								}
							}
						}
					}

					if (syncFlag && !isLiked) {
						for (int i = 0; i < list.size(); i++) {
							String url = ApiUtil.getApiHost() + "mobile/sync/" + list.get(i).thirdpartyId + "/set";
							List<NameValuePair> pairs = new ArrayList<NameValuePair>();
							pairs.add(new BasicNameValuePair("type","favorite"));
							pairs.add(new BasicNameValuePair("isChecked",String.valueOf(shareFlag)));
							String result = new HttpUtil(mAppContext.getApplicationContext()).executePost(url, pairs);
							if (result != null) {
								JSONObject jsonResult = JSON.parseObject(result);
								if (jsonResult.getInteger("ret") == 0) {
									list.get(i).setWebFavorite(shareFlag);
								}
							}
						}
						if (loginInfo != null) {
							loginInfo.bindStatus = list;
						}
						saveFirstLike();
					}

				}

				String url = ApiUtil.getApiHost() + "mobile/favorite/track";

				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("trackId", String.valueOf(trackId)));
				pairs.add(new BasicNameValuePair("favorite", String.valueOf(!isLiked)));
				if (!"".equals(shareList)) {
					pairs.add(new BasicNameValuePair("shareList", String.valueOf(shareList)));
				}

				String result = new HttpUtil(mAppContext.getApplicationContext()).executePost(url, pairs);
				if (result != null) {
					JSONObject jsonResult = JSON.parseObject(result);
					if (jsonResult.getInteger("ret") == 0) {
						errorMessage = "0";
					} else {
						errorMessage = jsonResult.getString("msg");
					}
				} else {
					errorMessage = "";
				}

			} catch (Exception e) {
			}

			return errorMessage;
		}

		/**
		 * On success, flips the local like state and records it in the download records. The
		 * screen is updated only while attached. A toast always shows: the success text, the
		 * server message, or a network message for "".
		 */
		@Override
		protected void onPostExecute(String result) {
			if ("0".equals(result)) {
				if (!isLiked) {
					isLiked = true;
					toastMessage = "赞成功";
				} else {
					isLiked = false;
					toastMessage = "取消赞成功";
				}
				DownloadHandler.getInstance(mContext.getApplicationContext()).updateFavorited(trackId, isLiked, false);
				if (mContext != null && isAdded()) {
					if (mLikeBtn != null) {
						if (isLiked) {
							mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_on, 0, 0);
						} else {
							mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_off, 0, 0);
						}
						onSoundLiked(isLiked);
					}

					mNeedUpdate = true;
					updateUI();
				}
			} else {
				if ("".equals(result)) {
					toastMessage = "网络连接失败";
				} else {
					toastMessage = result;
				}
			}
			Toast.makeText(mAppContext.getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Reads straight from mComments. Its notifyDataSetChanged also toggles the empty-comments
	 * view, so every refresh keeps that view in step with the list.
	 */
	class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mComments.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();
			if (mComments.size() > 0) {
				showNoCommentView(false);
			} else {
				showNoCommentView(true);
			}
		}

		/**
		 * Reuses rows through CommentViewHolder stored in the row tag. The floor number counts
		 * down from the total. For example, with a total of 42, position 0 shows 42 and position 3
		 * shows 39.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.comment_list_item,
						null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				viewHolder = new CommentViewHolder();
				viewHolder.userIcon = (RoundedImageView) convertView
						.findViewById(R.id.user_icon);
				viewHolder.userName = (TextView) convertView
						.findViewById(R.id.user_name);
				viewHolder.commentTime = (TextView) convertView
						.findViewById(R.id.comment_time);
				viewHolder.commentOrder = (TextView) convertView
						.findViewById(R.id.comment_order);
				viewHolder.commentContent = (TextView) convertView
						.findViewById(R.id.comment_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CommentViewHolder) convertView.getTag();
			}

			CommentModel model = mComments.get(position);
			viewHolder.userIcon.setTag(R.id.default_in_src, true);
			ImageManager2.from(mContext).displayImage(viewHolder.userIcon,
					model.smallHeader, R.drawable.image_default_01);
			viewHolder.userName.setText(model.nickname);
			viewHolder.commentTime.setText(ToolUtil
					.convertL2DFeed(model.createdAt));
			if (mCommentList != null) {
				viewHolder.commentOrder.setText((mCommentList.totalCount - position)
						+ "楼");
			}

			viewHolder.commentContent.setText(EmotionUtil.getInstance().convertEmotion(model.content));
			viewHolder.userIcon.setOnClickListener(new  CommentUserClickListener(PlayerFragment.this,model));
			return convertView;
		}

	}

	class PlaylistViewHolder {
		View playingFlag;
		TextView title;
		ImageButton downloadButton;
		ImageView newFlag;

	}

	/**
	 * Adapter for the pull-down playlist, backed by mAlbumSounds. page is the last server page
	 * fetched for type-1 lists, and -1 means none.
	 */
	class StatusAdapter extends BaseListSoundsAdapter {

		boolean loadingMore;
		int page = -1;
		Context context;
		/**
		 * default sort mode: 1, asc: 2, desc: 3
		 */
		int sortMode;

		public StatusAdapter(Activity activity) {
			super(activity, null);
			context = activity;
			if (isSortedPlaylist()) {
				sortMode = 1;
				page = 1;
			} else {
				sortMode = 2;
			}
		}

		/**
		 * Assigns the page counter. loadSoundsData passes -1 here.
		 */
		public void setPlayingPosition(int position) {
			page = position;
		}
		
		public void resetSort(){
			if (isSortedPlaylist()) {
				sortMode = 1;
				page = 1;
			} else {
				sortMode = 2;
				page = -1;
			}
		}

		/**
		 * For type-1 lists, asks the server for the first 30 items in the new order; the boolean
		 * is true when sortMode is 1 or 3. Other lists are reversed locally, flipping sortMode
		 * between 2 and 3 along with the button's label and icon.
		 */
		public void toggleSort() {
			if (isSortedPlaylist()) {
				if (!loadingMore) {
					SoundInfo curSoundInfo = PlayListControl.getPlayListManager().getCurSound();
					if (curSoundInfo != null) {
						SortedPlaylistCallback callback = new SortedPlaylistCallback(PlayerFragment.this);
						loadingMore = true;
						if (sortMode == 3 || sortMode == 1) {
							CommonRequest.getFeedSortedPlaylist(curSoundInfo.uid, curSoundInfo.albumId,1, 30,true,callback);
						} else {
							CommonRequest.getFeedSortedPlaylist(curSoundInfo.uid, curSoundInfo.albumId,1, 30,false,callback);
						}
					}
				}
			} else {
				if (mAlbumSounds != null && mAlbumSounds.size() > 0) {
					Collections.reverse(mAlbumSounds);
					super.notifyDataSetChanged();
					updateControlButtons();
					if (sortMode == 2) {
						mSortBtn.setText(R.string.sort_desc);
						mSortBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_desc, 0, 0, 0);
						sortMode = 3;
					} else {
						mSortBtn.setText(R.string.sort_asc);
						mSortBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_asc, 0, 0, 0);
						sortMode = 2;
					}
				}

			}
		}

		@Override
		public int getCount() {
			return mAlbumSounds.size();
		}

		/**
		 * Binding the last row of a type-1 list triggers loading of the next page. The new flag
		 * shows only in default sort mode, and download buttons are disabled for tracks that are
		 * finished or still downloading.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlaylistViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new PlaylistViewHolder();
				convertView = View.inflate(context, R.layout.list_item_play_list_album, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ToolUtil.dp2px(
						context, 48)));
				viewHolder.title = (TextView) convertView.findViewById(R.id.sound_title);
				viewHolder.downloadButton = (ImageButton) convertView.findViewById(R.id.download);
				viewHolder.playingFlag = convertView.findViewById(R.id.playing_flag);
				viewHolder.newFlag = (ImageView) convertView.findViewById(R.id.new_flag);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PlaylistViewHolder) convertView.getTag();
			}

			SoundInfo sound = mAlbumSounds.get(position);
			boolean showNewFlag = sortMode == 1 && sound.isNew();
			viewHolder.newFlag.setVisibility(showNewFlag ? View.VISIBLE : View.INVISIBLE);
			if (isPlaying(sound.trackId)) {
				viewHolder.title.setTextColor(PlayerFragment.this.getResources().getColor(R.color.play_list_playing));
				viewHolder.playingFlag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.title.setTextColor(PlayerFragment.this.getResources().getColor(R.color.play_list_mormal));
				viewHolder.playingFlag.setVisibility(View.INVISIBLE);
			}
			viewHolder.title.setText(sound.title);
			if (DownloadHandler.getInstance(context).isDownloadCompleted(sound) || 
					DownloadHandler.getInstance(context).isDownloading(sound)) {
				viewHolder.downloadButton.setImageResource(R.drawable.btn_downloaded);
				viewHolder.downloadButton.setClickable(false);
				viewHolder.downloadButton.setEnabled(false);
			} else {
				viewHolder.downloadButton.setImageResource(R.drawable.download_selector2);
				viewHolder.downloadButton.setClickable(true);
				viewHolder.downloadButton.setEnabled(true);
			}

			viewHolder.downloadButton.setOnClickListener(new DownloadButtonClickListener(this,sound,viewHolder));
			if (isSortedPlaylist() && position == mAlbumSounds.size() - 1) {
				loadNextPage();
			}

			return convertView;
		}

		/**
		 * loadingMore guards against overlapping requests. Pre-incrementing page means the first
		 * call after page 1 fetches page 2, 30 items per page.
		 */
		private void loadNextPage() {
			if (!loadingMore) {
				SoundInfo currentSound = PlayListControl.getPlayListManager().getCurSound();
				if (currentSound != null) {
					loadingMore = true;
					AlbumPageCallback callback = new AlbumPageCallback(PlayerFragment.this);
					if (sortMode == 1) {
						CommonRequest.asyncGetPagedAlbumList(currentSound.uid, currentSound.albumId,++page, 30, callback);
					}else{
						CommonRequest.getFeedSortedPlaylist(currentSound.uid, currentSound.albumId,++page, 30,sortMode != 2 ? false : true, callback);
					}
				}
			}

		}

		@Override
		protected void bindData(Object object, BaseListSoundsAdapter.ViewHolder viewHolder) {
		}

	}

	/**
	 * Fetches the current album's track list in the background. Null means no current sound or no
	 * list.
	 */
	class LoadAlbumTask extends MyAsyncTask<Void, Void, List<SoundInfo>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<SoundInfo> doInBackground(Void... params) {
			List<SoundInfo> result = null;
			SoundInfo currentSound = PlayListControl.getPlayListManager().getCurSound();
			if (currentSound == null) {
				result = null;

			} else {
				SoundInfoList soundsPlaylist = CommonRequest.getAlbumList(mContext, currentSound.trackId, currentSound.albumId,mSoundInfo.uid, currentSound.albumName, currentSound.albumCoverPath);
				result = soundsPlaylist!= null ? soundsPlaylist.data:null;
			}

			return result;
		}

		/**
		 * A null result shows a clickable no-data footer. A different list replaces the panel,
		 * resets sorting, and, for list type 10 only, is pushed into the playlist manager.
		 */
		@Override
		protected void onPostExecute(List<SoundInfo> data) {

			if (mContext == null || ((Activity) mContext).isFinishing()) {
				return;
			}
			if (data == null) {
				showFooterView(FooterState.NO_DATA, mPlaylistView, mFooterViewLoading);
			} else if (!data.equals(mAlbumSounds)) {
				notifyPlaylistChanged(data);
				resetPlaylist();
				
				if (isNeedUpdatePlaylist()) {
					PlayListControl.getPlayListManager().updatePlaylist(data);
				}
				updateControlButtons();
				
			}
		}

	}
}
