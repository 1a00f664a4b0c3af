/*
 * Shows search results as one flat list in which SearchModelDivider headers are mixed with album,
 * person and sound items. getItemViewType maps each item to one of four view types, and getView
 * sends it to the matching builder. Headers and persons are built here, albums by
 * SearchAlbumAdapterNew's static getAlbumView, and sounds by the base class's getView. bindData
 * fills a sound row's ViewHolder and attaches the download and play listeners. toFollow posts a
 * follow change for a person and hands the toggle and person to SearchAllFollowCallback.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.search.WordAssociatedFragment.SearchModelDivider;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SearchAllAdapterNew extends BaseListSoundsAdapter<Object> {

	/**
	 * View types must stay within 0..getViewTypeCount()-1, here 0 to 3, for the list's view
	 * recycling to work.
	 */
	private static final int DIVIDER = 0;
	private static final int ALBUM = 1;
	private static final int PERSON = 2;
	private static final int SOUND = 3;
	
	public SearchAllAdapterNew(Activity activity, List<Object> data) {
		super(activity, data);
	}

	@Override
	public List<Object> getData() {
		return mData;
	}

	/**
	 * Any item of an unknown class is also typed DIVIDER; getLabelView then leaves the recycled or
	 * inflated header unchanged because the item isn't a SearchModelDivider.
	 */
	@Override
	public int getItemViewType(int position) {
		Object o = mData.get(position);
		if(o instanceof SearchModelDivider){
			return DIVIDER;
		}else if(o instanceof SearchAlbum){
			return ALBUM;
		}else if(o instanceof SearchPerson){
			return PERSON;
		}else if(o instanceof SearchSound){
			return SOUND;
		}else{
			return DIVIDER;
		}
	}
	
	public boolean isSoundItem(int position) {
		return getItemViewType(position) == SOUND;
	}

	/**
	 * Reuses convertView. A divider type other than "album", "user" or "sound" keeps the previous
	 * title and icon but still sets the count line.
	 */
	private View getLabelView(final int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		Object o = mData.get(position);
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_search_all_group, null);
		}
		
		TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
		TextView moreCount = (TextView) view.findViewById(R.id.more);
		if (o instanceof SearchModelDivider) {
			SearchModelDivider tracksCount = (SearchModelDivider) o;
			if ("album".equals(tracksCount.type)) {
				titleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_album, 0, 0, 0);
				titleTv.setText("专辑");
			} else if ("user".equals(tracksCount.type)) {
				titleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_people, 0, 0, 0);
				titleTv.setText("用户");
			} else if ("sound".equals(tracksCount.type)) {
				titleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_sound, 0, 0, 0);
				titleTv.setText("声音");
			}
			// A count of 37 builds 全部<font color='#ea5420'>37</font>条结果, which Html.fromHtml shows
			// with only the number in that colour.
			StringBuilder sb = new StringBuilder("全部");
			sb.append("<font color='#ea5420'>").append(tracksCount.count)
					.append("</font>").append("条结果");
			moreCount.setText(Html.fromHtml(sb.toString()));
		}
		return view;

	}

	/**
	 * The holder and the follow listener are created only when a view is first inflated; recycled
	 * views keep both and are only rebound below.
	 */
	private View getPersonView(final int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		Object o = mData.get(position);
		if (view == null) {
			view = View.inflate(mContext, R.layout.findingstation_list, null);
			PersonViewHolder holder = new PersonViewHolder();
			holder.stationImage = (ImageView) view.findViewById(R.id.station_image);
			holder.stationName = (TextView) view.findViewById(R.id.station_name);
			holder.soundsNum = (TextView) view.findViewById(R.id.sounds_num);
			holder.fansNum = (TextView) view.findViewById(R.id.fans_num);
			holder.describe = (TextView) view.findViewById(R.id.personDescribe);
			holder.concernButton = (ToggleButton) view.findViewById(R.id.concern_btn);
			holder.concernButton.setOnClickListener(new SearchAllFollowClickListener(this));
			view.setTag(holder);
		} 
		final PersonViewHolder holder = (PersonViewHolder) view.getTag();

		if (o instanceof SearchPerson) {
			SearchPerson person = (SearchPerson) o;
			if (person.isVerified) {
				holder.stationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_station_flag, 0);
			} else {
				holder.stationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			// The follow button is hidden when the row's uid matches the logged-in user's uid, and
			// shown again otherwise, since recycled views may carry either state.
			LoginInfoModel userInfo = UserInfoMannage.getInstance().getUser();
			if(userInfo != null  && userInfo.uid == person.uid) {
				//当前用户时隐藏关注按钮
				holder.concernButton.setVisibility(View.GONE);
			} else {
				holder.concernButton.setVisibility(View.VISIBLE);
			}
			ImageManager2.from(mContext).displayImage(holder.stationImage, person.smallPic, R.drawable.image_default_01);
			holder.stationName.setText(person.nickname);
			holder.soundsNum.setText("声音  " + StringUtil.getFriendlyNumStr(person.tracks_counts));
			holder.fansNum.setText("粉丝  " + StringUtil.getFriendlyNumStr(person.followers_counts));
			holder.describe.setText(person.intro);
			holder.concernButton.setChecked(person.is_follow);
			// Position and holder are rebound on every call because the view may be recycled for
			// another row; the button carries the holder under the R.string.app_name key.
			holder.position = position;
			holder.concernButton.setTag(R.string.app_name, holder);
		}
		return view;
	}
	
	/**
	 * Only SearchSound items are bound; any other data leaves the holder's views untouched.
	 */
	@Override
	protected void bindData(Object data, ViewHolder holder) {
		if(data instanceof SearchSound){
			SearchSound soundInfo = (SearchSound) data;
			ImageManager2.from(mContext).displayImage(holder.cover, soundInfo.cover_path,	R.drawable.image_default);
			holder.title.setText(soundInfo.title);
			holder.owner.setText("by "+soundInfo.nickname);
			holder.createTime.setText(ToolUtil.convertL2DFeed(soundInfo.created_at));
			holder.origin.setText(soundInfo.user_source==1?"原创":"采集");
			holder.playCount.setText(StringUtil.getFriendlyNumStr(soundInfo.count_play));
			holder.likeCount.setText(StringUtil.getFriendlyNumStr(soundInfo.count_like));
			holder.commentCount.setText(StringUtil.getFriendlyNumStr(soundInfo.count_comment));
			holder.duration.setText(String.valueOf(ToolUtil.toTime(soundInfo.duration)));
			
			//设置标记状态
			if(isPlaying(soundInfo.id)){
				if (LocalMediaService.getInstance().isPaused())
					holder.playFlag.setImageResource(R.drawable.flag_player_play);
				else
					holder.playFlag.setImageResource(R.drawable.flag_player_pause);
			}else{
				holder.playFlag.setImageResource(R.drawable.flag_player_play);
			}
			if (soundInfo.is_like) {
				holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
						.getDrawable(R.drawable.bg_myitem_islike),null, null, null);
			} else {
				holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
						.getDrawable(R.drawable.bg_myitem_like),	null, null, null);
			}
			
			// 下载按钮
			boolean isDown = isDownload(soundInfo.id);
			if (isDown) {
				holder.btn.setImageResource(R.drawable.btn_downloaded);
				holder.btn.setEnabled(false);
			} else {
				holder.btn.setImageResource(R.drawable.download_selector2);
				holder.btn.setEnabled(true);
			}
				
			// New listeners are made on each bind so they capture this row's current sound and
			// holder.
			holder.btn.setOnClickListener(new SearchAllSoundDownloadListener(this, soundInfo, holder));
			holder.cover.setOnClickListener(new SearchAllSoundPlayListener(this, holder, soundInfo));

		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		View v = null;
		switch (viewType) {
		case DIVIDER:
			v = getLabelView(position, convertView, parent);
			break;
		case ALBUM:
			Object o = mData.get(position);
			// Album rows come from SearchAlbumAdapterNew's static helper, which gets the raw item
			// and the convertView.
			v = SearchAlbumAdapterNew.getAlbumView(mContext, o, position, convertView, parent);
			break;
		case PERSON:
			v = getPersonView(position, convertView, parent);
			break;
		case SOUND:
			// Sound rows come from BaseListSoundsAdapter's getView.
			v = super.getView(position, convertView, parent);
			break;
		default:
			break;
		}
		return v;
	}

	/**
	 * Caches one person row's child views, plus the position it was last bound to.
	 */
	class PersonViewHolder{
		ImageView stationImage;
		TextView stationName;
		TextView soundsNum;
		TextView fansNum;
		TextView describe;
		ToggleButton concernButton;
		int position;

		private PersonViewHolder() {
		}
	}

	/**
	 * Must match the four type constants so each type gets its own recycle pool.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Posts to mobile/follow with toUid and isFollow set to the opposite of is_follow, so a
	 * followed person (true) sends "false" and a person not followed sends "true".
	 */
	final void toFollow(final SearchPerson person, final ToggleButton btn) {
		RequestParams params = new RequestParams();
		params.put("toUid", person.uid + "");

		params.put("isFollow", !person.is_follow + "");
		RequestManager.getInstance().post("mobile/follow", params,
				new SearchAllFollowCallback(this, btn, person));
	}

}
