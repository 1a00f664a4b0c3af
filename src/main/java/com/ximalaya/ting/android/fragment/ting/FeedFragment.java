/*
 * Drives the feed tab: a pull-to-refresh swipe list of feed items, topped by an optional banner-ad
 * pager and a header showing two subscribed albums. On start it shows the feed and albums cached
 * in SharedPreferences, then requests fresh albums and feed data. parseFeedData merges each feed
 * response into mDataList, splices in up to two cached feed ads and notifies FeedAdapter, while
 * finishLoading and hasMore drive the list footer. Helper listener, callback and task objects
 * receive this fragment and call back into its package-private methods, so mDataList, the paging
 * counters and mIsLoading are state shared with them. The feed and albums are written back to
 * preferences on pause and on state save.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.adapter.feed.FeedAdapter;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.fragment.userspace.NewThingFragment;
import com.ximalaya.ting.android.library.service.DownloadService;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.ad.FeedAd;
import com.ximalaya.ting.android.model.ad.FeedAd2;
import com.ximalaya.ting.android.model.ad.FeedBannerAd;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.feed.BaseFeedModel;
import com.ximalaya.ting.android.model.feed.ChildFeedModel;
import com.ximalaya.ting.android.model.feed2.FeedModel2;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ThirdAdStatUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.RoundedImageView;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshSwipeListView;
import com.ximalaya.ting.android.view.viewpager.ViewPagerInScroll;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedFragment extends BaseActivityLikeFragment implements FeedListViewActionListener {

	FeedAdapter mFeedAdapter;

	PullToRefreshSwipeListView mListView;

	AbsListView.OnScrollListener mListener;

	/**
	 * Set true in onResume and otherwise only changed through setResponseFlag.
	 */
	boolean mResponseFlag;

	private TextView mFeedTitle;

	private LoginInfoModel user;

	private View mFeedHeaderLayout;

	/**
	 * Total reported by the server's "totalSize" in the latest successful feed response; hasMore
	 * compares it with the paging counters.
	 */
	private int feedTotalCount = 0;

	/**
	 * Starts at 1 and grows by one for each non-empty feed page parsed; an auto load resets it to
	 * 1 before adding, so after the first page it is 2.
	 */
	private int feedPageId = 1;

	private int feedPageSize = 15;

	/**
	 * Guards loadFeedData so that only one feed request runs at a time; cleared by finishLoading
	 * and when onResume sees a different user.
	 */
	boolean mIsLoading = false;

	private RelativeLayout collect_album_layout;

	private TextView albumCountTv;

	private TextView moreLinkTv;

	Handler mHandler;

	private FeedSoundDownloadFragment mDownloadFragment;

	/**
	 * Cleared every time a load finishes.
	 */
	List<Integer> mOpenedItems = new ArrayList<Integer>();

	List<AlbumModel> albumDataList = new ArrayList<AlbumModel>();
	
	private static final int ADS_SWAP_TIME = 5000;
	
	List<FeedModel2> mDataList = new ArrayList<FeedModel2>();
	
	View mHeaderAdsView;
	
	ViewPagerInScroll mAdsPager;
	CirclePageIndicator mAdsIndicator;
	ImageView mCloseAds;
	
	AdsPagerAdapter mAdsPagerAdapter;
	
	/**
	 * Declared here but never filled by the code in this class.
	 */
	private List<FeedAd> mBannerAds = new ArrayList<FeedAd>();
	
	/**
	 * The same list instance is handed to AdsPagerAdapter, so it must be changed in place
	 * (clear/addAll), never reassigned.
	 */
	List<FeedBannerAd> mFeedBannerAds = new ArrayList<FeedBannerAd>();
	
	Dialog loadingDialog;
	PopupWindow loadingPopupWindow;

	BaseFeedModel mNewThingLastest;//最新的动态

	/** 加载时是否需忽略最新动态项 */
	boolean ignoreNewThingItem = false;
	
	/**
	 * All feed ads restored from the "feedAd" preference; getFeedAdsFromPref replaces it with a
	 * new list and never leaves it null.
	 */
	private List<FeedAd2> mFeedAds = new ArrayList<FeedAd2>();

	/**
	 * The one or two ads chosen from mFeedAds for the current load; insertFeedAd places index 0
	 * and index 1.
	 */
	private List<FeedAd2> mCurrentFeedAds = new ArrayList<FeedAd2>();

	/** 标志刚进入FeedFragment时是否已获取广告 */
	private boolean mFeedAdLoaded = false;

	FeedActionDialog mFeedActionDlg;

	/**
	 * One shared runnable instance, so removeCallbacks in stopAutoSwapAds can cancel exactly what
	 * startAutoSwapAds posted.
	 */
	private Runnable mAutoSwapAdsTask = new BannerAutoScroller(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task only stores the server's ad list in preferences; mFeedAds is read from there
		// later by getFeedAdsFromPref, which sees whatever has been saved by then.
		if (!mFeedAdLoaded) {
			// 获取广告
			new FeedAdLoadTask().myexec();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_feed, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView = (PullToRefreshSwipeListView) fragmentBaseContainerView.findViewById(R.id.feed_list_view);
		// Long press is kept for the item long-click listener instead of opening the swipe row.
		mListView.getRefreshableView().setSwipeOpenOnLongPress(false);
		mListView.getRefreshableView().setFastScrollEnabled(false);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// The swipe offset is the screen width minus 150dp; e.g. 1080px wide at density 3 gives
		// 1080 - 450 = 630px.
		mListView.getRefreshableView().setOffsetLeft(screenWidth - ToolUtil.dp2px(getActivity(), 150));
		initListViewRefreshListener();
		mListView.initCustomizedFooterView();
		user = UserInfoMannage.getInstance().getUser();
		mHandler = new Handler();
		// The ad header must be added before initUI adds the album header, because list headers
		// appear in the order they are added.
		if (AppConstants.flagG) {
			initAdsHeader();
		}
		// initUI must run before initData, which uses mFeedTitle and mFeedAdapter, and before
		// initListeners, which uses the album holders built in initHeader.
		initUI();
		initData();
		initListeners();
	}

	@SuppressLint("InflateParams")
	private void initUI() {
		initHeader();
		mFeedTitle = (TextView) fragmentBaseContainerView.findViewById(R.id.feed_title);
		mFeedAdapter = new FeedAdapter(getActivity(), mDataList, this);
		mListView.setAdapter(mFeedAdapter);
		mListView.getRefreshableView().setSoundEffectsEnabled(false);
		mListView.getRefreshableView().setHeaderDividersEnabled(false);
	}

	/**
	 * Two fixed slots matching the two albums requested by loadHeaderData (pageSize 2).
	 */
	AlbumHolder albumHolder1, albumHolder2;

	static class AlbumHolder {
		RelativeLayout layout;

		ImageView cover;

		TextView albumName;

		RoundedImageView hostIcon;

		TextView hostName;

		ImageView newUpdate;
	}

	@SuppressLint("InflateParams")
	private void initHeader() {
		// Inflated without a parent because it becomes a list header; the album section stays
		// hidden until refreshData4HeaderUi finds a non-zero count.
		mFeedHeaderLayout = LayoutInflater.from(mCon).inflate(R.layout.feed_header_layout, null);
		collect_album_layout = (RelativeLayout) mFeedHeaderLayout.findViewById(R.id.collect_album_layout);
		collect_album_layout.setVisibility(View.GONE);
		albumCountTv = (TextView) mFeedHeaderLayout.findViewById(R.id.album_count);
		moreLinkTv = (TextView) mFeedHeaderLayout.findViewById(R.id.album_more);
		albumHolder1 = new AlbumHolder();
		albumHolder1.layout = (RelativeLayout) mFeedHeaderLayout.findViewById(R.id.feed_album_1);
		albumHolder1.cover = (ImageView) mFeedHeaderLayout.findViewById(R.id.album_cover);
		albumHolder1.cover.setTag(R.id.default_in_src, true);
		albumHolder1.albumName = (TextView) mFeedHeaderLayout.findViewById(R.id.album_name);
		albumHolder1.hostIcon = (RoundedImageView) mFeedHeaderLayout.findViewById(R.id.host_icon_img);
		albumHolder1.hostIcon.setTag(R.id.default_in_src, true);
		albumHolder1.hostName = (TextView) mFeedHeaderLayout.findViewById(R.id.host_name);
		albumHolder1.newUpdate = (ImageView) mFeedHeaderLayout.findViewById(R.id.new_update);
		markImageView(albumHolder1.cover);

		albumHolder2 = new AlbumHolder();
		albumHolder2.layout = (RelativeLayout) mFeedHeaderLayout.findViewById(R.id.feed_album_2);
		albumHolder2.cover = (ImageView) mFeedHeaderLayout.findViewById(R.id.album_cover_2);
		albumHolder2.cover.setTag(R.id.default_in_src, true);
		albumHolder2.albumName = (TextView) mFeedHeaderLayout.findViewById(R.id.album_name_2);
		albumHolder2.hostIcon = (RoundedImageView) mFeedHeaderLayout.findViewById(R.id.host_icon_img_2);
		albumHolder2.hostIcon.setTag(R.id.default_in_src, true);
		albumHolder2.hostName = (TextView) mFeedHeaderLayout.findViewById(R.id.host_name_2);
		albumHolder2.newUpdate = (ImageView) mFeedHeaderLayout.findViewById(R.id.new_update_2);
		markImageView(albumHolder2.cover);

		moreLinkTv.setOnClickListener(new FeedCollectClickListener(this));
		// Added as a non-selectable header, so tapping it does not reach the list item click
		// listener.
		mListView.getRefreshableView().addHeaderView(mFeedHeaderLayout, null, false);
	}
	
	private void initAdsHeader() {
		mHeaderAdsView = View.inflate(mCon, R.layout.layout_list_header_ads, null);
		// Hidden until the banner task reports ads.
		mHeaderAdsView.setVisibility(View.GONE);
		
		// Height is one fifth of the width left after 10dp margins on both sides; e.g. width
		// 1080px, 10dp = 30px gives (1080 - 60) * 120 / 600 = 204px.
		int adsHeight = (ToolUtil.getScreenWidth(getActivity()) - ToolUtil.dp2px(getActivity(), 10)*2) * 120/600 ;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, adsHeight);
		mHeaderAdsView.setLayoutParams(params);
		
		mAdsPager = (ViewPagerInScroll) mHeaderAdsView.findViewById(R.id.pager_ad);
		// Lets the pager stop its parent from intercepting horizontal swipes.
		mAdsPager.setDisallowInterceptTouchEventView((ViewGroup) mAdsPager.getParent());
		mAdsIndicator = (CirclePageIndicator) mHeaderAdsView.findViewById(R.id.indicator_dot);
		mCloseAds = (ImageView) mHeaderAdsView.findViewById(R.id.close_ads);
		
		mAdsPagerAdapter = new AdsPagerAdapter(this.getChildFragmentManager(),mFeedBannerAds);
		mAdsPager.setAdapter(mAdsPagerAdapter);
		mAdsIndicator.setViewPager(mAdsPager);
		
		mListView.getRefreshableView().addHeaderView(mHeaderAdsView);
		mCloseAds.setOnClickListener(new RemoveAdsHeaderClickListener(this));
	}
	
	final void removeAdsHeader() {
		// Stops the swap runnable first so it cannot fire against a pager that is no longer in the
		// list.
		stopAutoSwapAds();
		mListView.getRefreshableView().removeHeaderView(mHeaderAdsView);
	}
	
	private void stopAutoSwapAds() {
		if (mHandler != null && mAutoSwapAdsTask != null) {
			mHandler.removeCallbacks(mAutoSwapAdsTask);
		}
	}

	private void startAutoSwapAds() {
		// Posts the swap task once with a 5000ms delay; onPause and removeAdsHeader cancel it.
		mHandler.postDelayed(mAutoSwapAdsTask, ADS_SWAP_TIME);
	}
	
	private void initData() {
		((TextView) findViewById(R.id.top_tv)).setText("动态");
		( (ImageView) findViewById(R.id.back_img)).setVisibility(View.GONE);
		mFeedTitle.setText("我关注的");
		
		// Cached data is shown first so the list is not empty while the fresh header and feed
		// requests are in flight.
		getFeedFromPref();
		loadHeaderData();
		// The refresh is posted 150ms later on the list view rather than run right away.
		doRefreshListView();
		
		if (AppConstants.flagG) {
			new BannerAdLoadTask().myexec();
		} 
		
		// Runs last and reads only what is already stored, so the ad list may come from an earlier
		// session's fetch.
		getFeedAdsFromPref();
	}
	
	private void removeAdsHeaderInThread() {
		// Posting is skipped when canGoon reports the fragment can no longer continue, since
		// getActivity() is needed for runOnUiThread.
		if (canGoon()) {
			getActivity().runOnUiThread(new RemoveAdsHeaderTask(this));
		}
	}
	
	private void showAdsHeaderInThread() {
		if (canGoon()) {
			getActivity().runOnUiThread(new ShowFeedAdsTask(this));
		}
	}
	
	private void initListeners() {
		initListViewScrollListener();
		initFeedItemHideListener();
		initFeedItemClickListener();
		initFeedItemLongClickListener();
		initAlbumClickListener();
	}

	private void initFeedItemClickListener() {
		mListView.getRefreshableView().setOnItemClickListener(new FeedItemClickListener(this));
	}
	
	final void downloadFile(String url) {
		Intent serviceIntent = new Intent(getActivity(), DownloadService.class);
		serviceIntent.putExtra("download_url", url);
		getActivity().startService(serviceIntent);
	}

	final void loadFeedPlayList(FeedModel2 feedModel2) {
		// The unread count is captured before it is zeroed so that the callback can still mark
		// that many sounds as new.
		final int newNumInAlbum = feedModel2.unreadNum;
		feedModel2.unreadNum = 0;
		notifyFeedAdapterChanged();
		// The dim dialog is created lazily once and reused by later plays.
		if (loadingDialog == null) {
			createDimLoadingDialog();
		}
		loadingDialog.show();

		RequestParams params = new RequestParams();
		if (loginInfoModel != null) {
			params.put("uid", loginInfoModel.uid);
			params.put("token", loginInfoModel.token);
		}
		params.put("pageId", 1);
		params.put("albumId", feedModel2.albumId);
		params.put("albumUid", feedModel2.uid);
		// Fetches the first 30 sounds of the album; goToPlay looks for the feed's track among
		// them.
		params.put("pageSize", 30);// 获取专辑声音列表
		com.ximalaya.ting.android.net.RequestManager.getInstance()
				.request(ApiUrls.albumSoundListUrl, params, new FeedAlbumPlayCallback(this, feedModel2, newNumInAlbum));
	}

	/**
	 * Called from the album sound-list callback: every sound gets the feed's albumId, and playback
	 * starts at the last sound whose trackId matches the feed item; with no match the sound is
	 * loaded separately by LoadSoundInfoTask.
	 */
	final void goToPlay(List<SoundInfo> sounds, FeedModel2 feedModel2, int newNumInAlbum) {
		boolean canPlay = false;
		int playPosition = 0;
		for (int i = 0, len = sounds.size(); i != len; i++) {
			sounds.get(i).albumId = feedModel2.albumId;
			if (sounds.get(i).trackId == feedModel2.trackId) {
				canPlay = true;
				playPosition = i;
			}
		}
		if (!canPlay) {
			new LoadSoundInfoTask(this, feedModel2, sounds, newNumInAlbum).execute();
		} else {
			// Marks the first newNumInAlbum sounds as new, capped at the list size; e.g. 3 unread
			// with only 2 sounds marks indexes 0 and 1.
			for (int i = 0; i < newNumInAlbum; i++) {
				if (i < sounds.size()) {
					sounds.get(i).setIsNew(true);
				}
			}

			PlayTools.gotoPlay(1, sounds, playPosition, mActivity);
		}
	}

	final void goToNewThings(FeedModel2 feedModel2) {
		// The badge is cleared locally at once; the event request and the page switch below do not
		// wait for each other.
		feedModel2.unreadNum = 0;
		notifyFeedAdapterChanged();
		RequestParams params = new RequestParams();
		if (loginInfoModel != null) {
			params.put("uid", loginInfoModel.uid);
			params.put("token", loginInfoModel.token);
		}
		params.put("sign", "2");
		params.put("size", "20");
		com.ximalaya.ting.android.net.RequestManager.getInstance().request("mobile/api/1/feed/event", params, new FeedEventCallback(this));
		// NewThingFragment is opened straight away with an empty bundle, while the event request
		// is still in flight.
		Bundle bundle = new Bundle();
		((MainTabActivity2) MyApplication.getCurrentActivity()).startFragment(NewThingFragment.class, bundle);
	}

	private void initFeedItemLongClickListener() {
		mListView.getRefreshableView().setOnItemLongClickListener(new FeedItemLongClickListener(this));
	}

	private void initAlbumClickListener() {
		albumHolder1.layout.setOnClickListener(new FirstAlbumClickListener(this));
		albumHolder2.layout.setOnClickListener(new SecondAlbumClickListener(this));
	}

	private void initListViewScrollListener() {
		// Keeps the swipe list's own scroll listener so that FeedScrollListener, installed in its
		// place, can forward to it.
		mListener = mListView.getRefreshableView().makeScrollListener();
		mListView.setOnScrollListener(new FeedScrollListener(this));
	}

	private void initListViewRefreshListener() {
		mListView.setRefreshLoadMoreListener(new FeedRefreshLoadMoreListener(this));
	}

	private void initFeedItemHideListener() {
		mListView.getRefreshableView().setSwipeListViewListener(new FeedSwipeListener(this));
	}

	public void setResponseFlag(boolean mResponseFlag) {
		this.mResponseFlag = mResponseFlag;
	}

	@Override
	public void onResume() {
		super.onResume();
		mResponseFlag = true;
		setPlayPath("play_feed");
		if (UserInfoMannage.getInstance().getUser() != null) {
			// A different logged-in user makes the cached feed stale, so it is cleared and any
			// pending load flag dropped so the next load is not blocked.
			if (user == null || user != UserInfoMannage.getInstance().getUser()) {
				if (mDataList.size() > 0) {
					mDataList.clear();
					notifyFeedAdapterChanged();
				}
				mIsLoading = false;
				user = UserInfoMannage.getInstance().getUser();
			}
			// Auto swap restarts only for a logged-in user; onPause stops it unconditionally when
			// the banner flag is set.
			if (AppConstants.flagG) {
				startAutoSwapAds();
			}
		}
	}

	@Override
	public void onPause() {
		if (AppConstants.flagG) {
			stopAutoSwapAds();
		}
		// Persisting here keeps the cache current whenever the tab leaves the foreground.
		saveFeedToPref();
		super.onPause();
	}

	@Override
	public void onRefresh() {
		// Triggers the pull-to-refresh state programmatically and scrolls to the top.
		mListView.setRefreshing();
		mListView.getRefreshableView().setSelection(0);
	}

	/** 取出之前缓存的广告 */
	final void refreshCurrentAds() {
		final int size = mFeedAds.size();
		mCurrentFeedAds.clear();
		// With no cached ads getNextAd is never called, because it would index into an empty list;
		// mCurrentFeedAds is then left empty.
		if (size != 0) {
			// Takes two consecutive ads from the rotating cursor, so successive refreshes advance
			// through mFeedAds.
			mCurrentFeedAds.add(getNextAd());
			mCurrentFeedAds.add(getNextAd());
		}
	}

	/**
	 * Index of the ad most recently returned by getNextAd; -1 means none has been taken yet.
	 */
	private int feedAdCurrentPostion = -1;

	private FeedAd2 getNextAd() {
		// Wraps to 0 when the next index would fall past the end; e.g. with 3 ads the cursor moves
		// -1 -> 0 -> 1 -> 2 -> 0, and with 1 ad it stays 0, so both slots get the same ad.
		if (feedAdCurrentPostion + 1 + 1 > mFeedAds.size()) {
			feedAdCurrentPostion = 0;
		} else {
			++feedAdCurrentPostion;
		}
		return mFeedAds.get(feedAdCurrentPostion);
	}

	private void doRefreshListView() {
		mListView.postDelayed(new FeedRefreshRunnable(this), 150);
	}

	final void loadHeaderData() {
		RequestParams params = new RequestParams();
		params.put("pageId", 1);
		// Only two albums are requested, one for each header slot; the callback is expected to set
		// collectAlbumCount and albumDataList before calling refreshData4HeaderUi.
		params.put("pageSize", 2);
		if (loginInfoModel != null) {
			params.put("uid", loginInfoModel.uid + "");
			params.put("token", loginInfoModel.token);
		}
		com.ximalaya.ting.android.net.RequestManager.getInstance().request("mobile/album/subscribe/list", params, new AlbumListCallback(this));
	}

	int collectAlbumCount;

	final void refreshData4HeaderUi() {
		// A zero count hides the whole album section even if albumDataList has entries.
		if (collectAlbumCount != 0) {
			albumCountTv.setText("我收藏的(" + collectAlbumCount + ")");
			collect_album_layout.setVisibility(View.VISIBLE);

			if (albumDataList.size() > 0) {
				albumHolder1.layout.setVisibility(View.VISIBLE);
				AlbumModel albumM = albumDataList.get(0);
				ImageManager2.from(mCon).displayImage(albumHolder1.cover, albumM.coverSmall, R.drawable.image_default_album_s);
				// Only the first slot substitutes an empty string for a null title.
				albumHolder1.albumName.setText(albumM.title == null ? "" : albumM.title);
				ImageManager2.from(mCon).displayImage(albumHolder1.hostIcon, albumM.avatarPath, R.drawable.image_default_01);
				albumHolder1.hostName.setText("by " + albumM.nickname);
				albumHolder1.newUpdate.setVisibility(albumM.hasNew ? View.VISIBLE : View.GONE);

			} else {
				albumHolder1.layout.setVisibility(View.GONE);
			}

			if (albumDataList.size() > 1) {
				albumHolder2.layout.setVisibility(View.VISIBLE);
				AlbumModel albumM = albumDataList.get(1);
				ImageManager2.from(mCon).displayImage(albumHolder2.cover, albumM.coverSmall, R.drawable.image_default_album_s);
				albumHolder2.albumName.setText(albumM.title);
				ImageManager2.from(mCon).displayImage(albumHolder2.hostIcon, albumM.avatarPath, R.drawable.image_default_01);
				albumHolder2.hostName.setText("by " + albumM.nickname);
				albumHolder2.newUpdate.setVisibility(albumM.hasNew ? View.VISIBLE : View.GONE);
			} else {
				albumHolder2.layout.setVisibility(View.GONE);
			}
		} else {
			collect_album_layout.setVisibility(View.GONE);
		}
	}

	final void loadFeedData(final boolean isAutoLoad) {
		// Reset on every call, even one that is ignored because a load is already running.
		ignoreNewThingItem = false;
		if (!mIsLoading) {
			mIsLoading = true;
			RequestParams params = new RequestParams();
			if (loginInfoModel != null) {
				params.put("uid", loginInfoModel.uid + "");
				params.put("token", loginInfoModel.token);
			}
			params.put("size", feedPageSize);

			int size = mDataList.size();
			// On an auto load the list is walked from the end to take the timeline of the last
			// real feed item, skipping ads and the newest-activity item; e.g. [A, B, ad, N(type
			// 2)] skips N (setting ignoreNewThingItem) and the ad, then sends B's timeline. With
			// one item or none, no timeline is sent.
			if (isAutoLoad) {
				if (size > 1) {
					for (int i = size - 1; i >= 0; --i) {
						FeedModel2 fm = mDataList.get(i);
						if (fm.dynamicType == 2) {//dynamicType==2动态属于最新的动态
							ignoreNewThingItem = true;
							continue;
						}
						if (fm.isAd) {
							continue;
						}
						params.put("timeline", fm.timeline);
						break;
					}
				}
			}

			// Auto loads send sign 1, other loads sign 2.
			params.put("sign", isAutoLoad ? 1 : 2);

			com.ximalaya.ting.android.net.RequestManager.getInstance().request("mobile/api/1/feed/dynamic", params, new FeedDynamicLoadCallback(this, isAutoLoad), true);
		}
	}
	
	final void finishLoading() {
		mListView.onRefreshComplete();
		mOpenedItems.clear();
		// The footer's "more" state is recomputed from the paging counters after every load,
		// success or not.
		if (hasMore()) {
			mListView.setHasMore(true);
		} else {
			mListView.setHasMore(false);
		}
		mIsLoading = false;
	}

	/**
	 * feedPageId is one ahead of the pages loaded, so (feedPageId - 1) * 15 is the count already
	 * fetched; e.g. totalSize 40 gives more at pageId 2 (15) and 3 (30) and none at 4 (45). At
	 * pageId 1, a totalSize of 15 or less means no more.
	 */
	final boolean hasMore() {
		boolean hasMore = true;
		if (feedPageId == 1) {
			if (feedPageSize >= feedTotalCount) {
				hasMore = false;
			}
		} else if ((feedPageId - 1) * feedPageSize >= feedTotalCount) {
			hasMore = false;
		}
		return hasMore;
	}

	/**
	 * Ads placed since the last auto load; it caps insertions at two across later pages because
	 * parseFeedData resets it only when the list is cleared.
	 */
	private int feedAdInsertedNum = 0;

	/**
	 * Counts non-ad items in order and inserts the first current ad at the position of the 5th and
	 * the second at the 10th, so each ad lands just before that item. The walk stops after 10
	 * non-ad items, once two ads are in, or when mFeedAds holds no more ads than are already
	 * placed. Ads already in the list are skipped by the count. Each insertion also sends the ad's
	 * third-party stat request.
	 */
	private void insertFeedAd(List<FeedModel2> feeds) {
		int nonAdIndex = 0;

		// len is read once, before any insertion grows the list.
		for (int i = 0, len = feeds.size(); i != len; ++i) {
			FeedModel2 feed = feeds.get(i);
			if (!feed.isAd) {
				++nonAdIndex;
			}
			if (nonAdIndex > 10) {
				break;
			}
			if (feedAdInsertedNum == 2) {
				break;
			} else if (feedAdInsertedNum < 2) {
				if (mFeedAds.size() <= feedAdInsertedNum) {
					break;
				}
			}

			if (nonAdIndex == 5 && mCurrentFeedAds.size() > 0) {
				FeedAd2 ad = mCurrentFeedAds.get(0);
				FeedModel2 f = convertAd2FeedModel(ad);
				feeds.add(i, f);
				++feedAdInsertedNum;
				ThirdAdStatUtil.getInstance().thirdAdStatRequest(ad.thirdStatUrl);
			} else if (nonAdIndex == 10 && mCurrentFeedAds.size() > 1) {
				FeedAd2 ad = mCurrentFeedAds.get(1);
				FeedModel2 f = convertAd2FeedModel(ad);
				feeds.add(i, f);
				++feedAdInsertedNum;
				ThirdAdStatUtil.getInstance().thirdAdStatRequest(ad.thirdStatUrl);
			}
		}
	}

	/**
	 * Builds a list row flagged isAd that carries only the ad's link, cover and link type; a null
	 * ad yields null.
	 */
	private FeedModel2 convertAd2FeedModel(FeedAd2 ad) {
		FeedModel2 feed = null;
		if (ad != null) {
			feed = new FeedModel2();
			feed.isAd = true;
			feed.link = ad.link;
			feed.cover = ad.cover;
			feed.type = ad.linkType;
		}
		return feed;
	}

	private void updateNewThingsInList(List<FeedModel2> listData) {
		for (FeedModel2 feedModel2 : listData) {
			// Only the first newest-activity item is handled; the loop breaks right after any
			// change, so removing during the for-each never continues iterating.
			if (feedModel2.dynamicType==2) {//当前是最新动态
				// With no newest activity loaded, the placeholder row is dropped instead of being
				// shown empty.
				if (mNewThingLastest == null) {
					listData.remove(feedModel2);
					break;
				} 
				feedModel2.trackTitle = getNewThingsFriendlyStr(mNewThingLastest);
				break;
			}
		}
	}

	private String getNewThingsFriendlyStr(BaseFeedModel basemodel) {
		// Returns an empty string when there is no model or no child items, so the counts below
		// are at least 1.
		if (basemodel == null || basemodel.getChildFeedList() == null || basemodel.getChildFeedList().isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(basemodel.getNickName());
		int size = basemodel.getChildFeedList().size();
		if (basemodel.type.equals("ff")) {
			sb.append(" 关注了" + size + "个人");
		} else if (basemodel.type.equals("ft")) {
			sb.append(" 感兴趣了" + size + "个标签");
		} else if (basemodel.type.equals("fc")) {
			// This branch embeds a font tag around the target user's nickname, so the text must be
			// rendered as HTML; any other unlisted type yields just the nickname.
			sb.append(" 评论了<font color='#2ab5db'>"
					+ (((ChildFeedModel) basemodel.getChildFeedList().get(0)).getToNickName() == null ? "" : ((ChildFeedModel) basemodel
					.getChildFeedList().get(0)).getToNickName()) + "</font>的声音");
		} else if (basemodel.type.equals("fl")) {
			sb.append(" 喜欢了" + size + "个声音");
		}
		return sb.toString();
	}

	public static class FeedSoundList extends BaseModel {
		public List<SoundInfo> data;
	}

	/**
	 * Each failure path (detached fragment, empty or unparseable body, non-zero ret, missing or
	 * empty datas) returns with the list and paging counters unchanged; only totalSize is taken
	 * once ret is 0.
	 */
	final void parseFeedData(boolean isAutoLoad, String response, boolean ignoreNewThinkItem) {
		if (!canGoon() || TextUtils.isEmpty(response))
			return;
		JSONObject jsonObject = null;
		try {
			jsonObject = JSON.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonObject == null)
			return;
		if (jsonObject.getIntValue("ret") == 0) {
			feedTotalCount = jsonObject.getIntValue("totalSize");
			String jsonData = jsonObject.getString("datas");
			if (TextUtils.isEmpty(jsonData))
				return;
			List<FeedModel2> listData = null;
			try {
				listData = JSON.parseArray(jsonData, FeedModel2.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (listData != null && listData.size() != 0) {
				// An auto load replaces the list: paging and the inserted-ad count restart with
				// it.
				if (isAutoLoad) {
					feedPageId = 1;
					mDataList.clear();
					feedAdInsertedNum = 0;
				}

				// Drops the first newest-activity item from the new page when loadFeedData found
				// one already at the tail of the list.
				if (ignoreNewThinkItem) {
					for (int i = 0, len = listData.size(); i != len; ++i) {
						FeedModel2 feedModel2 = listData.get(i);
						if (feedModel2.dynamicType==2) {
							listData.remove(i);
							break;
						}
					}
				}

				mDataList.addAll(listData);

				// Runs over the whole list, not just the new page; feedAdInsertedNum prevents a
				// third ad.
				insertFeedAd(mDataList);
				notifyFeedAdapterChanged();
				if (!mDataList.isEmpty() && mFeedTitle.getVisibility() == View.GONE) {
					mFeedTitle.setVisibility(View.VISIBLE);
				}
				// Advances only after a non-empty page, which is what hasMore relies on.
				feedPageId++;
			}
		}
	}

	/**
	 * Requests the single newest activity; the feed JSON is carried to the callback so both can be
	 * processed together.
	 */
	private void loadNewThingsToFeed(final String feedJson) {
		RequestParams params = new RequestParams();
		if (loginInfoModel != null) {
			params.put("uid", loginInfoModel.uid);
			params.put("token", loginInfoModel.token);
		}
		params.put("pageSize", "1");
		// Timeline 0 and type 0 are sent as strings.
		params.put("timeLine", String.valueOf(0));
		params.put("type", String.valueOf(0));
		com.ximalaya.ting.android.net.RequestManager.getInstance()
				.request(ApiUrls.newThingsUrl, params, new NewThingCallback(this, feedJson));
	}

	final void createDimLoadingDialog() {
		loadingDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		View dlgContentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_empty, null);
		WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
		// Dims the window behind the dialog to half opacity; tapping outside cancels the dialog.
		lp.dimAmount = 0.5f;
		loadingDialog.getWindow().setAttributes(lp);
		loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		loadingDialog.setContentView(dlgContentView);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setOnShowListener(new LoadingPopupShowListener2(this, dlgContentView));
	}

	final void doTop(boolean isTop, long uid, long id, final int position) {
		// The set-top analytics event is logged only when isTop is false; the task runs in both
		// cases.
		if (!isTop) {
			ToolUtil.onEvent(mCon, "Feed_Set_Top");
		}
		new TopFeedTask(this, isTop, uid, id, position).execute();
	}

	final void notifyFeedAdapterChanged() {
		// Swipe-forbidden positions index the old data, so they are cleared before the adapter
		// re-binds rows.
		mListView.getRefreshableView().clearSwipeForbiddenPositions();
		mFeedAdapter.notifyDataSetChanged();
	}

	final void showBlockTipsDlgIfNeeded(long uid, long id, final int feedItemPosition) {
		// Once the preference is set, blocking happens immediately with no dialog.
		if (SharedPreferencesUtil.getInstance(mCon).getBoolean("dont_show_feed_block_tips")) {
			doBlock(uid, id, feedItemPosition);
		} else {
			// The negative button ("确定") blocks via FeedBlockClickListener; the positive button
			// ("不再提醒") goes through BlockTipsClickListener.
			new AlertDialog.Builder(mActivity).setTitle(getString(R.string.select_need)).setMessage("隐藏的内容，可在“设置->动态设置”中恢复")
					.setNegativeButton("确定", new FeedBlockClickListener(this, uid, id, feedItemPosition))
			 		.setPositiveButton("不再提醒", new BlockTipsClickListener(this, uid ,id, feedItemPosition)).create().show();
		}
	}

	final void doBlock(long uid, long id, final int position) {
		ToolUtil.onEvent(mCon, "Feed_Set_Blocked");
		new BlockFeedTask(this, uid, id, position).execute();
	}
	
	private void getFeedFromPref() {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mCon);
		String albumJson = sp.getString("temp_feed_collect");
		String feedJson = sp.getString("temp_feed");
		// The album count is restored separately from the album list and defaults to 0, which
		// keeps the header hidden.
		collectAlbumCount = sp.getInt("temp_feed_collect_count", 0);
		List<AlbumModel> albumModels = null;
		List<FeedModel2> feedModels = null;
		// A parse failure is logged and the list is left as it was; the feed cache is still tried
		// below.
		try {
			albumModels = JSON.parseArray(albumJson, AlbumModel.class);
		} catch (Exception e) {
			Logger.e("FeedFragment", "解析Feed收藏专辑缓存JSON失败", e);
			e.printStackTrace();
		}
		if (albumModels != null) {
			albumDataList.addAll(albumModels);
			refreshData4HeaderUi();
		}
		try {
			feedModels = JSON.parseArray(feedJson, FeedModel2.class);
		} catch (Exception e) {
			Logger.e("FeedFragment", "解析Feed缓存JSON失败", e);
			e.printStackTrace();
		}
		if (feedModels != null) {
			mDataList.addAll(feedModels);
			// Notifies the adapter directly rather than through notifyFeedAdapterChanged, which
			// would clear swipe-forbidden positions.
			mFeedAdapter.notifyDataSetChanged();
			if (!mDataList.isEmpty() && mFeedTitle.getVisibility() == View.GONE) {
				mFeedTitle.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void saveFeedToPref() {
		SharedPreferencesUtil msp = SharedPreferencesUtil.getInstance(mCon);
		if (mDataList != null) {
			// The saved list includes any inserted ad rows, since they live in mDataList too; the
			// album count is stored alongside the feed.
			msp.saveString("temp_feed", JSON.toJSONString(mDataList));
			msp.saveInt("temp_feed_collect_count", collectAlbumCount);
		}
		if (albumDataList != null) {
			msp.saveString("temp_feed_collect", JSON.toJSONString(albumDataList));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveFeedToPref();
	}
	
	private void getFeedAdsFromPref() {
		String result = SharedPreferencesUtil.getInstance(mCon).getString("feedAd");
		if (!TextUtils.isEmpty(result)) {
			try {
				// On a parse exception the previous mFeedAds is kept.
				mFeedAds = JSON.parseArray(result, FeedAd2.class);
			} catch (Exception e) {
				Logger.e("FeedFragment", "解析Feed广告JSON失败");
			}
		} 
		// Guarantees a non-null list for refreshCurrentAds and insertFeedAd.
		if (mFeedAds == null) {
			mFeedAds = new ArrayList<FeedAd2>();
		}
	}

	class FeedAdLoadTask  extends MyAsyncTask<Void,Void,Void> {

		@Override
		protected Void doInBackground(Void... params) {
			final String url = AppConstants.adUrl + "ting";
			// Bails out before any request when the fragment is detached, since the version name
			// is read through the activity.
			if (getActivity() == null || !isAdded()) {
				return null;
			}
			HashMap<String, String> paramsSon = new HashMap<String, String>();
			paramsSon.put("appid", "0");
			paramsSon.put("name", "feed");
			paramsSon.put("version", ((MyApplication) getActivity().getApplicationContext()).getVersionName());
			String adResponse = new HttpUtil( mCon).executeGet(url, paramsSon);
			if (adResponse != null) {
				try {
					JSONObject jsonObj = JSON.parseObject(adResponse);
					// Here ret is compared as a string; only the raw "data" text is stored, for
					// getFeedAdsFromPref to parse later.
					if (jsonObj != null && "0".equals(jsonObj.getString("ret"))) {
						SharedPreferencesUtil.getInstance(mCon).saveString("feedAd",
								jsonObj.getString("data"));
					}
				} catch (Exception e) {
					Logger.e("FeedFragment_feedAd", "获取广告发生错误", e);
				}
			} 
			return null;
		}
	}

	class BannerAdLoadTask extends MyAsyncTask<Void,Void,List<FeedBannerAd>>{

		@Override
		protected List<FeedBannerAd> doInBackground(Void... params) {
			final String url = AppConstants.adUrl + "ting";

			if (getActivity() == null || !isAdded()) {
				return null;
			}
			HashMap<String, String> paramsSon = new HashMap<String, String>();
			paramsSon.put("appid", "0");
			paramsSon.put("device", "android");
			paramsSon.put("name", "banner");
			paramsSon.put("version", ((MyApplication) getActivity().getApplicationContext()).getVersionName());
			String adResponse = new HttpUtil( mCon).executeGet(url, paramsSon);
			// Show or remove is decided from the parsed list itself, not from mFeedBannerAds,
			// whose update is still queued on the UI thread.
			boolean hasAdsInfo = false;
			try {
				if (adResponse != null) {
					JSONObject jsonObj = JSON.parseObject(adResponse);
					if (jsonObj != null && jsonObj.getIntValue("ret") == 0) {
						final List<FeedBannerAd> banner = JSON.parseArray(jsonObj.getString("data"), FeedBannerAd.class);
						// mFeedBannerAds is the list the pager adapter holds, so it is replaced on
						// the UI thread, before the header is shown or removed there.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mFeedBannerAds.clear();
								if (banner != null) {
									mFeedBannerAds.addAll(banner);
								}
							}
						});
						hasAdsInfo = banner != null && banner.size() > 0;
					}
				}
				if (hasAdsInfo) {
					showAdsHeaderInThread();
				} else {
					removeAdsHeaderInThread();
				}
			} catch (Exception e) {
				Logger.e("FeedFragment_bannerAd", "获取广告发生错误", e);
				removeAdsHeaderInThread();
			}
			// The returned list may not yet hold the new banners, since the UI-thread update runs
			// later.
			return mFeedBannerAds;
		}
		
	}
	
	class ClearAlbumNewTask extends MyAsyncTask<Long, Void, String> {

		@Override
		protected String doInBackground(Long... params) {
			// The id sent as "albumId" is whatever the caller passes as the first parameter.
			long albumUid = params[0];
			final String url = ApiUtil.getApiHost() + "mobile/album/subscribe/check";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("albumId", albumUid + "");
			HttpUtil mHttpUtil = new HttpUtil(getActivity());
			return mHttpUtil.executePost(url, paramsMap);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!Utilities.isBlank(result)) {
				JSONObject json = null;
				try {
					json = JSON.parseObject(result);
					if (json.getIntValue("ret") == 0) {
						// Only re-renders the header from the current albumDataList; this task
						// does not change any album model itself.
						refreshData4HeaderUi();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onTopAction(boolean isTop, long uid, long id, final int feedPosition) {
		doTop(isTop, uid, id, feedPosition);
	}

	@Override
	public void onBlockAction(long uid, long id, final int feedPosition) {
		showBlockTipsDlgIfNeeded(uid, id, feedPosition);
	}
	
	public void cancelClick() {
		// Sends a synthetic cancel event to the list so any press or click in progress on a row is
		// dropped; the event is built as ACTION_UP at (0, 0), then switched to ACTION_CANCEL.
		MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, 0, 0, 0);
		ev.setAction(MotionEvent.ACTION_CANCEL);
		mListView.getRefreshableView().onTouchEvent(ev);
		// Returns the obtained event to the MotionEvent pool once the list has handled it.
		ev.recycle();
	}

}
