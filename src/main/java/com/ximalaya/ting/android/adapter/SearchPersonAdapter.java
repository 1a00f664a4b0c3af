/*
 * Adapter that shows search results as user rows, each with an avatar, name, counts, intro and a
 * follow toggle. getView always hands off to getPersonView, which inflates the station row once,
 * caches its views in a PersonHolder tag, and fills them only when the item is a SearchPerson. The
 * follow toggle gets a SearchPersonFollowClickListener built with this adapter. The row's holder
 * is stored on that button under the R.string.app_name key. toFollow posts the follow or unfollow
 * request, and SearchPersonFollowCallback receives the toggle and the person. Separate builders
 * also turn divider, sound and album items into their own layouts.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.search.WordAssociatedFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SearchPersonAdapter extends BaseAdapter {

	/**
	 * Activity used to inflate layouts and to bind images through ImageManager2.
	 */
	Activity mActiviry;
	/**
	 * Mixed list of result objects; each builder casts the item at its position to the type it
	 * expects.
	 */
	List<Object> mData;
	/**
	 * Cached views of a sound row, stored as the row's tag so a recycled row skips findViewById.
	 */
	private class SoundHolder
	{
		ImageView soundImage;
		TextView soundName;
		TextView username;
		ImageView playerIcon;
		TextView playTimes;
		TextView likesNum;
		TextView commentsNum;
		TextView transmitNum;
		TextView allTimeNum;
		TextView likeLabel;
		TextView commentLabel;
		TextView downloadLabel;
	}

	public SearchPersonAdapter(Activity activity, List<Object> list) {
		mActiviry = activity;
		mData = list;
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mData == null ? 0 : mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position reports the same view type, so the ListView may hand any recycled row to
		// any position; this holds because getView only ever builds the person layout.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getPersonView(position, convertView, parent);
	}

	private View getLabelView(int position, View convertView, ViewGroup parent) {
		// The cast assumes the caller asks only for positions that hold a divider item; any other
		// type throws ClassCastException.
		WordAssociatedFragment.SearchModelDivider model = (WordAssociatedFragment.SearchModelDivider) mData
				.get(position);
		if (convertView == null) {
			convertView = View.inflate(mActiviry, R.layout.item_search_all_group, null);
		}
		TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
		TextView more = (TextView) convertView.findViewById(R.id.more);
		// Chooses the header icon and title from the divider's type. An unknown or null type keeps
		// whatever the recycled view showed last.
		if ("album".equals(model.type)) {
			title_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_album, 0, 0, 0);
			title_tv.setText("专辑");
		} else if ("user".equals(model.type)) {
			title_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_people, 0, 0, 0);
			title_tv.setText("用户");
		} else if ("sound".equals(model.type)) {
			title_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_sound, 0, 0, 0);
			title_tv.setText("声音");
		}
		StringBuilder sb = new StringBuilder();
		// Builds markup such as 全部<font color='#ea5420'>12</font>条结果 for a count of 12, so
		// Html.fromHtml shows the count in the accent colour between the fixed words.
		sb.append("全部").append("<font color='#ea5420'>").append(model.count).append("</font>").append("条结果");
		more.setText(Html.fromHtml(sb.toString()));
		return convertView;
	}

	private View getSoundView(int position, View convertView, ViewGroup parent) {
		SearchSound data = (SearchSound) mData.get(position);
		// Views are looked up only when a row is first inflated; later binds reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(mActiviry, R.layout.soundsforfeed_list, null);
			SoundHolder holder = new SoundHolder();
			holder.soundImage = (ImageView) convertView.findViewById(R.id.sounds_image);
			holder.commentLabel = (TextView) convertView.findViewById(R.id.comment_tv);
			holder.commentsNum = (TextView) convertView.findViewById(R.id.comments_num);
			holder.downloadLabel = (TextView) convertView.findViewById(R.id.download_tv);
			holder.likeLabel = (TextView) convertView.findViewById(R.id.like_tv);
			holder.likesNum = (TextView) convertView.findViewById(R.id.likes_num);
			holder.soundName = (TextView) convertView.findViewById(R.id.sounds_name);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.playerIcon = (ImageView) convertView.findViewById(R.id.player_icon);
			holder.playTimes = (TextView) convertView.findViewById(R.id.playtimes_num);
			holder.transmitNum = (TextView) convertView.findViewById(R.id.transmit_num);
			holder.allTimeNum = (TextView) convertView.findViewById(R.id.alltime_num);
			convertView.setTag(holder);
		}
		SoundHolder holder = (SoundHolder) convertView.getTag();
		ImageManager2.from(mActiviry).displayImage(holder.soundImage, data.cover_path, R.drawable.image_default);
		holder.soundName.setText(data.title);
		// Prefixes the uploader's nickname with "by ".
		holder.username.setText("by " + data.nickname);
		holder.playTimes.setText(StringUtil.getFriendlyNumStr(data.count_play));
		holder.likesNum.setText(StringUtil.getFriendlyNumStr(data.count_comment));
		holder.transmitNum.setText(StringUtil.getFriendlyNumStr(data.count_share));
		holder.commentsNum.setText(StringUtil.getFriendlyNumStr(data.count_comment));
		// Shows the update timestamp as text formatted by ToolUtil.formatTime.
		holder.allTimeNum.setText(ToolUtil.formatTime(data.updated_at));
		return convertView;
	}

	/**
	 * Cached views of a person row, plus the position it was last bound to, so the follow button's
	 * listener can locate the row.
	 */
	class PersonHolder {
		ImageView coverImage;
		TextView name;
		TextView soundsNum;
		TextView fansNum;
		TextView describe;
		ToggleButton concernBtn;
		int position;

		private PersonHolder() {}
	}

	private View getPersonView(int position, View convertView, ViewGroup parent) {
		Object o = mData.get(position);
		if (convertView == null) {
			// Inflated without a parent, so the layout's own root layout params are not applied.
			convertView = View.inflate(mActiviry, R.layout.findingstation_list, null);
			PersonHolder holder = new PersonHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.station_image);
			holder.name = (TextView) convertView.findViewById(R.id.station_name);
			holder.soundsNum = (TextView) convertView.findViewById(R.id.sounds_num);
			holder.fansNum = (TextView) convertView.findViewById(R.id.fans_num);
			holder.describe = (TextView) convertView.findViewById(R.id.personDescribe);
			holder.concernBtn = (ToggleButton) convertView.findViewById(R.id.concern_btn);
			// The listener is attached only when the row is created, so rebinding a recycled row
			// does not stack listeners; it reads the current row from the button's tag.
			holder.concernBtn.setOnClickListener(new SearchPersonFollowClickListener(this));
			convertView.setTag(holder);
		}
		PersonHolder holder = (PersonHolder) convertView.getTag();
		// Items that are not a SearchPerson leave the holder's views unchanged.
		if (o instanceof SearchPerson) {
			SearchPerson person = (SearchPerson) o;
			if (person.isVerified)
				holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_station_flag, 0);
			else
				holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			LoginInfoModel user = UserInfoMannage.getInstance().getUser();
			// Hides the follow toggle on the signed-in user's own entry. When no user is signed
			// in, getUser returns null and the toggle stays visible.
			if (user != null && user.uid == person.uid) {
				holder.concernBtn.setVisibility(View.GONE);
			} else {
				holder.concernBtn.setVisibility(View.VISIBLE);
			}
			ImageManager2.from(mActiviry).displayImage(holder.coverImage, person.smallPic, R.drawable.image_default_01);
			holder.name.setText(person.nickname);
			holder.soundsNum.setText("声音  " + StringUtil.getFriendlyNumStr(person.tracks_counts));
			holder.fansNum.setText("粉丝  " + StringUtil.getFriendlyNumStr(person.followers_counts));
			holder.describe.setText(person.intro);
			// Syncs the toggle with the server's follow state, because a recycled row may carry
			// the previous person's checked state.
			holder.concernBtn.setChecked(person.is_follow);
			holder.position = position;
			// Refreshes the holder and position on the button at each bind, so a click on a
			// recycled row refers to the person now shown.
			holder.concernBtn.setTag(R.string.app_name, holder);
		}
		return convertView;
	}

	/**
	 * Sends the opposite of the person's current follow state to the follow endpoint. The callback
	 * gets the toggle and the person so it can act on the reply.
	 */
	final void toFollow(final SearchPerson mPerson, final ToggleButton mTog) {
		RequestParams params = new RequestParams();
		params.put("toUid", mPerson.uid + "");
		// Sends the negated flag: is_follow false yields "true", which asks to follow, and true
		// yields "false", which asks to unfollow.
		params.put("isFollow", !mPerson.is_follow + "");
		RequestManager.getInstance().post("mobile/follow", params, new SearchPersonFollowCallback(this, mTog, mPerson));
	}

	/**
	 * Cached views of an album row.
	 */
	private class AlbumHolder {
		ImageView cover;
		TextView name;
		TextView author;
	}

	private View getAlbumView(int position, View convertView, ViewGroup parent) {
		SearchAlbum album = (SearchAlbum) mData.get(position);
		if (convertView == null) {
			convertView = View.inflate(mActiviry, R.layout.findingalbum_list, null);
			AlbumHolder holder = new AlbumHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.album_cover);
			holder.name = (TextView) convertView.findViewById(R.id.album_name);
			holder.author = (TextView) convertView.findViewById(R.id.album_author);
			convertView.setTag(holder);
		}

		AlbumHolder holder = (AlbumHolder) convertView.getTag();
		ImageManager2.from(mActiviry).displayImage(holder.cover, album.cover_path,
				R.drawable.image_default_album_s);
		holder.name.setText(album.title);
		// The author view shows the album's intro text.
		holder.author.setText(album.intro);
		return convertView;
	}

}
