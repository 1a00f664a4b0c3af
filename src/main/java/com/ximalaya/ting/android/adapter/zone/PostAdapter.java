/*
 * Binds a list of posts into list rows. getView inflates item_post_list only for rows that are not
 * being recycled and caches the child views in a PostViewHolder stored as the row's tag. It then
 * fills the row from the PostModel at that position: up to three small image previews, the
 * last-update time, a title limited in width to leave room for that time, the poster's nickname
 * and a compact reply count. The constructor's list is held by reference, so changes to it appear
 * once the adapter is notified.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.MyTextView;

import java.util.ArrayList;

public class PostAdapter extends BaseAdapter {

	private BaseFragment mFragment;
	private Context mCon;
	private ArrayList<PostModel> mDataList;
	/**
	 * When true, rows use the thin divider, which is hidden on the last row. When false, the thick
	 * divider is shown.
	 */
	private boolean mIsBorderThin;

	public PostAdapter(BaseFragment fragment, Context con, ArrayList<PostModel> list, boolean isBorderThin) {
		mFragment = fragment;
		mCon = con;
		mDataList = list;
		mIsBorderThin = isBorderThin;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end, for example position 5 on a five-item list,
		// instead of throwing.
		return mDataList.size() < position + 1 ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder holder;
		if (convertView == null) {
			holder = new PostViewHolder();
			convertView = LayoutInflater.from(mCon).inflate(R.layout.item_post_list, parent, false);

			holder.image1 = (ImageView) convertView.findViewById(R.id.post_img_iv1);
			holder.image1.setTag(R.id.default_in_src, true);
			holder.image2 = (ImageView) convertView.findViewById(R.id.post_img_iv2);
			holder.image2.setTag(R.id.default_in_src, true);
			holder.image3 = (ImageView) convertView.findViewById(R.id.post_img_iv3);
			holder.image3.setTag(R.id.default_in_src, true);
			holder.titleView = (MyTextView) convertView.findViewById(R.id.post_title_tv);
			holder.posterNameView = (TextView) convertView.findViewById(R.id.poster_name_tv);
			holder.tagView = (ImageView) convertView.findViewById(R.id.tag_iv);
			holder.lastUpdateView = (TextView) convertView.findViewById(R.id.lastupdate_tv);
			holder.replyCountView = (TextView) convertView.findViewById(R.id.reply_count_tv);
			holder.borderThinView = convertView.findViewById(R.id.border_thin);
			holder.borderThickView = convertView.findViewById(R.id.border_thick);

			mFragment.markImageView(holder.image1);
			mFragment.markImageView(holder.image2);
			mFragment.markImageView(holder.image3);
			// The holder is stored as the row's tag, so a recycled convertView skips the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}

		PostModel model = mDataList.get(position);
		displayImgSample(holder, model);
		holder.lastUpdateView.setText(TimeHelper.countTime2(String.valueOf(model.getUpdatedTime())));
		// measure(0, 0) uses unspecified size specs to size the time text just set, so its
		// measured width is ready to subtract from the title width below.
		holder.lastUpdateView.measure(0, 0);
		// 减去左右边距30dp
		holder.titleView.setTakenWidth(ToolUtil.getScreenWidth(mCon) - ToolUtil.dp2px(mCon, 30) - holder.lastUpdateView.getMeasuredWidth(), 2);
		holder.titleView.setText(model.getTitle() == null ? "" : model.getTitle());
		holder.posterNameView.setText(model.getPoster() == null ? "" : model.getPoster().getNickname());
		holder.replyCountView.setText(StringUtil.getFriendlyNumStr(model.getNumOfComments()));
		
		// In thin mode the last row (position + 1 == size) hides its divider and every other row
		// shows it.
		if (mIsBorderThin) {
			if (position + 1 == mDataList.size()) {
				holder.borderThinView.setVisibility(View.GONE);
			} else {
				holder.borderThinView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.borderThickView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private void displayImgSample(PostViewHolder holder, PostModel model) {
		// A null image list counts as zero images, which hides all three previews.
		int imgCount = model.getImages() == null ? 0 : model.getImages().size();
		// The nested checks show the first min(count, 3) previews from getImgSmall(0..2) and hide
		// the rest. For example, two images show image1 and image2 and hide image3. The explicit
		// GONE calls matter because a recycled row keeps the visibility set for its previous post.
		if (imgCount > 0) {
			displayImg(holder.image1, model.getImgSmall(0));
			holder.image1.setVisibility(View.VISIBLE);
			if (imgCount > 1) {
				displayImg(holder.image2, model.getImgSmall(1));
				holder.image2.setVisibility(View.VISIBLE);
				if (imgCount > 2) {
					displayImg(holder.image3, model.getImgSmall(2));
					holder.image3.setVisibility(View.VISIBLE);
				} else {
					holder.image3.setVisibility(View.GONE);
				}
			} else {
				holder.image2.setVisibility(View.GONE);
				holder.image3.setVisibility(View.GONE);
			}
		} else {
			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);
		}
	}

	private void displayImg(ImageView imgView, String imgPath) {
		ImageManager2.from(mCon).displayImage(imgView, imgPath, R.drawable.bg_zone_img_small_zoom);
	}

	
	/**
	 * Holds a row's child views, which are looked up once when the row is inflated.
	 */
	static class PostViewHolder {
		ImageView image1;
		ImageView image2;
		ImageView image3;
		MyTextView titleView;
		TextView posterNameView;
		TextView lastUpdateView;
		ImageView tagView;
		TextView replyCountView;
		View borderThinView;
		View borderThickView;
	}

}
