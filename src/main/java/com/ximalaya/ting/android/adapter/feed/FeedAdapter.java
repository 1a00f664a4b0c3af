/*
 * Binds a list of FeedModel2 to reused feed rows, drawing each one as an ad image, a "new things"
 * placeholder (dynamicType 2) or a normal album update. A normal update has a back layer with top
 * and block actions that is revealed by swiping. Each inflated row stores a FeedItemHolder in its
 * tag. Because a row can be reused for a different kind of item, every bind must set the
 * visibilities it depends on. Taps go through small listener objects to actionListener, which is
 * the fragment when it implements FeedListViewActionListener.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.nineoldandroids.view.ViewHelper;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.ting.FeedFragment;
import com.ximalaya.ting.android.fragment.ting.FeedListViewActionListener;
import com.ximalaya.ting.android.model.feed2.FeedModel2;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.util.List;

public class FeedAdapter extends BaseAdapter {

	private List<FeedModel2> dataList;
	Context mContext;
	FeedListViewActionListener actionListener;
	FeedFragment fragment;

	public FeedAdapter(Context context, List<FeedModel2> dataList,
			FeedFragment fragment) {
		this.mContext = context;
		this.dataList = dataList;

		// A fragment that does not implement the listener, or a null one, leaves actionListener
		// null, and the top and block listeners call it on click.
		if (fragment instanceof FeedListViewActionListener) {
			actionListener = fragment;
		}
		this.fragment = (FeedFragment) fragment;

	}

	@Override
	public int getCount() {
		// getCount expects a non-null dataList, unlike getItem.
		return dataList.size();
	}

	@Override
	public Object getItem(int pos) {
		// A null or empty list gives null; otherwise pos must be a valid index.
		return !(dataList == null) && !(dataList.isEmpty()) ? dataList
				.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		FeedItemHolder holder;

		if (view == null) {
			holder = new FeedItemHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.feed_list_item, parent, false);
			holder.feedItem = (RelativeLayout) view.findViewById(R.id.feed_item);
			holder.front = (FrameLayout) view.findViewById(R.id.front);
			holder.back = (LinearLayout) view.findViewById(R.id.back);
			holder.adImage = (ImageView) view.findViewById(R.id.feed_ad_img);
			holder.adImage.setTag(R.id.default_in_src,true);
			holder.newthingsLayout = (RelativeLayout) view
					.findViewById(R.id.newthings_layout);
			holder.albumCover = (ImageView) view.findViewById(R.id.album_cover);
			holder.albumCover.setTag(R.id.default_in_src,true);
			fragment.markImageView(holder.albumCover);
			holder.albumName = (TextView) view.findViewById(R.id.album_name);
			holder.soundTitle = (TextView) view.findViewById(R.id.sound_title);
			holder.hostIcon = (RoundedImageView) view
					.findViewById(R.id.host_icon_img);
			holder.hostIcon.setTag(R.id.default_in_src,true);
			holder.hostName = (TextView) view.findViewById(R.id.host_name);
			holder.topText = (TextView) view.findViewById(R.id.top_text);
			holder.blockText = (TextView) view.findViewById(R.id.block_text);
			holder.topTag = (ImageView) view.findViewById(R.id.top_tag);
			holder.lastUpdateTime = (TextView) view
					.findViewById(R.id.lastupdate_time);
			holder.updateCount = (TextView) view
					.findViewById(R.id.update_count);
			holder.downloadBtn = (ImageView) view
					.findViewById(R.id.download_btn_iv);

			// post delays the touch-area expansion until the button is attached and laid out, when
			// its hit rect has real bounds.
			holder.downloadBtn.post(new TouchAreaExpander(this, holder));

			view.setTag(holder);
		} else {
			holder = (FeedItemHolder) view.getTag();
		}
		final FeedModel2 model = dataList.get(pos);

		/**
		 * 广告
		 */
		if (model.isAd) {
			// Visibilities are changed only when the reused row last showed a non-ad item. Ad rows
			// are also marked non-swipeable in SwipeListView, with the position shifted by the
			// header count (for example, pos 3 with 1 header gives 4).
			if (holder.adImage.getVisibility() != View.VISIBLE) {
				holder.feedItem.setVisibility(View.INVISIBLE);
				holder.adImage.setVisibility(View.VISIBLE);
				holder.back.setVisibility(View.INVISIBLE);
			}
			ImageManager2.from(mContext).displayImage(holder.adImage,
					model.cover, R.drawable.ad_default);

			// 添加SwipeForbiddenPosition
			if (parent instanceof SwipeListView) {
				((SwipeListView) parent)
						.addSwipeForbiddenPosition(pos
								+ ((SwipeListView) parent)
										.getHeaderViewsCount());
			}

		} else {
			// This is the reverse of the ad case: the feed item and back layer are shown again
			// when a former ad row is reused.
			if (holder.feedItem.getVisibility() != View.VISIBLE) {
				holder.feedItem.setVisibility(View.VISIBLE);
				holder.adImage.setVisibility(View.INVISIBLE);
				holder.back.setVisibility(View.VISIBLE);
			}
			// lastUpdateAt is turned into a string before TimeHelper.countTime2 formats it.
			holder.lastUpdateTime.setText(TimeHelper.countTime2(String
					.valueOf(model.lastUpdateAt)));

			// An unread count of 99 or more is capped to "N". For example, 120 gives "N" and 5
			// gives "5". A count of 0 or less hides the badge below.
			holder.updateCount.setText(model.unreadNum >= 99 ? "N" : String
					.valueOf(model.unreadNum));

			if (model.unreadNum <= 0) {
				holder.updateCount.setVisibility(View.GONE);
			} else {
				if (holder.updateCount.getVisibility() != View.VISIBLE)
					holder.updateCount.setVisibility(View.VISIBLE);
			}

			// Placeholder rows hide every album and host view, show newthingsLayout, and are
			// marked non-swipeable in the same way as ads.
			if (model.dynamicType == 2) {
				holder.albumCover.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.newthings));
				holder.albumCover.setTag(null);
				holder.hostIcon.setVisibility(View.GONE);
				holder.hostName.setVisibility(View.GONE);
				holder.topTag.setVisibility(View.GONE);
				holder.albumName.setVisibility(View.GONE);
				holder.soundTitle.setVisibility(View.GONE);
				holder.downloadBtn.setVisibility(View.GONE);

				holder.newthingsLayout.setVisibility(View.VISIBLE);
				// 添加SwipeForbiddenPosition
				if (parent instanceof SwipeListView) {
					((SwipeListView) parent)
							.addSwipeForbiddenPosition(pos
									+ ((SwipeListView) parent)
											.getHeaderViewsCount());
				}
			} else {
				// A reused row may have been left swiped open, so the front layer's translation is
				// reset to 0 before a normal item is shown.
				if (ViewHelper.getTranslationX(holder.front) != 0) {
					ViewHelper.setTranslationX(holder.front, 0);
				}
				holder.hostIcon.setVisibility(View.VISIBLE);
				holder.hostName.setVisibility(View.VISIBLE);
				holder.topTag.setVisibility(View.VISIBLE);
				holder.albumName.setVisibility(View.VISIBLE);
				holder.soundTitle.setVisibility(View.VISIBLE);
				holder.downloadBtn.setVisibility(View.VISIBLE);

				holder.newthingsLayout.setVisibility(View.GONE);

				ImageManager2.from(mContext).displayImage(holder.albumCover,
						model.albumCover, R.drawable.image_default_album_s);
				holder.albumName
						.setText(model.albumTitle == null ? "" : model.albumTitle);

				ImageManager2.from(mContext).displayImage(holder.hostIcon,
						model.avatar, R.drawable.image_default_01);

				String soundtitle = model.trackTitle == null ? ""
						: model.trackTitle;
				// A trackType of 2 puts a label in front of the track title.
				holder.soundTitle
						.setText((model.trackType == 2) ? ("【转采】" + soundtitle)
								: soundtitle);

				String hostname = model.nickname == null ? "" : model.nickname;
				holder.hostName.setText("by " + hostname);

				holder.topTag.setVisibility(model.isTop ? View.VISIBLE : View.GONE);

				// isTop drives both the pin badge and the back-layer button, which offers unpin
				// when the item is pinned and pin otherwise.
				if (model.isTop) {
					holder.topText.setCompoundDrawablesWithIntrinsicBounds(null,
							mContext.getResources().getDrawable(
									R.drawable.feed_untop_selector), null, null);
					holder.topText.setText("取消置顶");
				} else {
					holder.topText.setCompoundDrawablesWithIntrinsicBounds(null,
							mContext.getResources().getDrawable(
									R.drawable.feed_top_selector), null, null);
					holder.topText.setText("置顶");
				}

				// New listeners are created on every bind so they capture this row's current model
				// and pos rather than those of the item the view last showed.
				holder.topText.setOnClickListener(new TopClickListener(this,
						model, pos));

				holder.blockText.setOnClickListener(new BlockClickListener(this,
						model, pos));

				holder.downloadBtn.setClickable(true);
				// The download button reacts through a touch listener rather than a click
				// listener; setClickable keeps it receiving touches.
				holder.downloadBtn
						.setOnTouchListener(new FeedDownloadTouchListener(this,
								model));
			}
		}

		// On API 10 and lower the back layer is given a fixed 80dp height.
		if (Build.VERSION.SDK_INT <= 10 && holder.back.getVisibility() == View.VISIBLE) {
			int height = ToolUtil.dp2px(mContext, 80);
			ViewGroup.LayoutParams params = holder.back.getLayoutParams();
			// The params object is changed and then set again so the new height takes effect.
			params.height = height;
			holder.back.setLayoutParams(params);
		}

		return view;

	}

	/**
	 * This class is package-visible so TouchAreaExpander can reach downloadBtn after the view is
	 * laid out.
	 */
	static class FeedItemHolder {
		RelativeLayout feedItem;
		FrameLayout front;
		LinearLayout back;
		ImageView adImage;
		RelativeLayout newthingsLayout;
		ImageView topTag;
		ImageView albumCover;
		TextView albumName;
		TextView soundTitle;
		RoundedImageView hostIcon;
		TextView hostName;
		TextView updateCount;
		TextView lastUpdateTime;
		ImageView downloadBtn;
		TextView blockText;
		TextView topText;
	}
}
