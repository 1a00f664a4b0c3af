/*
 * Shows the detail page of one subject as a list with a header and a footer. The subject id and
 * content type come from the fragment arguments. The list, header and footer are built first, with
 * header and footer hidden. A request to m/subject_detail is then sent, with this fragment handed
 * to the callback. The fragment also passes itself to its click listeners and callbacks, which is
 * why many fields and the final load methods are package-visible. For content type 2 (SOUND),
 * player listeners are added to LocalMediaService when the activity is created and removed in
 * onDestroyView, and they redraw the adapter whenever playback changes.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SubjectDetailAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.model.subject.SubjectModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个专题内容list fragment
 * 
 * 
 */
public class SubjectFragment extends BaseListFragment {

	// mContentType作为查询原型
	// 声音
	private static final int SOUND = 2;

	/**
	 * Read from the "subjectId" argument and stays 0 when no arguments are given. Sent as the id
	 * parameter of the detail request.
	 */
	long mSubjectId;
	/**
	 * The same list object is given to SubjectDetailAdapter at construction. It may hold
	 * SoundInfoNew items, which loadLikeStatus reads, or AlbumModelNew items, which loadRSSStatus
	 * expects.
	 */
	ArrayList<Object> mSubjectItems = new ArrayList<Object>();

	/**
	 * Read from the "contentType" argument. Only the value 2 (SOUND) turns on the player listeners
	 * and their adapter refreshes.
	 */
	int mContentType;
	@SuppressWarnings("rawtypes")
	SubjectDetailAdapter mAdapter;
	SubjectModel mSubject;
	List<SoundInfo> mSoundInfos = null;

	ProgressBar mLoadingProgress;
	private ImageView mEmptyView;
	private View mHeader;
	private ImageView mEditorIcon;
	private TextView mSubjectEditor;
	private TextView mSubjectIntro;
	private ImageView mSubjectCover;
	private TextView mSubjectTitle;

	private ImageView mOwnerIcon;
	private TextView mOwnerName;
	private View mMessageToOwner;
	private TextView mPersonalSignature;

	private View mFooter;

	private ImageView mShareBtn;

	/**
	 * loadData sends no request while this is true. This class only reads it and never sets it.
	 */
	boolean mIsLoading = false;

	private PlayServiceListener mServiceListener;
	private PlayerStatusListener mStatusListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mActivity = getActivity();
		mCon = mActivity.getApplicationContext();

		mListView = (ListView) findViewById(R.id.list);

		// Runs after mActivity, mCon and mListView are assigned, so anything the base call does
		// with them finds them already set.
		super.onActivityCreated(savedInstanceState);

		// Arguments must be read before initView, because the adapter is built with mContentType.
		initDate();

		initView();

		// Registered after initView, so listener callbacks that touch mAdapter find it already
		// created.
		registePlayerListener();

