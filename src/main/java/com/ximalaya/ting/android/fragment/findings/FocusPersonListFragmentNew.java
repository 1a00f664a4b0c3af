/*
 * Shows a pull-to-refresh list of broadcasters for one focus entry, paged from "m/focus_list" like
 * the album list, with a play button and a follow button on each row. onActivityCreated reads the
 * arguments, wires the listener objects and the PersonListAdapter, and registers the fragment with
 * LocalMediaService; onDestroyView removes that registration. The player callbacks for sound
 * changed, started, paused, completed and cancelled re-render the list, so each row's play icon
 * tracks the current playback. loadFollowStatus, doFollow and loadAlbumSound send the
 * follow-status query, the follow toggle and the pre-listen track request for a broadcaster.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.holder.PersionStationBigHolder;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;

public class FocusPersonListFragmentNew extends BaseListFragment implements LocalMediaService.OnPlayServiceUpdateListener,
		TingMediaPlayer.OnPlayerStatusUpdateListener {
	private long mFocusId;
	private int mType;
	private String mTitle;
	/**
	 * Backing list for the adapter; positions in the list index into it.
	 */
	ArrayList<Broadcaster> mStations = new ArrayList<Broadcaster>();

	int mPageId = 1;
	boolean mIsLoading;
	int mMaxPage;
	/**
	 * Read from the arguments under the FROM key; FROM_FOCUS is the value that marks entry from a
	 * focus page.
	 */
	int mFrom;
	PersonListAdapter mAdapter;
	ProgressBar mLoading;

	private int mPageSize = 20;
	public static final String FROM = "from";
	public static final int FROM_FOCUS = 1;

	private void initData() {
		Bundle args = getArguments();
		if (args != null) {
			mType = args.getInt("type");
			mFocusId = args.getLong("id");
			mTitle = args.getString("title");
			mFrom = args.getInt(FROM);
		}
	}

	private void initView() {
		mLoading = (ProgressBar) this.findViewById(R.id.list_loading_progress);
		((PullToRefreshListView) mListView).setOnRefreshListener(new PersonRefreshListener(this));
		mListView.setOnItemClickListener(new PersonItemClickListener(this));
		mListView.setOnScrollListener(new PersonScrollListener(this));
		mAdapter = new PersonListAdapter();
		mListView.setAdapter(mAdapter);
		setTitleText(mTitle);
	}

	/**
	 * Sends the page request built from mPageId and mPageSize plus the focus type and id; the
	 * reply goes to PersonListCallback.
	 */
	final void loadData() {
		RequestParams params = new RequestParams();
		params.put("page", "" + mPageId);
		params.put("per_page", "" + mPageSize);
		params.put("type", mType);
		params.put("id", mFocusId);
		RequestManager.getInstance().get("m/focus_list", params, new PersonListCallback(this), true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Set before the superclass call so that any use of mListView during
		// super.onActivityCreated finds this list rather than null.
		mListView = (ListView) this.findViewById(R.id.hot_album_list);
		super.onActivityCreated(savedInstanceState);
		initData();
		initView();
		// Paired with unregistePlayerCallback in onDestroyView, so the service stops calling into
		// this fragment once its views are gone.
		registePlayerCallback();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.focus_hot_album_list, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onDestroyView() {
		unregistePlayerCallback();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs the refresh task only after getAnimationLeftTime has elapsed.
		mListView.postDelayed(new PersonRefreshRunnable(this), getAnimationLeftTime());
	}

	class PersonListAdapter extends BaseAdapter {
		final FocusPersonListFragmentNew fragment = FocusPersonListFragmentNew.this;

		@Override
		public int getCount() {
			return mStations.size();
		}

		@Override
		public Object getItem(int position) {
			return mStations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Broadcaster station = mStations.get(position);
			if (convertView == null) {
				convertView = PersionStationBigHolder.getView(mActivity);
				// Each newly created row is fixed at 145 dp tall, converted to pixels for the
				// current screen density.
				int height = ToolUtil.dp2px(mActivity, 145.0F);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
				PersionStationBigHolder holder = (PersionStationBigHolder) convertView.getTag();
				// Listeners are attached only to fresh rows; the broadcaster they act on comes
				// from the tags refreshed on every bind.
				holder.play.setOnClickListener(new PersonPlayClickListener(this));
				holder.follow.setOnClickListener(new PersonFollowClickListener(this,holder));
			}

			PersionStationBigHolder holder = (PersionStationBigHolder) convertView.getTag();
			holder.cover.setTag(R.id.default_in_src, true);
			ImageManager2.from(mActivity).displayImage(holder.cover, station.user_cover_path_290,
					R.drawable.recommend_album_default);
			holder.name.setText(station.nickname);
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					station.isVerified ? R.drawable.bg_station_flag : 0, 0);
			holder.describe.setText(station.personDescribe);
			holder.trackCounts.setText(StringUtil.getFriendlyNumStr(station.tracks_counts));
			holder.funsCounts.setText(StringUtil.getFriendlyNumStr(station.followers_counts));
			setFollowStatus(holder, station.is_follow);
			holder.follow.setTag(R.string.app_name, station);
			holder.play.setTag(R.string.app_name, station);
			// Stores the bind position so code holding only the holder can tell which row it is.
			holder.position = position;

			SoundInfo soundInfo = PlayListControl.getPlayListManager().getCurSound();
			LocalMediaService service = LocalMediaService.getInstance();
			// Shows the pause icon only when the current sound's track id matches one of this
			// broadcaster's tracks and the service exists and is not paused; the match depends on
			// how SoundInfoNew defines equality, since the probe carries only the id.
			if (soundInfo != null && station.tracks != null
					&& station.tracks.contains(toSoundInfoNew(soundInfo)) && service != null
					&& !service.isPaused()) {
				holder.play.setCompoundDrawablesWithIntrinsicBounds(R.drawable.album_pause, 0, 0, 0);
			} else {
				holder.play.setCompoundDrawablesWithIntrinsicBounds(R.drawable.album_play, 0, 0, 0);
			}
			return convertView;
		}

	}

	/**
	 * 点击关注按钮触发动作
	 * 
	 * @param station
	 *            当前点击关注按钮对应的主播
	 */
	public void doFollow(final Context context, final Broadcaster station, final PersionStationBigHolder holder) {
		// With no logged-in user the click sends nothing.
		LoginInfoModel loginInfo = UserInfoMannage.getInstance().getUser();
		if (loginInfo != null) {
			RequestParams params = new RequestParams();
			params.put("toUid", "" + station.uid);
			// Sends the inverse of the current state: a broadcaster with is_follow false is sent
			// "true", asking to follow.
			params.put("isFollow", "" + !station.is_follow);
			RequestManager.getInstance().post("mobile/follow", params, new FollowCallback(this, holder, station, context));
		}
	}

	/**
	 * Draws the follow button as "followed" or "follow", swapping background, icon visibility,
	 * text and colour together.
	 */
	final void setFollowStatus(PersionStationBigHolder holder, boolean isFollow) {
		if (isFollow) {
			holder.follow.setBackgroundResource(R.drawable.follow_btn_on_shape);
			holder.followImg.setVisibility(View.GONE);
			holder.followTxt.setText("已关注");
			holder.followTxt.setTextColor(MyApplication.getAppContext().getResources()
					.getColor(R.color.follow_btn_on_text_color));
		} else {
			holder.follow.setBackgroundResource(R.drawable.follow_btn_off_shape);
			holder.followImg.setVisibility(View.VISIBLE);
			holder.followTxt.setText("关注");
			holder.followTxt.setTextColor(MyApplication.getAppContext().getResources()
					.getColor(R.color.follow_btn_off_text_color));
		}
	}

	private void registePlayerCallback() {
		// If the service has no instance yet, the fragment is not registered and gets no player
		// callbacks.
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			service.setOnPlayerStatusUpdateListener(this);
			service.setOnPlayServiceUpdateListener(this);
		}
	}

	private void unregistePlayerCallback() {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			service.removeOnPlayerUpdateListener(this);
			service.removeOnPlayServiceUpdateListener(this);
		}
	}

	@Override
	public void onSoundPrepared(int position) {
	}

	@Override
	public void onSoundInfoChanged(int lastModelId, SoundInfo lastSoundInfo) {
	}

	@Override
	public void onSoundChanged(int position) {
		// Re-binding every row recomputes which play icon shows the pause state.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBufferUpdated(int percent) {
	}

	@Override
	public void onPlayCompleted() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLogoPlayFinished() {
	}

	@Override
	public void onPlayPaused() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayStarted() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayerBuffering(boolean buffering) {
	}

	@Override
	public void onPlayProgressUpdate(int progress, int duration) {
	}

	@Override
	public void onPlayCanceled() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Wraps a SoundInfo's trackId in a SoundInfoNew so it can be looked up in a broadcaster's
	 * track list; null in gives null out.
	 */
	final SoundInfoNew toSoundInfoNew(SoundInfo soundInfoNew){
		SoundInfoNew soundInfo = null;
		if(soundInfoNew != null){
			soundInfo = new SoundInfoNew();
			soundInfo.id = soundInfoNew.trackId;
		}
		return soundInfo;
	}
	@Override
	public void onStartPlayLogo() {
	}

	/**
	 * Requests the broadcaster's pre-listen tracks by uid; a null station sends nothing. The two
	 * flags are passed on to PlayAlbumCallback.
	 */
	final void loadAlbumSound(Broadcaster station, boolean playImmediatily, boolean updateList) {
		if (station != null) {
			RequestParams params = new RequestParams();
			params.put("uid", "" + station.uid);

			RequestManager.getInstance().get("m/prelisten", params,
					new PlayAlbumCallback(this, station, playImmediatily, updateList));
		}

	}
	
	/**
	 * Asks, only for a logged-in user, which of the listed broadcasters that user follows.
	 */
	final void loadFollowStatus() {
		LoginInfoModel loginInfo = UserInfoMannage.getInstance().getUser();
		if (loginInfo != null) {
			// 判断当前用户是否关注
			RequestParams params = new RequestParams();
			params.put("uid", "" + loginInfo.uid);
			StringBuilder sb = new StringBuilder();
			// Null entries are skipped and ids keep a trailing comma: uids 3 and 8 give "3,8,".
			for (Broadcaster station : mStations) {
				if (station != null) {
					sb.append(station.uid).append(",");
				}
			}
			params.put("uids", sb.toString());
			RequestManager.getInstance().get("m/follow_status", params, new FollowStatusCallback2(this));
		}
	}
	
}
