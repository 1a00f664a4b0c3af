/*
 * Shows a flat list of stations as large cards: cover, name with a flag when verified,
 * description, track and follower counts, a follow button and a play button. getView binds each
 * card and sets the play button to pause only while the current sound belongs to that station's
 * tracks and playback is running. updateItem restyles the follow button of one visible row.
 * loadAlbumSound requests a station's preview tracks and doFollow posts a follow toggle, each
 * passing this adapter to its callback.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.holder.PersionStationBigHolder;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;

public class HotStationListAdapter extends BaseAdapter {
	private BaseFragment mFragment;
	private ListView mListView;
	private ArrayList<StationModel> mStations;

	Context mContext;

	public HotStationListAdapter(BaseFragment fragment, ListView listView,
			ArrayList<StationModel> stations) {
		mFragment = fragment;
		mListView = listView;
		mStations = stations;
		mContext = mListView.getContext();
	}

	/**
	 * With no groups, list position p is simply child p - first. E.g. 2 headers and first visible
	 * position 3 give first = 1, so position 4 is child 3. Nothing happens if the row or its
	 * holder is not on screen.
	 */
	public void updateItem(int position) {
		if (position < 0 || position >= getCount())
			return;

		int totalHeaderCount = mListView.getHeaderViewsCount();
		int first = mListView.getFirstVisiblePosition() - totalHeaderCount;
		int index = position;
		int expandedIndexInScreen = index - first;
		View view = mListView.getChildAt(expandedIndexInScreen);
		if (view == null)
			return;

		PersionStationBigHolder holder = (PersionStationBigHolder) view.getTag();
		if (holder == null)
			return;

		setFollowStatus(holder, mStations.get(position).isFollowed);
	}

	@Override
	public int getCount() {
		return mStations == null ? 0 : this.mStations.size();
	}

	@Override
	public Object getItem(int position) {
		return mStations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are a fixed 145dp tall. The play and follow listeners are attached only when a row is
	 * created; the current station and position are written into the tags and holder on every bind
	 * so reused rows act for the right item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PersionStationBigHolder holder;
		// 如果没有缓存，则创建新视图
		if (convertView == null) {
			convertView = PersionStationBigHolder.getView(mContext);
			int height = ToolUtil.dp2px(mContext, 145);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
			holder = (PersionStationBigHolder) convertView.getTag();
			
			mFragment.markImageView(holder.cover);
			holder.play.setOnClickListener(new StationPlayClickListener(this));
			holder.follow.setOnClickListener(new StationBigFollowClickListener(this,holder));
		}
		
		// Read again here so that new and recycled rows both go through the same binding code.
		holder = (PersionStationBigHolder) convertView.getTag();
		StationModel item = mStations.get(position);
		holder.cover.setTag(R.id.default_in_src, Boolean.valueOf(true));
		ImageManager2.from(mContext).displayImage(holder.cover,
				item.largeLogo, R.drawable.recommend_album_default);
		holder.name.setText(item.nickname);
		if (!item.isVerified) {
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.bg_station_flag, 0);
		}
		holder.describe.setText(item.personDescribe);

		holder.trackCounts.setText(StringUtil
				.getFriendlyNumStr(item.tracksCounts));
		holder.funsCounts.setText(StringUtil
				.getFriendlyNumStr(item.followersCounts));

		setFollowStatus(holder, item.isFollowed);

		holder.follow.setTag(R.string.app_name, item);
		holder.play.setTag(R.string.app_name, item);
		holder.position = position;

		// Chooses among three play icons. It shows play when nothing is current or the station has
		// no tracks, and pause when the current track is in the station's tracks and the service
		// exists and is not paused. Otherwise it shows play. The match uses contains with a
		// SoundInfoNew that holds only the track id, so it depends on how SoundInfoNew defines
		// equals.
		SoundInfo curSoundInfo = PlayListControl.getPlayListManager()
				.getCurSound();
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if (curSoundInfo == null || item.tracks == null) {
			holder.play.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.album_play, 0, 0, 0);
		} else if (item.tracks.contains(toSoundInfoNew(curSoundInfo))
				&& mediaService != null && !mediaService.isPaused()) {
			holder.play.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.album_pause, 0, 0, 0);
		} else {
			holder.play.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.album_play, 0, 0, 0);
		}

		return convertView;
	}

	/**
	 * Copies only trackId into id, which is enough for the contains check in getView; null gives
	 * null.
	 */
	final SoundInfoNew toSoundInfoNew(SoundInfo info) {
		if(info == null) {
			return null;
		}
		SoundInfoNew soundInfoNew = new SoundInfoNew();
		soundInfoNew.id = info.trackId;
		
		return soundInfoNew;
	}
	/**
	 * Same follow styling as HotStationAdapter.setFollowStatus, but for the large card holder.
	 */
	final void setFollowStatus(PersionStationBigHolder stationHolder,
			boolean isFollowed) {
		if (isFollowed) {
			stationHolder.follow.setBackgroundResource(R.drawable.follow_btn_on_shape);
			stationHolder.followImg.setVisibility(View.GONE);
			stationHolder.followTxt.setText("已关注");
			stationHolder.followTxt.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.follow_btn_on_text_color));
		} else {
			stationHolder.follow.setBackgroundResource(R.drawable.follow_btn_off_shape);
			stationHolder.followImg.setVisibility(View.VISIBLE);
			stationHolder.followTxt.setText("关注");
			stationHolder.followTxt.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.follow_btn_off_text_color));
		}
	}

	/**
	 * A null item sends nothing. Only uid is sent; isToPlayList and isPlay pass through unchanged
	 * to the callback.
	 */
	final void loadAlbumSound(final StationModel item,
			final boolean isToPlayList, final boolean isPlay) {

		if (item == null)
			return;

		RequestParams params = new RequestParams();
		params.put("uid", "" + item.uid);

		RequestManager.getInstance().get("m/prelisten", params,
				new StationSoundListCallback(this,item,isToPlayList,isPlay));
	}

	/**
	 * Posts only for a logged-in user and asks for the inverse of isFollowed; e.g. isFollowed true
	 * sends isFollow=false. The callback gets this adapter, the item and the holder.
	 */
	final void doFollow(final Context context, final StationModel item,
			final PersionStationBigHolder holder) {
		if (UserInfoMannage.getInstance().getUser() == null)
			return;

		RequestParams params = new RequestParams();
		params.put("toUid", "" + item.uid);
		params.put("isFollow", "" + (!item.isFollowed));

		RequestManager.getInstance().post("mobile/follow", params,
			new PersionStationBigFollowCallback(this,context,item,holder));
	}

}
