/*
 * Adapter over a fixed array of labels. Each row uses the setting_list_top layout, and the first
 * three positions get fixed icons. Every call to getView inflates a new row, so passed-in views
 * are never reused. All three styled rows hide the flag image; only the third also hides its
 * border.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

public class AboutSettingAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private String[] items;
	public AboutSettingAdapter(Context context, String[] items) {
		layoutInflater = LayoutInflater.from(context);
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.length;
	}
	@Override
	public Object getItem(int position) {
		return items[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is overwritten rather than reused, so a new holder and a new view are built
		// on every call.
		AboutSettingHolder holder = new AboutSettingHolder();
		convertView = layoutInflater.inflate(R.layout.setting_list_top, null);
		holder.icon = (ImageView) convertView.findViewById(R.id.setting_image);
		holder.name = (TextView) convertView.findViewById(R.id.setting_name);
		holder.flag = (ImageView) convertView.findViewById(R.id.settingflag_image);
		holder.border = convertView.findViewById(R.id.border);
		// A null label skips all styling, leaving the layout's default text, icon and visibility.
		if(items[position] != null){
			holder.name.setText(items[position]);
			switch (position) {
			case 0:
				holder.icon.setImageResource(R.drawable.check_update);
				holder.flag.setVisibility(View.GONE);
				holder.border.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.icon.setImageResource(R.drawable.setting_help);
				holder.flag.setVisibility(View.GONE);
				holder.border.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.icon.setImageResource(R.drawable.setting_aboutour);
				holder.flag.setVisibility(View.GONE);
				// Position 2 hides its border, unlike positions 0 and 1, which show it.
				holder.border.setVisibility(View.GONE);
				break;
			// Positions past 2 receive only their text.
			default:
				break;
			}
		}
		convertView.setTag(holder);
		return convertView;
	}
	private static class AboutSettingHolder{
		ImageView icon;
		TextView name;
		ImageView flag;
		View border;
	}
}
