/*
 * Lists FollowGroup choices in a dialog, one row per group with a title and a radio-style
 * indicator. Only the first row shows the description and the divider. Row views are cached in a
 * holder stored as the row's tag.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.follow.FollowGroup;

import java.util.List;

public class FollowGroupDialogAdapter extends BaseAdapter {
	private Context mContext;
	private List<FollowGroup> dataList;

	public FollowGroupDialogAdapter(Context context,
			List<FollowGroup> dataList) {
		super();
		mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_follow_group_select, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.describe = (TextView) convertView.findViewById(R.id.describe);
			holder.checkbox = (TextView) convertView.findViewById(R.id.checkbox);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		FollowGroup group = dataList.get(position);
		holder.title.setText(group.title);
		// Recycled rows can move to or from position 0, so both branches set the visibility
		// explicitly.
		if(position == 0){
			holder.describe.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			holder.describe.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		
		// The indicator's background is chosen from isSelected on every bind, so a recycled row
		// cannot keep the state of its previous group.
		if(group.isSelected){
			holder.checkbox.setBackgroundResource(R.drawable.radio_off_selector);
		}else{
			holder.checkbox.setBackgroundResource(R.drawable.radio_selector);
		}
		return convertView;
	}

	private class GroupViewHolder {
		TextView title;
		TextView describe;
		TextView checkbox;
		View divider;
	}

}