		setTitleText("专题详情");
		loadData();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout attributes are not resolved against
		// any container.
		fragmentBaseContainerView = inflater.inflate(
				R.layout.frg_subject_detail, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onDestroyView() {

		// Undoes the registration done in onActivityCreated, so a destroyed view gets no more
		// player callbacks.
		unregistePlayerListener();

		super.onDestroyView();
	}

	private void initDate() {
		Bundle bundle = getArguments();
		// Without arguments, both fields keep their default of 0, so the content type is not
		// SOUND.
		if (bundle != null) {
			mSubjectId = bundle.getLong("subjectId");
			mContentType = bundle.getInt("contentType");
		}
	}

	private void initView() {

		mEmptyView = (ImageView) findViewById(R.id.empty_view);
		mLoadingProgress = (ProgressBar) findViewById(R.id.list_loading_progress);

		// 顶部信息
		mHeader = View.inflate(mActivity, R.layout.subject_detail_header, null);
		mSubjectCover = (ImageView) mHeader.findViewById(R.id.subject_cover);
		mSubjectTitle = (TextView) mHeader.findViewById(R.id.subject_title);
		mSubjectIntro = (TextView) mHeader.findViewById(R.id.subject_intro);
		mSubjectEditor = (TextView) mHeader
				.findViewById(R.id.subject_create_info2);
		mEditorIcon = (ImageView) mHeader.findViewById(R.id.editor_icon);

		int screenWidth = ToolUtil.getScreenWidth(mActivity);
		int headerHeight = (int) (0.46875f * screenWidth)
				+ ToolUtil.dp2px(mActivity, 50);

		// The cover is screen-wide and 0.46875 of that in height. For example, a 720 px screen
		// gives 720 x 337, since 337.5 is truncated.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
				(int) (0.46875f * screenWidth));
		mSubjectCover.setLayoutParams(params);

		// Header and footer stay hidden until updateSubjectHeader shows them once the subject has
		// loaded.
		mHeader.setVisibility(View.GONE);
		mListView.addHeaderView(mHeader);

		// 尾部信息
		mFooter = View.inflate(mActivity, R.layout.subject_detail_footer, null);
		mOwnerIcon = (ImageView) mFooter.findViewById(R.id.owner_icon);
		mOwnerName = (TextView) mFooter.findViewById(R.id.owner_name);
		mMessageToOwner = mFooter.findViewById(R.id.send_msg_to_owner);
		mPersonalSignature = (TextView) mFooter
				.findViewById(R.id.send_msg_to_owner_tv);
		mFooter.setVisibility(View.GONE);
		mListView.addFooterView(mFooter);

		// A blank 60 dp footer that leaves empty space below the real footer.
		View lastItem = new View(mActivity);
		lastItem.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, ToolUtil.dp2px(
						mActivity, 60)));
		mListView.addFooterView(lastItem);

		// Built with mContentType, which initDate must already have filled in.
		mAdapter = new SubjectDetailAdapter(mActivity, mListView, mContentType,
				mSubjectItems);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new SubjectItemClickListener(this));

		mListView.setOnItemLongClickListener(new SubjectItemLongClickListener(
				this));

		mMessageToOwner.setOnClickListener(new SubjectTalkClickListener(this));

		// Taps on the base class's loading footer go to SubjectReloadClickListener.
		mFooterViewLoading
				.setOnClickListener(new SubjectReloadClickListener(this));
		// 右上角--分享
		mShareBtn = (ImageView) findViewById(R.id.next_img);
		mShareBtn.setImageResource(R.drawable.ic_share_pressed);
		mShareBtn.setVisibility(View.VISIBLE);
		mShareBtn.setOnClickListener(new SubjectShareClickListener(this));

	}

	private String getPageUrl() {
		String url;
		url = AppConstants.mobileUrl + "m/subject_detail?id=" + mSubjectId;
		return url;
	}

	/**
	 * Sends the subject id to m/subject_detail, with SubjectDataCallback receiving the reply. The
	 * method does nothing while mIsLoading is true, and it never changes that flag itself.
	 */
	final void loadData() {

		if (!mIsLoading) {

			RequestParams params = new RequestParams();
			params.add("id", "" + mSubjectId);

			RequestManager.getInstance().get("m/subject_detail", params,
					new SubjectDataCallback(this));
		}
	}

	/**
	 * Joins the id of every SoundInfoNew item into a list with a trailing comma, skipping nulls
	 * and other types. For example, ids 5 and 9 give "5,9,". The list is sent to
	 * mobile/track/relation for SubjectFavoriteCallback. An empty list still sends the request,
	 * with an empty trackIds value.
	 */
	final void loadLikeStatus() {
		RequestParams params = new RequestParams();
		StringBuilder sbIds = new StringBuilder();
		if (mSubjectItems == null)
			return;

		for (Object obj : mSubjectItems) {
			if (obj == null)
				continue;
			if (obj instanceof SoundInfoNew) {
				sbIds.append(((SoundInfoNew) obj).id).append(",");
			}
		}
		params.put("trackIds", sbIds.toString());
		RequestManager.getInstance().get("mobile/track/relation", params,
				new SubjectFavoriteCallback(this));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	final void loadRSSStatus() {

		RequestParams params = new RequestParams();
		params.add("uid", "" + UserInfoMannage.getInstance().getUser().uid);
		StringBuilder sbIds = new StringBuilder();
		ArrayList<AlbumModelNew> aList = (ArrayList<AlbumModelNew>) (ArrayList) mSubjectItems;
		for (AlbumModelNew a : aList) {
			sbIds.append(a.id).append(",");
		}
		params.add("album_ids", sbIds.toString());
		RequestManager.getInstance().get("m/album_subscribe_status", params,
				new SubjectLikeStatusCallback(this));
	}

	/**
	 * Requires mSubject to be set. The editor and owner icons both load mSubject.smallLogo, and
	 * both text fields show mSubject.nickname.
	 */
	final void updateSubjectHeader() {

		mHeader.setVisibility(View.VISIBLE);
		mFooter.setVisibility(View.VISIBLE);

		ImageManager2.from(mActivity).displayImage(mSubjectCover,
				mSubject.coverPathBig, -1);
		mSubjectTitle.setText(mSubject.title);
		mSubjectIntro.setText(mSubject.intro);
		mSubjectEditor.setText(mSubject.nickname);
		// 头像
		mEditorIcon.setTag(R.id.default_in_src, true);
		ImageManager2.from(mActivity).displayImage(mEditorIcon,
				mSubject.smallLogo, R.drawable.image_default_01);

		mOwnerIcon.setTag(R.id.default_in_src, true);
		ImageManager2.from(mActivity).displayImage(mOwnerIcon,
				mSubject.smallLogo, R.drawable.image_default_01);
		mOwnerName.setText(mSubject.nickname);
		mPersonalSignature.setText(mSubject.personalSignature);
		// Matches the message button's height to the signature's measured height. That height is 0
		// if the text has not been measured yet.
		ViewGroup.LayoutParams layoutParams = mMessageToOwner.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = mPersonalSignature.getMeasuredHeight();
		}
	}

	private void registePlayerListener() {
		// Only sound lists react to playback, so other content types register nothing.
		if (mContentType == SOUND) {
			// Listeners are created once and reused, so registering again passes the same objects.
			if (mServiceListener == null) {
				mServiceListener = new PlayServiceListener();
			}
			if (mStatusListener == null) {
				mStatusListener = new PlayerStatusListener();
			}
			LocalMediaService localMediaService = LocalMediaService
					.getInstance();
			// If the service instance is null, nothing is registered and no refreshes happen.
			if (localMediaService != null) {
				localMediaService.setOnPlayerStatusUpdateListener(mStatusListener);
				localMediaService.setOnPlayServiceUpdateListener(mServiceListener);
			}

		}
	}

	private void unregistePlayerListener() {
		// Uses the same SOUND check as registration, so it only removes what could have been
		// added.
		if (mContentType == SOUND) {
			LocalMediaService localMediaService = LocalMediaService
					.getInstance();
			if (localMediaService != null) {
				if (mServiceListener != null) {
					localMediaService.removeOnPlayServiceUpdateListener(mServiceListener);
				}
				if (mStatusListener != null) {
					localMediaService.removeOnPlayerUpdateListener(mStatusListener);
				}
			}
		}
	}

	/**
	 * 服务状态变化监听
	 * 
	 * 
	 */
	class PlayServiceListener implements LocalMediaService.OnPlayServiceUpdateListener {

		@Override
		public void onSoundChanged(int index) {
			// Rebinds every visible row so that sound rows are redrawn against the new playback
			// state.
			if (mContentType == SOUND) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPlayCanceled() {
			if (mContentType == SOUND) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onSoundInfoChanged(int index, SoundInfo sound) {
			if (mContentType == SOUND) {
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 播放状态变化监听
	 * 
	 * 
	 */
	class PlayerStatusListener implements
			TingMediaPlayer.OnPlayerStatusUpdateListener {

		@Override
		public void onStartPlayLogo() {

		}

		@Override
		public void onPlayStarted() {
			// Checks mAdapter for null, unlike PlayServiceListener.
			if (mContentType == SOUND && mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPlayProgressUpdate(int position, int duration) {

		}

		@Override
		public void onPlayPaused() {
			if (mContentType == SOUND && mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onLogoPlayFinished() {

		}

		@Override
		public void onPlayerBuffering(boolean isBuffering) {

		}

		@Override
		public void onBufferUpdated(int position) {

		}

		@Override
		public void onSoundPrepared(int duration) {

		}

		@Override
		public void onPlayCompleted() {
			if (mContentType == SOUND && mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

	}

}
