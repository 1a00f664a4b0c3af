package com.ximalaya.ting.android.adapter.setting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.setting.WeekDay;

import java.util.List;

/**
 * Days of the week for the alarm; a tap on a row turns that day on or off.
 */
public class RepeatSettingAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	final List<WeekDay> list;

	public RepeatSettingAdapter(Activity activity, List<WeekDay> list) {
		layoutInflater = LayoutInflater.from(activity);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		DayHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.wakeup_list, null);
			holder = new DayHolder();
			holder.name = (TextView) convertView.findViewById(R.id.wakeup_name);
			holder.next = (ImageView) convertView.findViewById(R.id.next);
			convertView.setTag(holder);
		} else {
			holder = (DayHolder) convertView.getTag();
		}
		WeekDay day = list.get(position);
		holder.name.setText(day.getName());
		if (day.isSelected()) {
			holder.next.setVisibility(View.VISIBLE);
			holder.next.setImageResource(R.drawable.radio_on);
		} else {
			holder.next.setVisibility(View.INVISIBLE);
		}
		convertView.setOnClickListener(new RepeatDayClickListener(this, position));
		return convertView;
	}

	static class DayHolder {
		TextView name;
		ImageView next;
	}
}
