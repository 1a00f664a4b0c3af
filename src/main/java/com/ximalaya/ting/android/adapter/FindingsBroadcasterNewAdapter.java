/*
 * Binds groups of broadcasters as rows. Each row shows the group title and up to three
 * broadcasters, each with a name, a logo and a follow toggle. getView reuses a holder, fills the
 * three slots through bindSlot and tags every toggle with the row position. onClick turns the
 * button id into a slot index from 0 to 2 and the tag into a row, which together pick one
 * broadcaster. setGroup then chooses one of three paths: the login screen, a confirmation dialog
 * before an unfollow, or a direct follow task. The "more" text shares the same listener.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemListModel;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/***
 * 主播适配器-发现
 */

public class FindingsBroadcasterNewAdapter extends BaseAdapter implements View.OnClickListener {

	private List<FindingsBroadcasterItemModel> list;
	Context mContext;
	ProgressBar progressBar;
	private AlertDialog.Builder builder;

	public FindingsBroadcasterNewAdapter(Context mContext,
			List<FindingsBroadcasterItemModel> list, ProgressBar progressBar) {
		super();
		this.list = list;
		this.mContext = mContext;
		this.progressBar = progressBar;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its four listeners attached only once; recycled rows get their
		// holder back from the tag.
		NewBroadcasterViewHolder holder = null;
		if (convertView == null) {
			holder = new NewBroadcasterViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.findingbdt_item_list, parent, false);
			holder.titleText = (TextView) convertView.findViewById(R.id.br_item_name_txt);
			holder.moreText = (TextView) convertView.findViewById(R.id.br_item_more_txt);
			holder.name1 = (TextView) convertView.findViewById(R.id.br_item_name_01);
			holder.name2 = (TextView) convertView.findViewById(R.id.br_item_name_02);
			holder.name3 = (TextView) convertView.findViewById(R.id.br_item_name_03);
			holder.image1 = (ImageView) convertView.findViewById(R.id.br_item_image_01);
			holder.image2 = (ImageView) convertView.findViewById(R.id.br_item_image_02);
			holder.image3 = (ImageView) convertView.findViewById(R.id.br_item_image_03);
			holder.followButton1 = (ToggleButton) convertView.findViewById(R.id.follow_toggle_button_01);
			holder.followButton2 = (ToggleButton) convertView.findViewById(R.id.follow_toggle_button_02);
			holder.followButton3 = (ToggleButton) convertView.findViewById(R.id.follow_toggle_button_03);
			
			holder.followButton1.setOnClickListener(this);
			holder.followButton2.setOnClickListener(this);
			holder.followButton3.setOnClickListener(this);
			// The "more" text never gets a position tag, so its clicks stop at the null check in
			// onClick.
			holder.moreText.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (NewBroadcasterViewHolder) convertView.getTag();
		}
		FindingsBroadcasterItemModel item = (FindingsBroadcasterItemModel) getItem(position);
		holder.titleText.setText(item.title);
		// Slots 0, 1 and 2 are filled from the group's list. A slot with no broadcaster is
		// cleared and its follow button hidden.
		bindSlot(item, 0, holder.name1, holder.image1, holder.followButton1);
		bindSlot(item, 1, holder.name2, holder.image2, holder.followButton2);
		bindSlot(item, 2, holder.name3, holder.image3, holder.followButton3);
		// All three toggles carry the same row position; in onClick the button id picks which slot
		// it means.
		holder.followButton1.setTag(position);
		holder.followButton2.setTag(position);
		holder.followButton3.setTag(position);
		return convertView;
	}

	private void bindSlot(FindingsBroadcasterItemModel item, int index, TextView name,
			ImageView image, ToggleButton button) {
		// Example: a group with two broadcasters fills slots 0 and 1, while slot 2 is cleared. A
		// null list clears all three.
		if (item.list != null && item.list.size() > index) {
			name.setText(item.list.get(index).nickname);
			ImageManager2.from(mContext).displayImage(image, item.list.get(index).smallLogo,
					R.drawable.image_default_album_s);
			button.setVisibility(View.VISIBLE);
		} else {
			name.setText("");
			// Resetting the picture keeps a recycled row from showing the previous group's logo in
			// an empty slot.
			image.setImageResource(R.drawable.image_default_album_s);
			// INVISIBLE rather than GONE keeps the empty slot's space, so the remaining slots stay
			// in place.
			button.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// 未设置位置标记的视图（如“更多”）不处理
		if (v.getTag() == null) {
			return;
		}
		// The tag is the row Integer stored by getView.
		int position = Integer.parseInt(v.getTag().toString());
		FindingsBroadcasterItemListModel item = null;
		switch (v.getId()) {
		// The row position picks the group and the button id picks the index in its list; for
		// example, button 02 on row 4 is list.get(4).list.get(1).
		case R.id.follow_toggle_button_01: // 第一个关注
			// This takes the first broadcaster of the group at this row; getView hides the
			// buttons of slots that have no broadcaster.
			item = list.get(position).list.get(0);
			break;
		case R.id.follow_toggle_button_02: // 第二个关注
			item = list.get(position).list.get(1);
			break;
		case R.id.follow_toggle_button_03: // 第三个关注
			item = list.get(position).list.get(2);
			break;
		// The item stays null on this branch, and setGroup ignores a null item.
		case R.id.br_item_more_txt:
			break;
		}
		setGroup(item, v);
	}

	// 关注
	private void setGroup(FindingsBroadcasterItemListModel list, View v) {
		// A null item, from the "more" branch or an unknown id, ends the click with no effect.
		if (list != null) {
			if (UserInfoMannage.hasLogined()) {
				if (list.is_follow) {
					// The builder is created once and reused; only its two buttons change between
					// clicks.
					if (builder == null) {
						builder = new AlertDialog.Builder(mContext);
						builder.setTitle("提示:");
						builder.setMessage("是否取消关注？");
					}
					
					// New listeners are made on every show so that confirming or cancelling acts
					// on this broadcaster and this toggle.
					builder.setPositiveButton("确定",
							new BroadcasterNewFollowDialogListener(this, list, v));
					builder.setNegativeButton("取消",
							new BroadcasterNewToggleDialogListener(this, v));
					
					builder.show();
				} else {
					setGroupRequest(list, v);
				}
			} else {
				((ToggleButton) v).setChecked(false);
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * 联网访问,完成关注
	 */
	final void setGroupRequest(FindingsBroadcasterItemListModel list, View v) {
		// Runs BroadcasterNewFollowTask with this adapter, the chosen broadcaster and the clicked
		// toggle.
		BroadcasterNewFollowTask task = new BroadcasterNewFollowTask(this, list, v);
		task.myexec(new Void[0]);
	}
	
	
	/**
	 * Holds the title, the "more" text and three parallel name, image and toggle triples, one per
	 * slot.
	 */
	private static class NewBroadcasterViewHolder {
		//关注主播图片
		ImageView image1;
		ImageView image2;
		ImageView image3;

		TextView titleText;
		TextView moreText;
		//关注主播名称
		TextView name1;
		TextView name2;
		TextView name3;
		//关注按钮
		ToggleButton followButton1;
		ToggleButton followButton2;
		ToggleButton followButton3;
	}

}
