/*
 * Shows one album's header (cover, blurred background, play count, intro, tags, owner) above a
 * paged, sortable list of its tracks, and lets the user favorite, share, report, download or
 * browse the owner's other albums. onCreate reads the entry source. onCreateView inflates the
 * layout and wires views through initUi. onActivityCreated then builds the album model from the
 * arguments and runs initData (list, adapter, first page load) before initListener (click and
 * player-service listeners, removed again in onDestroyView). Paging state lives in SoundPaging and
 * track rows in soundDataList, both shared with the adapter and the background tasks. An album
 * download first queries the score cost; onGetScoreFinish then either downloads directly or opens
 * one of two score dialogs, which read the needed and current scores stored on the fragment.
 */
package com.ximalaya.ting.android.fragment.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.report.ReportActivity;
import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.activity.share.ShareWxTask;
import com.ximalaya.ting.android.adapter.SoundsAlbumAdapter;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.fragment.ting.CollectFragment;
import com.ximalaya.ting.android.fragment.userspace.AlbumListFragment;
import com.ximalaya.ting.android.fragment.userspace.MyScoreFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.fragment.zone.ZoneFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.ScoreManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.BlurableImageView;
import com.ximalaya.ting.android.view.bounceview.BounceHeadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑界面
 */
@SuppressLint("InlinedApi")
public class AlbumFragment extends BaseListFragment implements View.OnClickListener, LocalMediaService.OnPlayServiceUpdateListener{
	protected static final String TAG = AlbumFragment.class.getSimpleName();
	/**
	 * Floating copy of the header's action bar, returned by BounceHeadListView.addHeaderView; its
	 * download, collect and related buttons send their clicks to the same onClick as the originals
	 * inside the header.
	 */
	private View headerFloatView;
	private ViewGroup headerView;
	BlurableImageView coverBg;
	private ImageView coverImg;
	private TextView nickNameTextView;
	private TextView playCount;
	private TextView albumIntro;

	private TextView tag1, tag2, tag3;
	View downloadAlbum;
	private View relatedAlbum;
	private View floatView;
	private TextView collectAlbumTxt;
	/**
	 * Entry-source codes read from the FROM argument; the related_album click translates them into
	 * the numbers passed on to AlbumListFragment.
	 */
	public static final int FROM_COLLECTION = 1;
	public static final int FROM_DISCOVERY_CATEGORY = 2;
	public static final int FROM_DISCOVERY_FOCUS = 3;
	public static final int FROM_HOT_ANCHOR = 4;
	public static final int FROM_SUBJECT = 5;
	public static final int FROM_RECOMMEND_ALBUM = 6;
	public static final int FROM_FOCUS = 7;
	public static final int FROM_SEARCH = 8;
	public static final int FROM_FEED = 9;
	/**
	 * Stays 0 when there are no arguments, and 0 matches none of the FROM_ codes.
	 */
	int mFrom;

	TextView sortBtn;
	public static final String FROM = "from";
	/**
	 * Current track order; the sort button toggles it and restarts paging from the first page.
	 */
	boolean isAsc = true;
	private int screenWidth;
	/**
	 * Starts as an empty model so header code always has an object; onActivityCreated may fill it
	 * field by field or replace it entirely.
	 */
	AlbumModel album = new AlbumModel();
	boolean isMyAlbum = false;

	SoundsAlbumAdapter mSoundsAdapter;
	ProgressDialog mProgressDialog;
	/**
	 * Cropped snapshot of the header used as the floating bar's background; built once and reused
	 * while non-null.
	 */
	Bitmap floatViewBg;

	private PopupWindow mMoreMenuPanel;
	private TextView soundCount;

	/**
	 * Needed and current score from the last score result, kept on the fragment because both score
	 * dialogs read them in their own onCreate.
	 */
	private int downloadNeedScore = 0;
	private int userScore = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new AlbumHandler(this);
	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
	ScoreManage mScoreManage;

	SoundPaging soundData;
	/**
	 * The same list instance given to SoundsAlbumAdapter, so entries changed here appear once
	 * notifyDataSetChanged is called.
	 */
	List<AlbumSoundModel> soundDataList;

	/**
	 * 更新图片
	 */
	final void updateAlbumData() {
		if (album != null) {
			ImageManager2.from(mCon).displayImage((ImageView) findViewById(R.id.small_cover),
					album.avatarPath, -1);
		}
	}

