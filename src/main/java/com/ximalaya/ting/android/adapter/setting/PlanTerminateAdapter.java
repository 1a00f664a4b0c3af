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
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;

import java.util.List;

/**
 * Sleep timer rows: row 0 shows whether the timer is on and the time left, the others mark the
 * chosen delay. Taps are handled by the list's item click listener.
 */
public class PlanTerminateAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<WeekDay> list;

	public PlanTerminateAdapter(Activity activity, List<WeekDay> list) {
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
		WakeUpListHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.wakeup_list, null);
			holder = new WakeUpListHolder();
			holder.name = (TextView) convertView.findViewById(R.id.wakeup_name);
			holder.value = (TextView) convertView.findViewById(R.id.wakeup_value);
			holder.switchButton = (SwitchButton) convertView.findViewById(R.id.wakeup_switch);
			holder.next = (ImageView) convertView.findViewById(R.id.next);
			// The row's own click (the list's item click) turns the timer off.
			holder.switchButton.setClickable(false);
			holder.switchButton.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (WakeUpListHolder) convertView.getTag();
		}
		WeekDay day = list.get(position);
		holder.name.setText(day.getName());
		if (position == 0) {
			holder.next.setVisibility(View.GONE);
			holder.switchButton.setVisibility(View.VISIBLE);
			holder.switchButton.initCheckedState(day.isSwitchOn());
			if (day.isSwitchOn() && day.timeLeft > 0) {
				holder.value.setVisibility(View.VISIBLE);
				holder.value.setText("还剩 " + ToolUtil.toTime(day.timeLeft));
			} else {
				holder.value.setVisibility(View.GONE);
			}
		} else {
			holder.switchButton.setVisibility(View.GONE);
			holder.value.setVisibility(View.GONE);
			if (day.isSelected()) {
				holder.next.setVisibility(View.VISIBLE);
				holder.next.setImageResource(R.drawable.radio_on);
			} else {
				holder.next.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	static class WakeUpListHolder {
		TextView name;
		TextView value;
		SwitchButton switchButton;
		ImageView next;
	}
}
