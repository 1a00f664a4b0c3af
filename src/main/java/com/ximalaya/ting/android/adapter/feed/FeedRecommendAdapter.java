/*
 * Binds recommended FeedRecommendModel entries to rows showing an album cover and title, a track
 * title, and the host's avatar, nickname and signature. Null text fields are shown as empty
 * strings. Each bind attaches new listeners to three areas (album, host and follow), and these
 * call the FeedRecommendActionHandler held in actionListener.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.feed2.FeedRecommendModel;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedRecommendAdapter extends BaseAdapter {

	/**
	 * The empty starting list is replaced by the constructor argument, so getCount and getItem
	 * expect a non-null list to be passed in.
	 */
	private List<FeedRecommendModel> mDataList = new ArrayList<FeedRecommendModel>();
	private Context mCon;
	FeedRecommendActionHandler actionListener;

	public FeedRecommendAdapter(Context con,
			List<FeedRecommendModel> dataList,
			FeedRecommendActionHandler callback) {
		this.mCon = con;
		this.mDataList = dataList;
		// The instanceof test passes for any non-null callback; a null callback leaves
		// actionListener null.
		if (callback instanceof FeedRecommendActionHandler)
			this.actionListener = callback;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mDataList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		FeedRecommendHolder holder;

		if (view == null) {
			holder = new FeedRecommendHolder();
			LayoutInflater inflater = LayoutInflater.from(mCon);
			view = inflater.inflate(R.layout.feed_recommend_item, parent,
					false);
			holder.albumCover = (ImageView) view.findViewById(R.id.album_cover);
			holder.albumCover.setTag(R.id.default_in_src,true);
			holder.albumName = (TextView) view.findViewById(R.id.album_name);
			holder.soundTitle = (TextView) view.findViewById(R.id.sound_title);
			holder.hostIcon = (RoundedImageView) view
					.findViewById(R.id.host_icon_img);
			holder.hostIcon.setTag(R.id.default_in_src,true);
			holder.hostName = (TextView) view.findViewById(R.id.host_name);
			holder.hostInfo = (TextView) view.findViewById(R.id.host_info);
			holder.followAction = (LinearLayout) view
					.findViewById(R.id.followAction);
			holder.albumLayout = (RelativeLayout) view
					.findViewById(R.id.album_layout);
			holder.hostLayout = (RelativeLayout) view
					.findViewById(R.id.host_layout);

			// The holder is kept in the view's tag, so the views are looked up only when a row is
			// first inflated.
			view.setTag(holder);
		} else {
			holder = (FeedRecommendHolder) view.getTag();
		}
		final FeedRecommendModel model = mDataList.get(pos);

		ImageManager2.from(mCon).displayImage(holder.albumCover,
				model.albumCover, R.drawable.image_default_album_s);

		holder.albumName.setText(model.albumTitle == null ? ""
				: model.albumTitle);

		holder.soundTitle.setText(model.trackTitle == null ? ""
				: model.trackTitle);

		ImageManager2.from(mCon).displayImage(holder.hostIcon, model.avatar,
				R.drawable.image_default_01);

		holder.hostName.setText(model.nickname == null ? "" : model.nickname);
		holder.hostInfo.setText(model.personalSignature == null ? ""
				: model.personalSignature);

		// The album area's listener captures the row position, while the host and follow listeners
		// capture the model itself.
		holder.albumLayout.setOnClickListener(new FeedPlayClickListener(this,
				pos));

		holder.hostLayout.setOnClickListener(new FeedHostClickListener(this,
				model));

		holder.followAction.setOnClickListener(new FeedFollowClickListener(
				this, model));

		return view;

	}

	/**
	 * Holds the views of one recommendation row, filled once per inflated view.
	 */
	private static class FeedRecommendHolder {
		ImageView albumCover;
		TextView albumName;
		TextView soundTitle;
		RoundedImageView hostIcon;
		TextView hostName;
		TextView hostInfo;
		LinearLayout followAction;
		RelativeLayout albumLayout;
		RelativeLayout hostLayout;
	}

	/**
	 * The host screen implements this interface. doRegAndFollow and goHostHomePage take a uid and
	 * a long position; goToPlay takes an int position.
	 */
	public interface FeedRecommendActionHandler {
		public void doRegAndFollow(long uid, long position);

		public void goToPlay(int position);

		public void goHostHomePage(long uid, long position);
	}

}
