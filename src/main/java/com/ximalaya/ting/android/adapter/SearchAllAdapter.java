/*
 * Shows grouped search results in an expandable list, where every group in mData is a list of
 * SearchAlbum, SearchPerson or SearchSound items and the first item decides the group's header and
 * row layout. getGroupView draws the header, and getChildView builds a fresh row for each child
 * and binds the item's fields. The adapter is also the click listener for the rows' follow toggles
 * and download buttons. onClick sends toggles to setGroup, which enforces login and asks for
 * confirmation before unfollowing. Download clicks are checked against DownloadHandler's download
 * list before goDownLoad starts a task.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.Iterator;
import java.util.List;

public class SearchAllAdapter extends BaseExpandableListAdapter implements View.OnClickListener{
	/**
	 * Each element is one group, either null or a List; getChildrenCount and getChildView cast it
	 * to List without checking.
	 */
	private List<Object> mData;
	Context mContext;
	ProgressBar progressBar;
	/**
	 * Built only on the first unfollow prompt and then reused, so its title and message are set
	 * once while its buttons are replaced on every prompt.
	 */
	private AlertDialog.Builder builder;

	public SearchAllAdapter(Context context, List<Object> data,
			ProgressBar progressBar) {
		mData = data;
		mContext = context;
		this.progressBar = progressBar;
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Never reuses the recycled view (arg3): each call makes a new RelativeLayout with 10dp side
	 * padding and inflates the row into it with attach set to true. A null or empty group, or a
	 * childPosition past the list's end, returns that padded layout empty.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View arg3, ViewGroup contentView) {
		View view = new RelativeLayout(mContext);
		view.setPadding(ToolUtil.dp2px(mContext, 10), 0,
				ToolUtil.dp2px(mContext, 10), 0);

		Object object = mData.get(groupPosition);
		if (object != null) {
			@SuppressWarnings("unchecked")
			List<Object> datas = (List<Object>) object;
			if (datas.size() > 0) {
				if(childPosition<datas.size()){
					// The row type comes from the group's first item, so every item in a group
					// must share that type, or the cast on the next lines throws
					// ClassCastException.
					if (datas.get(0) instanceof SearchAlbum) {// 专辑
					
						LayoutInflater.from(mContext).inflate(
								R.layout.findingalbum_list, (ViewGroup) view, true);
						SearchAlbum album = (SearchAlbum) datas.get(childPosition);
						ImageManager2.from(mContext).displayImage(
								(ImageView) view.findViewById(R.id.album_cover),
								album.cover_path, R.drawable.image_default_album_s);
						((TextView) view.findViewById(R.id.album_name))
								.setText(album.title);
						((TextView) view.findViewById(R.id.album_author)).setText("来自   "
								+ album.nickname);
					} else if (datas.get(0) instanceof SearchPerson) {// 用户
						SearchPerson person = (SearchPerson) datas
								.get(childPosition);
						LayoutInflater.from(mContext).inflate(
								R.layout.findingstation_list, (ViewGroup) view, true);
		
						((TextView) view.findViewById(R.id.sounds_num))
								.setText("声音 "
										+ StringUtil
												.getFriendlyNumStr(person.tracks_counts));
						((TextView) view.findViewById(R.id.fans_num))
								.setText("粉丝 "
										+ StringUtil
												.getFriendlyNumStr(person.followers_counts));
						// The toggle carries its SearchPerson as tag, so onClick can find the
						// person without knowing the row position.
						ToggleButton btn = (ToggleButton) view
								.findViewById(R.id.concern_btn);
						btn.setChecked(person.is_follow);
						TextView personDescribe=(TextView) view
								.findViewById(R.id.personDescribe);
						// Only null hides the description; an empty string still leaves the view
						// visible with no text.
						if(person.personDescribe==null){
							personDescribe.setVisibility(View.GONE);
						}else{
							personDescribe.setVisibility(View.VISIBLE);
							personDescribe.setText(person.personDescribe);
						}
						
						TextView stationTV=((TextView) view
								.findViewById(R.id.station_name));
						stationTV.setText(person.nickname);
						if(person.isVerified){
							stationTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.bg_station_flag, 0);
						}else{
							stationTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
						}
						ImageManager2.from(mContext).displayImage(
								((ImageView) view.findViewById(R.id.station_image)),
								person.smallPic, R.drawable.image_default_album_s);
						btn.setTag(person);
						btn.setOnClickListener(this);
					} else if (datas.get(0) instanceof SearchSound) {// 声音
						SearchSound sound = (SearchSound) datas.get(childPosition);
		
						LayoutInflater.from(mContext).inflate(R.layout.item_sound,
								(ViewGroup) view, true);
						ImageView sounds_image = (ImageView) view
								.findViewById(R.id.sounds_image);
						TextView username = (TextView) view
								.findViewById(R.id.username);
						TextView caiORyuan = (TextView) view
								.findViewById(R.id.caiORyuan);
						TextView dTime = (TextView) view.findViewById(R.id.dtime);
						TextView sounds_name = (TextView) view
								.findViewById(R.id.sounds_name);
						TextView playtimes_num = (TextView) view
								.findViewById(R.id.playtimes_num);
						TextView likes_num = (TextView) view
								.findViewById(R.id.likes_num);
						TextView comments_num = (TextView) view
								.findViewById(R.id.comments_num);
						TextView transmit_num = (TextView) view
								.findViewById(R.id.transmit_num);
						TextView alltime_num = (TextView) view
								.findViewById(R.id.alltime_num);
						ImageView player_icon = (ImageView) view
								.findViewById(R.id.player_icon);
						LinearLayout soundLL = (LinearLayout) view.findViewById(R.id.sound_item);
		
						ImageView down_sound = (ImageView) view
								.findViewById(R.id.down_sound);
						// Tagged with the sound so onClick can start its download; the button is
						// disabled only when the track id is already in the download list.
						down_sound.setTag(sound);
						down_sound.setOnClickListener(this);
						if (isDownload(sound.id)) {
							down_sound.setEnabled(false);
						}
						CacheManager2.getInstance().cache(
								ModelHelper.toSoundInfo(sound));
		
						// The row currently playing gets a six-space title prefix, the visible
						// player icon and the playing background; other rows get the plain title
						// and background.
						if (isPlaying(sound.id)) {
							sounds_name.setText("      " + sound.title);
							player_icon.setVisibility(View.VISIBLE);
							soundLL.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
						} else {
							sounds_name.setText(sound.title);
							player_icon.setVisibility(View.GONE);
							soundLL.setBackgroundResource(R.drawable.bg_feed_list_seletor);
						}
		
						dTime.setText(ToolUtil.convertL2DFeed(sound.created_at));
						username.setText(sound.nickname);
		
						boolean playBool = false;
						boolean playLike = false;
						boolean commitIcon = false;
		
						// When count_play is 0 but count_like is positive, playtimes_num takes the
						// like count's text instead, e.g. play 0 and like 12 puts 12's friendly
						// string in both playtimes_num and likes_num.
						if (sound.count_play > 0) {// 播放数
							playBool = true;
							playtimes_num.setText(StringUtil
									.getFriendlyNumStr(sound.count_play));
							playtimes_num.setVisibility(View.VISIBLE);
						}
		
						if (sound.count_like > 0) {// 喜欢的总数
							playLike = true;
							if (!playBool) {
								playtimes_num.setText(StringUtil
										.getFriendlyNumStr(sound.count_like));
							}
							likes_num.setText(StringUtil
									.getFriendlyNumStr(sound.count_like));
							likes_num.setVisibility(View.VISIBLE);
		
							if (sound.is_like) {
								likes_num
										.setCompoundDrawablesWithIntrinsicBounds(mContext
												.getResources().getDrawable(
														R.drawable.bg_myitem_islike),
												null, null, null);
							} else {
								likes_num
										.setCompoundDrawablesWithIntrinsicBounds(mContext
												.getResources().getDrawable(
														R.drawable.bg_myitem_like),
												null, null, null);
							}
		
						} else {
							likes_num.setVisibility(View.GONE);
						}
						if (sound.count_comment > 0) {// 评论数
							commitIcon = true;
							comments_num.setText(StringUtil
									.getFriendlyNumStr(sound.count_comment));
							comments_num.setVisibility(View.VISIBLE);
						} else {
							comments_num.setVisibility(View.GONE);
						}
						if (sound.count_share > 0) {
							transmit_num.setText(StringUtil
									.getFriendlyNumStr(sound.count_share));
							transmit_num.setVisibility(View.VISIBLE);
						} else {
							transmit_num.setVisibility(View.GONE);
						}
		
						// The duration shows only if plays, likes or comments are positive; a
						// sound that has only shares hides it.
						if (playBool || playLike || commitIcon) {
							alltime_num.setText("" + ToolUtil.toTime((long) sound.duration));
							alltime_num.setVisibility(View.VISIBLE);
						} else {
							alltime_num.setVisibility(View.GONE);
						}
		
						ImageManager2.from(mContext).displayImage(
								(ImageView) sounds_image, sound.cover_path,
								R.drawable.image_default);
						// Only user_source 1 is labelled 原创 in the yuan colour; any other value is
						// labelled 采集.
						if (sound.user_source==1) {
							caiORyuan.setText("原创");
							caiORyuan.setTextColor(mContext.getResources().getColor(R.color.yuan));
						} else {
							caiORyuan.setText("采集");
							caiORyuan.setTextColor(mContext.getResources().getColor(R.color.cai));
						}
					}
				}
				
			}
		}
		return view;
	}

	/**
	 * True only when a current sound exists and its trackId equals id; the manager is asked for
	 * the current sound twice.
	 */
	public boolean isPlaying(long id) {
		return (PlayListControl.getPlayListManager().getCurSound() != null && id == PlayListControl
				.getPlayListManager().getCurSound().trackId);
	}

	/**
	 * A null group counts as 0 children; otherwise every list item counts, and getChildView checks
	 * the index again.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		Object object = mData.get(groupPosition);
		if (object == null) {
			return 0;
		} else {
			List<?> children = (List<?>) object;
			return children.size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Reuses convertView, so a null or empty group, or an item of none of the three types, keeps
	 * whatever title and icon the recycled header last had.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup arg3) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.item_search_all_group,
					arg3, false);
		}

		TextView titleTv = (TextView) view.findViewById(R.id.title_tv);

		Object object = mData.get(groupPosition);
		if (object != null) {
			@SuppressWarnings("unchecked")
			List<Object> children = (List<Object>) object;
			if (children.size() > 0) {
				if (children.get(0) instanceof SearchAlbum) {// 专辑
					titleTv.setText("专辑");
					titleTv.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.search_album, 0, 0, 0);
				} else if (children.get(0) instanceof SearchPerson) {
					titleTv.setText("用户");
					titleTv.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.search_people, 0, 0, 0);
				} else if (children.get(0) instanceof SearchSound) {
					titleTv.setText("声音");
					titleTv.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.search_sound, 0, 0, 0);
				}
			}
		}

		return view;
	}

	/**
	 * Both getGroupId and getChildId return 0, so ids can't identify rows.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Dispatches on the clicked view's id; both buttons carry their model object as tag, which is
	 * checked with instanceof before the cast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.concern_btn:
			if (v.getTag() instanceof SearchPerson) {
				setGroup((SearchPerson) v.getTag(), v);
			}
			break;
		case R.id.down_sound:
			if (v.getTag() instanceof SearchSound) {
				SearchSound sound = (SearchSound) v.getTag();
				// The download list is checked again at click time, and the button is disabled
				// only when the result code is 1; a null result or any other code leaves it
				// enabled.
				boolean isDown = isDownload(sound.id);
				if (!isDown) {
					DownloadResult result=goDownLoad(sound);
					if(result!=null){
						if(result.getCode()==1){
							v.setEnabled(false);
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Turns the sound into a DownloadTask and calls goDownload with the application context cast
	 * to MyApplication, so that context must be a MyApplication. It then calls release and returns
	 * the result.
	 */
	private DownloadResult goDownLoad(SearchSound sound) {
		DownloadResult result=null;
		DownloadTask task=new DownloadTask(ModelHelper.toSoundInfo(sound));
		if(task!=null){
			DownLoadTools downLoadTools = DownLoadTools.getInstance();
			result=downLoadTools.goDownload(task, (MyApplication) mContext.getApplicationContext());
			downLoadTools.release();
		}
		return result;
	}
	
	/**
	 * Scans DownloadHandler's downloadList for a task whose trackId equals id. A null or empty
	 * list gives false, and an exception during the scan is swallowed, giving false, because the
	 * flag is set only just before the break.
	 */
	public boolean isDownload(long id) {
		boolean isDownload = false;
		List<DownloadTask> downloadList = DownloadHandler.getInstance(
				mContext.getApplicationContext()).downloadList;
		if (downloadList != null && downloadList.size() > 0) {
			try {
				for (DownloadTask task : downloadList) {
					if (task.trackId == id) {
						isDownload = true;
						break;
					}
				}
			} catch (Exception e) {
			}
		}
		return isDownload;
	}
	
	private void setGroup(final SearchPerson person, final View view) {

		// A user who is not logged in gets the toggle unchecked again and the login screen opened
		// with FLAG_ACTIVITY_SINGLE_TOP; no follow request is sent.
		if (!UserInfoMannage.hasLogined()) {
			((ToggleButton) view).setChecked(false);
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
		} else {
			// Unfollowing an already-followed person needs confirmation through the dialog;
			// following sends the request at once.
			if (person.is_follow) {
				if(builder==null){
					builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示:");
					builder.setMessage("是否取消关注？");
				}
				// The listeners are replaced on every prompt so that the reused builder acts on
				// the person and view of the current click.
				builder.setPositiveButton("确定", new SearchAllFollowConfirmListener(this, person, view));

				builder.setNegativeButton("取消", new SearchAllToggleRevertListener(this, view));
				builder.show();
			} else {
				setGroupRequest(person, view);
			}
		}
	}

	/**
	 * Final and package-private, and shared by the no-dialog path in setGroup; it starts a
	 * SearchAllSetGroupTask for this adapter, person and view through myexec.
	 */
	final void setGroupRequest(final SearchPerson person,final View view) {
		
		new SearchAllSetGroupTask(this, person, view).myexec();
	}
}
