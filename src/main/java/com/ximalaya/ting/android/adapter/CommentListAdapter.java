/*
 * Binds a list of CommentModel items to rows that show an avatar, nickname, formatted creation
 * time and comment text. getView reuses row views through a CommentItemHolder kept in the view
 * tag. The list is read directly with no null or range guard, so it must be non-null for getCount
 * and getItem.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.comment.CommentModel;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.RoundedImageView;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private List<CommentModel> list;
	private PullToRefreshListView listview;
	private EmotionUtil mEmotionUtil;

	public CommentListAdapter(Activity context, List<CommentModel> list,
			PullToRefreshListView listview) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.listview = listview;
		this.list = list;
		this.mEmotionUtil = EmotionUtil.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItemHolder holderItem = null;
		if (convertView == null) {
			holderItem = new CommentItemHolder();
			// Inflated with a null parent, so layout_ attributes on the root of commentitem_list
			// are not applied against the list.
			convertView = layoutInflater.inflate(R.layout.commentitem_list,
					null);
			holderItem.avatar = (RoundedImageView) convertView
					.findViewById(R.id.cooment_image);
			holderItem.nickname = (TextView) convertView
					.findViewById(R.id.cooment_name);
			holderItem.createTime = (TextView) convertView
					.findViewById(R.id.createtime);
			holderItem.commentContent = (TextView) convertView
					.findViewById(R.id.cooment);
			convertView.setTag(holderItem);
		} else {
			holderItem = (CommentItemHolder) convertView.getTag();
		}

		CommentModel model = getItem(position);
		// The text fields are set only when the model has a nickname; otherwise the row keeps
		// whatever text its recycled view last held.
		if (model != null && model.nickname != null) {
			holderItem.nickname.setText(model.nickname);
			holderItem.createTime.setText(ToolUtil
					.convertL2DFeed(model.createdAt));
			// The content is passed through the shared EmotionUtil instance before display, and
			// the result is set on the TextView instead of the raw string.
			holderItem.commentContent.setText(mEmotionUtil
					.convertEmotionText(model.content));
		}
		
		// The avatar is requested for every row, outside the nickname check, with the album
		// placeholder as the default image.
		ImageManager2.from(this.context).displayImage(
				holderItem.avatar, model.smallHeader, R.drawable.image_default_album_s);
		return convertView;
	}

	private static class CommentItemHolder {
		RoundedImageView avatar;
		TextView nickname, createTime, commentContent;
	}
}
