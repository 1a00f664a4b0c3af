/*
 * Shows follow groups as rows with an icon and an EditText holding the group title. getView wraps
 * item_edit_following_group in a RelativeLayout padded 10dp at the sides and 7dp on top. It caches
 * the views in a holder tag and rewrites the title on each bind.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class EditFollowingGroupAdapter extends BaseAdapter {
	private List<FollowGroup> mFollowGroupList;
	private Context mContext;
	private int padding = 10;

	public EditFollowingGroupAdapter(Context context, List<FollowGroup> list) {
		mContext = context;
		mFollowGroupList = list;
		// The padding is converted from 10dp to pixels here, replacing the field's initial raw
		// value of 10.
		padding = ToolUtil.dp2px(mContext, 10f);
	}

	@Override
	public int getCount() {
		return mFollowGroupList.size();

	}

	@Override
	public Object getItem(int position) {
		return mFollowGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retval;
		FollowGroupItemHolder holder;
		if (convertView == null) {
			holder = new FollowGroupItemHolder();
			retval = new RelativeLayout(mContext);
			LayoutInflater.from(mContext).inflate(R.layout.item_edit_following_group, (RelativeLayout) retval, true);
			retval.setPadding(padding, ToolUtil.dp2px(mContext, 7f), padding, 0);
			holder.icon = (ImageView) retval.findViewById(R.id.imageview);
			holder.titleEdit = (EditText) retval.findViewById(R.id.edittext);

			retval.setTag(holder);

		} else {
			retval = convertView;
			holder = (FollowGroupItemHolder) retval.getTag();
		}

		FollowGroup item = mFollowGroupList.get(position);
		// Only the title is rebound, so text typed into a recycled EditText is replaced by the new
		// item's title when the row is reused.
		holder.titleEdit.setText(item.title);
		
		return retval;

	}

	private class FollowGroupItemHolder {
		public EditText titleEdit;
		public ImageView icon;
	}

}