	/**
	 * 更新头部内容.
	 */
	final void updateHeadView() {
		if (album != null) {
			ImageManager2.from(mCon).displayImage(coverImg,
					album.coverLarge, -1, new CoverImageLoadListener(this));
			ImageManager2.from(mCon).displayImage((ImageView) findViewById(R.id.small_cover), album.avatarPath, -1);
			playCount.setText(StringUtil.getFriendlyNumStr(album.playTimes));
			if (TextUtils.isEmpty(album.intro)) {
				albumIntro.setText(R.string.no_album_intro);
			} else {
				albumIntro.setText(album.intro);
			}
			// Tags come comma-separated and fill at most three views while the running length
			// stays under 8 characters, e.g. "ab,cde,fgh" shows "ab" (2<8) and "cde" (3+2=5<8) but
			// stops at "fgh" (3+5=8).
			if (!TextUtils.isEmpty(album.tags)) {
				String[] tags = album.tags.split(",");
				TextView[] tagViews = { tag1, tag2, tag3 };
				// 标签总长度不足8个字符时才显示
				for (int i = 0, len = 0; i < tags.length && i < tagViews.length && tags[i].length() + len < 8; len += tags[i].length(), i++) {
					tagViews[i].setVisibility(View.VISIBLE);
					tagViews[i].setText(tags[i]);
				}
			}else{
				tag1.setVisibility(View.GONE);
				tag2.setVisibility(View.GONE);
				tag3.setVisibility(View.GONE);
			}
			if (!Utilities.isBlank(album.nickname)) {
				nickNameTextView.setText(album.nickname);
			} else {
				// A blank nickname clears the text so a value from an earlier bind does not
				// linger.
				nickNameTextView.setText("");
			}
			if(!Utilities.isBlank(album.title)){
				setTitleText(album.title);
			}
			// The track count is formatted into the sound_count string resource.
			soundCount.setText(mCon.getString(R.string.sound_count, album.tracks));
		}
	}
	
	/**
	 * Without network only a toast shows; without login LoginActivity opens; otherwise the label
	 * flips to the opposite favorite state at once, before FavoriteToggleTask runs, so the user
	 * sees the change without waiting for the request.
	 */
	private void favoriteAlbum() {
		if (ToolUtil.isConnectToNetwork(mCon)) {
			if (!UserInfoMannage.hasLogined()) {
				Intent intent = new Intent(mCon, LoginActivity.class);
				startActivity(intent);
			} else {
				resetCollectImgStatus(!album.isFavorite);
				mDataLoadTask = new FavoriteToggleTask(this).myexec();
			}
		} else {
			showToast("网络未连接");
		}
	}
	
	final void resetCollectImgStatus(boolean isFavorite){
		// Both the header bar and its floating copy contain a collect_album_txt view, so each
		// branch updates both to keep the two copies identical.
		TextView collectAlbumTxtRef = (TextView)headerFloatView.findViewById(R.id.collect_album_txt);
		if(isFavorite){
			collectAlbumTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_album_collected, 0, 0, 0);
			collectAlbumTxt.setText("已收藏");
			collectAlbumTxtRef.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_album_collected, 0, 0, 0);
			collectAlbumTxtRef.setText("已收藏");
		}else{
			collectAlbumTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_album_collect, 0, 0, 0);
			collectAlbumTxt.setText("收藏");
			collectAlbumTxtRef.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_album_collect, 0, 0, 0);
			collectAlbumTxtRef.setText("收藏");
		}
	}

	final void downloadAlbum(boolean isAfterGetScore){
		// The progress dialog appears only when called after the score step; the task is kept in
		// mDataLoadTask like the fragment's other loads.
		if(isAfterGetScore){
			mProgressDialog = ToolUtil.createProgressDialog(mCon, 0, true, true);
			mProgressDialog.setMessage(getResources().getString(R.string.download_album_soundlist));
			mProgressDialog.show();
		}
		mDataLoadTask = new AlbumDownloadTask(this, isAfterGetScore).myexec();
	}

	private void goDownload() {
		ToolUtil.onEvent(mCon, "Album_DownOneAlbum");
		DownloadAlbumCallback callback = new DownloadAlbumCallback(this);
		// The download instance is fetched, handed the album and a callback bound to this
		// fragment, then released.
		DownLoadTools downLoadTools = DownLoadTools.getInstance();
		downLoadTools.goDownloadAlbum(album, callback);
		downLoadTools.release();
	}
	
	private void goDownloadAlbum() {
		// Nothing happens until the track list and album exist.
		if (soundDataList != null && album != null) {
			int netType = NetworkUtils.getNetType(mCon);
			// A net type of -1 ends here with the no-network toast.
			if (-1 == netType) {
				showToast(getResources().getString(R.string.download_none_network));
				return;
			}
			// At least one of the internal or external storage checks must pass.
			if (!StorageUtils.isInternalSDcardAvaliable() && !StorageUtils.isExternalSDcardAvaliable()) {
				showToast(DownloadResult.ENUM_NO_SDCARD.getMessage());
				return;
			}
			boolean isDownloadEnable = SharedPreferencesUtil.getInstance(mCon).getBoolean("is_download_enabled_in_3g", false); // 是否允许3g下下载
			boolean isProxyOk = FreeFlowUtil.isNeedFreeFlowProxy;
			// Net type 1 or an active free-flow proxy downloads at once; any other net type
			// depends on the stored is_download_enabled_in_3g flag: when it is off, a dialog
			// offers to change the setting, and when it is on, a dialog warns about mobile data
			// before continuing.
			if(1 == netType || isProxyOk){
				showToast(getResources().getString(R.string.download_successful));
				downloadAlbum(true);
			}else{
				if(!isDownloadEnable){
					AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getCurrentActivity());
					AlertDialog dialog = builder.setTitle("温馨提示")
							.setMessage("亲，你的网络设置是\"仅WIFI下载\"，如要进行相关操作，需要将网络设置改为\"WIFI+3G/2G下载\"")
							.setNegativeButton("暂不切换", new CancelDownloadClickListener(this))
							.setPositiveButton("立即切换", new EnableDownloadClickListener(this))
							.create();
					dialog.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getCurrentActivity());
					AlertDialog dialog = builder.setTitle("温馨提示")
							.setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦")
							.setNegativeButton("暂时停止", new SkipDownloadClickListener(this))
							.setPositiveButton("继续下载", new ConfirmDownloadClickListener(this))
							.create();
					dialog.show();
				}
			}
		}
	}
	
	private void initData() {
		// Must run after initUi, because it reads headerView, mListView and the header's text
		// views; calling updateHeadView here shows whatever album data came in the arguments
		// before any network load.
		topTextView = (TextView) headerView.findViewById(R.id.title_tv);
		isAsc = true;
		soundData = new SoundPaging();
		updateHeadView();
		
		screenWidth = ToolUtil.getScreenWidth(mCon);
    	
		// footerView
		View footerView = new View(getActivity());
		// An empty, non-selectable footer adds bottom padding so the last track row is not flush
		// with the screen edge.
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.list_padding_buttom)));
		mListView.addFooterView(footerView, null, false);
		// sound data model, adapter
		soundDataList = new ArrayList<AlbumSoundModel>();
		mSoundsAdapter = new SoundsAlbumAdapter(getActivity(), soundDataList);
		mListView.setAdapter(mSoundsAdapter);
		// The adapter is also stored as the list's tag; loadMoreData, loadSoundListData and
		// showSelectFooterView compare that tag with mSoundsAdapter to check that the track list
		// is the one showing.
		mListView.setTag(mSoundsAdapter);
		
		showFooterView(FooterView.LOADING);
		// 加载数据
		loadSoundListData();
	}
	
	private void initListener() {
		// Buttons in the header and in its floating copy share ids and all route to onClick, so
		// one switch case handles either copy.
		coverImg.setOnClickListener(this);
		findViewById(R.id.download_album).setOnClickListener(this);
		findViewById(R.id.collect_album).setOnClickListener(this);
		findViewById(R.id.related_album).setOnClickListener(this);
		headerFloatView.findViewById(R.id.download_album).setOnClickListener(this);
		headerFloatView.findViewById(R.id.collect_album).setOnClickListener(this);
		headerFloatView.findViewById(R.id.related_album).setOnClickListener(this);
		findViewById(R.id.album_intro).setOnClickListener(this);
		sortBtn.setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.nick_name).setOnClickListener(this);
		findViewById(R.id.small_cover).setOnClickListener(this);
		
		// Tapping the loading footer asks for the next page through LoadMoreClickListener.
		mFooterViewLoading.setOnClickListener(new LoadMoreClickListener(this));
		((BounceHeadListView)mListView).setOnPullFinishListener(new PullFinishListener(this));
		((BounceHeadListView)mListView).setOnCloneFloatViewVisibilityChangedCallback(new FloatViewVisibilityListener(this));

		mListView.setOnItemClickListener(new AlbumItemClickListener(this));
		
		mListView.setOnItemLongClickListener(new AlbumItemLongClickListener(this));

		// Registered last, once the adapter exists, because playback callbacks call
		// notifyDataSetChanged on it.
		registerListener();
	}

	private void initUi(LayoutInflater inflater) {
		mListView = (BounceHeadListView)findViewById(R.id.listview);
		// Inflated with the list as parent only for layout params; addHeaderView below attaches it
		// and also builds the floating copy inside main_layout.
		headerView = (ViewGroup) inflater.inflate(R.layout.item_album_bounce_headview, mListView, false);

		headerFloatView = ((BounceHeadListView)mListView).addHeaderView(headerView, R.layout.item_album_bounce_floatview, (RelativeLayout) findViewById(R.id.main_layout));
		
		// A second, non-selectable header sits under the album header.
		View t = inflater.inflate(R.layout.header_album_list, mListView, false);
		((BounceHeadListView) mListView).addHeaderView(t, false);

		downloadAlbum = findViewById(R.id.download_album);
		relatedAlbum = findViewById(R.id.related_album);
		
		collectAlbumTxt = (TextView)findViewById(R.id.collect_album_txt);
		
		coverImg = (ImageView) headerView.findViewById(R.id.cover_img);
		coverBg = (BlurableImageView) headerView.findViewById(R.id.cover_bg);
		floatView = headerView.findViewById(R.id.float_view);
		coverBg.setTag(R.id.blur_image, true);
		// Both cover views are marked through the base class's markImageView; the background view
		// also carries a blur_image tag set to true.
		markImageView(coverImg);
		markImageView(coverBg);

		nickNameTextView = (TextView) findViewById(R.id.nick_name);
		albumIntro = (TextView) headerView.findViewById(R.id.album_intro);
		playCount = (TextView) headerView.findViewById(R.id.play_count);
		tag1 = (TextView) headerView.findViewById(R.id.tag_1);
		tag2 = (TextView) headerView.findViewById(R.id.tag_2);
		tag3 = (TextView) headerView.findViewById(R.id.tag_3);
		
		sortBtn = (TextView) findViewById(R.id.sort);
		soundCount = (TextView) findViewById(R.id.sound_count);
	}

	final void buildFloatViewBackground(){
		// Crops the header's drawing cache to the float view's rectangle: with the header at
		// window y=100 and the float view at y=340, the crop starts at row 240 and takes the float
		// view's width and height.
		if(floatViewBg == null){
			headerView.buildDrawingCache();
			Bitmap bitmap = headerView.getDrawingCache();
			int[] floatViewYX = new int[2];
			floatView.getLocationInWindow(floatViewYX);
			int[] headerViewYX = new int[2];
			headerView.getLocationInWindow(headerViewYX);
			floatViewBg = Bitmap.createBitmap(bitmap, 0, floatViewYX[1] - headerViewYX[1], floatView.getWidth(), floatView.getHeight());
			((BounceHeadListView)mListView).setCloneFloatViewBackground(new BitmapDrawable(getResources(), floatViewBg));
		}
	}
	
	final void loadMoreData() {
		showFooterView(FooterView.LOADING);
		// Loads only when the track adapter is the list's current tag.
		if (mListView.getTag() == mSoundsAdapter) {
			loadSoundListData();
		}
	}
	
	private void loadSoundListData() {
		// Stops once paging is marked ended; without network it shows the no-connection footer and
		// toast only when the track list is showing.
		if (!soundData.ended) {
			if (ToolUtil.isConnectToNetwork(mCon)) {
				mDataLoadTask = new SoundListLoadTask(this).myexec();
			} else {
				if (mListView.getTag() == mSoundsAdapter) {
					showFooterView(FooterView.NO_CONNECTION);
					showToast("无网络数据");
				}
			}
		}
		
	}
	/**
	 * 判断是否还有更多数据
	 * 
	 * @param soundData
	 * @return
	 */
	private boolean moreSoundDataAvailable(SoundPaging soundData) {
		// More pages exist while the rows requested so far are fewer than the total, e.g. page 2
		// of size 15 gives 30 < 42, so the footer offers more.
		return soundData.pageIndex * soundData.pageSize < soundData.totalCount;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle argument = getArguments();
		// The score manager is created here so the download flow has it before any click.
		mScoreManage = ScoreManage.getInstance(mActivity.getApplicationContext());
		if (argument != null) {
			String hotAlbumValue = argument.getString("hot_album");
			if (!Utilities.isBlank(hotAlbumValue)) {
				// A hot_album argument fills the existing model field by field from the HotAlbum
				// JSON, using its 290 cover as the large cover.
				HotAlbum hotAlbum = JSON.parseObject(hotAlbumValue, HotAlbum.class);
				album.albumId = hotAlbum.album_id;
				album.uid = hotAlbum.album_uid;
				album.nickname = hotAlbum.nickname;
				album.title = hotAlbum.title;
				album.tags = hotAlbum.tags;
				album.intro = hotAlbum.short_intro;
				album.coverLarge = hotAlbum.album_cover_path_290;
			}
			String albumValue = argument.getString("album");
			if (!Utilities.isBlank(albumValue)) {
				// An album argument replaces the whole model, so it wins over any hot_album fields
				// set above.
				album = JSON.parseObject(albumValue, AlbumModel.class);
			}
		}
		// The album counts as the user's own only when a logged-in user's uid equals the album
		// uid.
		if (UserInfoMannage.hasLogined() && album != null) {
			if (UserInfoMannage.getInstance().getUser().uid == album.uid) {
				isMyAlbum = true;
			}
		}
		// initData creates the list and adapter that initListener's listeners depend on, so this
		// order is required.
		initData();
		initListener();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCon != null && isAdded()) {
			// Only request 1 with result 1 is handled; the returned position and trackId must both
			// match the current list, so a reloaded or resorted list never marks the wrong track
			// as relayed.
			if (1 == requestCode) {
				if (1 == resultCode) {
					int position = data.getIntExtra("position", -1);
					long trackId = data.getLongExtra("trackId", 0);
					if (soundDataList != null && position < soundDataList.size() && position >= 0 &&
							soundDataList.get(position).trackId == trackId) {
						soundDataList.get(position).isRelay = true;
						if (null != mSoundsAdapter) {
							mSoundsAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks arriving after the fragment is detached are dropped, since every case needs
		// resources or startFragment.
		if(!isAdded()){
			return;
		}
		switch (v.getId()) {
		case R.id.circle:
			if (null != mMoreMenuPanel) {
				mMoreMenuPanel.dismiss();
			}
			if (null != album) {
				// Opens the zone only for a positive zoneId.
				if (album.zoneId > 0) {
					// 进入圈子
					Bundle bundle = new Bundle();
					bundle.putLong("zoneId", album.zoneId);
					startFragment(ZoneFragment.class, bundle);
				}
			}
			break;
		case R.id.share:
			ToolUtil.onEvent(mCon, "Album_Share");
			if (null != mMoreMenuPanel) {
				mMoreMenuPanel.dismiss();
			}
			if (null != album) {
				new BaseShareDialog(mActivity, album).show();
			} else {
				showToast("亲，没有专辑信息哦~");
			}
			break;
		case R.id.report:
			// Reports go out with report_type 2 and the album id; a logged-out user is sent to
			// LoginActivity with SINGLE_TOP instead.
			if(UserInfoMannage.hasLogined()){
				if (null != mMoreMenuPanel) {
					mMoreMenuPanel.dismiss();
				}
				Intent intent = new Intent(mActivity, ReportActivity.class);
				intent.putExtra("report_type", 2);
				intent.putExtra("album_id", album.albumId);
				startActivity(intent);
			}else{
				Intent intent = new Intent(mActivity, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			break;
		case R.id.more:
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View moreMenuPanel = inflater.inflate(R.layout.album_dropdown_menu, null);
			moreMenuPanel.findViewById(R.id.share).setOnClickListener(this);
			moreMenuPanel.findViewById(R.id.report).setOnClickListener(this);
			//如果flagJ为true,且如果专辑对应zoneId
			if(AppConstants.flagJ && album != null && album.zoneId > 0){
				moreMenuPanel.findViewById(R.id.circle).setVisibility(View.VISIBLE);
				moreMenuPanel.findViewById(R.id.circle).setOnClickListener(this);
			}else{
				//隐藏 进入圈子
				moreMenuPanel.findViewById(R.id.circle).setVisibility(View.GONE);
			}
			mMoreMenuPanel = new PopupWindow(moreMenuPanel,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable together with outside-touchable and focusable lets a touch
			// outside the popup or the back key dismiss it.
			mMoreMenuPanel.setBackgroundDrawable(new BitmapDrawable());
			mMoreMenuPanel.setOutsideTouchable(true);
			mMoreMenuPanel.setFocusable(true);
			mMoreMenuPanel.showAsDropDown(v,
					Utilities.dip2px(getActivity(), -70), 0);
			break;
		case R.id.sort:
			// Each direction sets its icon, resets paging to page 1 and reloads, so the next page
			// request starts over in the new order.
			if (isAsc) {
				isAsc = false;
				sortBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_album_sort_desc, 0, 0, 0);
			    soundData.reset();
			    showFooterView(FooterView.LOADING);
			    loadSoundListData();
			} else {
				isAsc = true;
				sortBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_album_sort_asc, 0, 0, 0);
				soundData.reset();
				showFooterView(FooterView.LOADING);
				loadSoundListData();
			}
			break;
		case R.id.collect_album:
			ToolUtil.onEvent(mCon, "Album_Collection");
			// Marks the collection screen for a refresh before the favorite state changes.
			CollectFragment.isNeedRefresh = true;
			favoriteAlbum();
			break;
		case R.id.download_album:
			if(!UserInfoMannage.hasLogined()){
				// Logged-out users only see a dialog offering login.
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("提示").setMessage("下载专辑功能仅登录用户才能使用哦！")
					.setNegativeButton("去登陆", new GoLoginClickListener(this))
					.setPositiveButton("我知道了", new KnowClickListener(this))
					.show();
			}else{
				mScoreManage = ScoreManage.getInstance(mActivity.getApplicationContext());
				if(null == mScoreManage){
					showToast("不能获取积分信息");
					return;
				}
				// The header download button stays unclickable while the score query is pending,
				// so repeated taps do not send more queries.
				downloadAlbum.setClickable(false);
				RequestParams params = new RequestParams();
				// Behavior 1 with content type album and the album id asks the server what
				// downloading this album costs.
				params.put("behavior", 1);
				params.put("contentType", "album");
				params.put("contentId", album.albumId+"");
				RequestManager.getInstance().post("mobile/api1/point/query/deduct/rest", params, new DeductScoreCallback(this));
			}
			break;
		case R.id.related_album: {
			if (album != null) {
				Bundle bundle3 = new Bundle();
				// Maps the entry source to AlbumListFragment's from codes; both focus sources map
				// to 3, and an unmatched mFrom puts no from value.
				switch (mFrom) {
				case FROM_COLLECTION:
					bundle3.putInt("from", 10);
					break;
				case FROM_DISCOVERY_CATEGORY:
					bundle3.putInt("from", 11);
					break;
				case FROM_DISCOVERY_FOCUS:
					bundle3.putInt("from", 3);
					break;
				case FROM_HOT_ANCHOR:
					bundle3.putInt("from", 1);
					break;
				case FROM_SUBJECT:
					bundle3.putInt("from", 5);
					break;
				case FROM_RECOMMEND_ALBUM:
					bundle3.putInt("from", 6);
					break;
				case FROM_FOCUS:
					bundle3.putInt("from", 3);
					break;
				case FROM_SEARCH:
					bundle3.putInt("from", 2);
					break;
				case FROM_FEED:
					bundle3.putInt("from", 9);
					break;
				}

				bundle3.putLong("toUid", album.uid);
				startFragment(AlbumListFragment.class, bundle3);
			} else {
				showToast(mCon.getString(R.string.no_data));
			}
			ToolUtil.onEvent(mCon, "Album_OtherAlbum");
			break;
		}
		case R.id.cover_img:
			// Plays the loaded track list from index 0 with play source 3.
			PlayTools.gotoPlay(3, ModelHelper.albumSoundlistToSoundInfoList(soundDataList), 0, mActivity);
			break;
		case R.id.small_cover:
		case R.id.nick_name: {
			Bundle bundle2 = new Bundle();
			// Both the avatar and the nickname open the owner's space using album.uid.
			bundle2.putLong("toUid", album.uid);
			startFragment(OtherSpaceFragment.class, bundle2);
			break;
		}
		case R.id.album_intro: {
			Bundle bundle2 = new Bundle();
			// The whole album model is passed to AlbumIntroFragment as a Serializable.
			bundle2.putSerializable("data", album);
			startFragment(AlbumIntroFragment.class, bundle2);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (null != bundle) {
			// Read here, before onActivityCreated, so the source is known before any click; a
			// missing key gives 0.
			mFrom = bundle.getInt(FROM);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is assigned before initUi so its view lookups find the inflated layout.
		fragmentBaseContainerView = inflater.inflate(R.layout.act_album, null);
		initUi(inflater);
		return fragmentBaseContainerView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A progress dialog still showing is dismissed along with the view, and the playback
		// listeners are removed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		unRegisterListener();
	}

	final void onGetScoreFinish(int userScore, int chargeCustomers, int needScore){
		// A need of zero or less downloads at once; otherwise the scores are stored for the
		// dialogs, e.g. user 50 and need 80 opens the lack dialog showing 30 lacking and 80
		// needed.
		if (needScore <= 0) {
			goDownload();
		} else {
			downloadNeedScore = needScore;
			this.userScore = userScore;
			if (userScore >= needScore) {
				EnoughScoreDialog enoughScoreDialog = new EnoughScoreDialog(mActivity, chargeCustomers);
				enoughScoreDialog.show();
			} else {
				LackScoreDialog lackScoreDialog = new LackScoreDialog(mActivity);
				lackScoreDialog.show();
				showToast("亲，您的积分不够哦~去赚点积分吧");
			}

		}
	}

	@Override
	public void onPlayCanceled() {}

	@Override
	public void onSoundChanged(int soundIndex) {
		if (null != mSoundsAdapter) {
			mSoundsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSoundInfoChanged(int playModeSoundIndex, SoundInfo soundInfo) {
		// The index must be in range and point at the same trackId, so like counts from a
		// different list are never copied onto the wrong row.
		if (playModeSoundIndex < 0 || soundInfo == null) {
			return;
		}
		if (playModeSoundIndex < soundDataList.size() && 
				soundDataList.get(playModeSoundIndex).trackId == soundInfo.trackId) {
			if (null != mSoundsAdapter) {
				AlbumSoundModel playModeSound = soundDataList.get(playModeSoundIndex);
				playModeSound.isLike = soundInfo.is_favorited;
				playModeSound.likes = soundInfo.favorites_counts;
				mSoundsAdapter.notifyDataSetChanged();
			}
		}
	}

	private void registerListener() {
		// Registers only when the service instance exists; the status listener is kept in a field
		// so unRegisterListener removes the same object.
		LocalMediaService localMediaService = LocalMediaService.getInstance();
		if (localMediaService != null) {
			localMediaService.setOnPlayServiceUpdateListener(this);
			mOnPlayerStatusUpdateListener = new PlayerStatusListener(this);
			localMediaService.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}

	final void setOrderNumber(List<DownloadTask> selects){
		// Numbers tasks 0, 1, 2… in the list's iteration order.
		int i = 0;
		for(DownloadTask task : selects){
			task.orderNum = i;
			i++;
		}
	}
	
	final void showSelectFooterView() {
		// With the track list showing: more pages give the MORE footer, an empty list shows a
		// zero-tracks message, and anything else hides the footer.
		if (mListView.getTag() == mSoundsAdapter) {
			if (moreSoundDataAvailable(soundData)) {
				showFooterView(FooterView.MORE);
			} else if (soundDataList == null || soundDataList.size() == 0){
				setFooterViewText("该专辑声音数为0");
			} else {
				showFooterView(FooterView.HIDE_ALL);
			}
		} else {
			showFooterView(FooterView.HIDE_ALL);
		}
	}
	
	private void unRegisterListener() {
		LocalMediaService localMediaService = LocalMediaService.getInstance();
		if (localMediaService != null) {
			localMediaService.removeOnPlayServiceUpdateListener(this);
			localMediaService
					.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}
	
	/**
	 * Paging cursor for the track list: page 1 with 15 rows per page until reset or changed by the
	 * load task.
	 */
	class SoundPaging{
		public int totalCount = 0;
		public int pageIndex = 1;
		public int pageSize = 15;
		public boolean ended = false;

		/**
		 * Private, so only the enclosing fragment creates instances.
		 */
		private SoundPaging() {}
		
		public void reset() {
			totalCount = 0;
			pageIndex = 1;
			pageSize = 15;
			ended = false;
		}
	}

	/**
	 * Shown when the user's score is below the download cost; its buttons lead to earning score or
	 * to inviting.
	 */
	class LackScoreDialog extends Dialog implements View.OnClickListener {
		final AlbumFragment fragment = AlbumFragment.this;

		TextView lackScoreText, needScoreText;// 积分不足提示框中需要积分和所缺积分
		Button earnButton, inviteButton;// 赚取积分按钮和邀请码按钮
		ImageButton closeButton;
		Activity activity;
		/**
		 * Stays 0 unless changed elsewhere; above 0 the invite button shares through ShareWxTask,
		 * otherwise it opens the score page.
		 */
		int inviteCount = 0;

		LackScoreDialog(Activity context) {
			super(context, R.style.shareDialog);
			this.activity = context;
		}

		private void requestDeductScore() {
			RequestParams params = new RequestParams();
			// Behavior 4 here, unlike behavior 1 in the album download query, and no content id is
			// sent.
			params.put("behavior", 4);
			RequestManager.getInstance().post("mobile/api1/point/query/deduct/rest", params, new ScoreInfoCallback(this));
		}

		@Override
		public void onClick(View v) {
            switch (v.getId()) {
			case R.id.dialog_mianfei_earn_btn:
				// isAdded and getActivity refer to the enclosing fragment, guarding startFragment
				// after the fragment is detached.
				if (!isAdded() || getActivity() == null) {
					return;
				}
				startFragment(MyScoreFragment.class, null);
				break;
			case R.id.dialog_invite_btn:
				if (!isAdded() || getActivity() == null) {
					return;
				}
				if(inviteCount > 0){
					new ShareWxTask(activity).sendWXShare(false);
				} else {
					startFragment(MyScoreFragment.class, null);
				}
				break;
			}
			// Any click, including the close button, dismisses the dialog.
			dismiss();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.album_dialog_lack_score);

			lackScoreText = (TextView) findViewById(R.id.text_lack_score);
			needScoreText = (TextView) findViewById(R.id.text_need_score);
			// The shortfall is the stored need minus the stored user score.
			lackScoreText.setText("" + (downloadNeedScore - userScore));
			needScoreText.setText("" + downloadNeedScore);

			earnButton = (Button) findViewById(R.id.dialog_mianfei_earn_btn);
			inviteButton = (Button) findViewById(R.id.dialog_invite_btn);
			closeButton = (ImageButton) findViewById(R.id.close);

			earnButton.setOnClickListener(this);
			inviteButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);

			requestDeductScore();
		}
	}

	/**
	 * Shown when the user has enough score; it offers download at full cost or sharing to earn
	 * score.
	 */
	class EnoughScoreDialog extends Dialog implements View.OnClickListener {
		final AlbumFragment fragment = AlbumFragment.this;
		
		Activity activity;
		/**
		 * Receives chargeCustomers from onGetScoreFinish.
		 */
		int downloadCount;
		TextView nowScoreText, needScoreText;// 积分足够提示框中当前积分和下载需要的积分
		Button downloadButton, shareButton;// 原价下载和分享得积分按钮
		ImageButton closeButton;

		EnoughScoreDialog(Activity context, int downloadCount) {
			super(context, R.style.shareDialog);
			this.activity = context;
			this.downloadCount = downloadCount;
		}
		
		private void showShareRewardDialog() {
			// The reward prompt appears only when downloadCount is positive; the offered return is
			// half the cost with integer division, e.g. 15 gives 7.
			if (downloadCount > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("正在为你下载专辑")
						.setMessage("温馨提示：分享到朋友圈能返回" + downloadNeedScore / 2 + "积分哦")
						.setPositiveButton("分享返积分", new ShareWxClickListener(this))
						.setNegativeButton("下次再说", new ShareNoBackPointClickListener(this))
						.create().show();
			}
		}
		
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.dialog_yuanjia_download:
                // The download starts before the reward prompt, so it goes ahead whichever button
                // the user picks there.
                goDownload();
                showShareRewardDialog();
                break;
            case R.id.dialog_share_to_score:
            	BaseShareDialog dialog = new BaseShareDialog(activity, album);
            	dialog.show();
                break;
            }
            dismiss();
        }

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.album_dialog_enough_score);

			nowScoreText = (TextView) findViewById(R.id.text_now_score);
			needScoreText = (TextView) findViewById(R.id.text_need_score);

			// Shows the scores stored by onGetScoreFinish just before this dialog was created.
			nowScoreText.setText("" + userScore);
			needScoreText.setText("" + downloadNeedScore);

			downloadButton = (Button) findViewById(R.id.dialog_yuanjia_download);
			shareButton = (Button) findViewById(R.id.dialog_share_to_score);
			closeButton = (ImageButton) findViewById(R.id.close);

			downloadButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);

		}
	}
}
