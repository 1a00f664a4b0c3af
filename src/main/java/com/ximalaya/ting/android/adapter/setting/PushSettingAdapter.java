package com.ximalaya.ting.android.adapter.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.setting.PushSettingActivity;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;

import java.util.List;

/**
 * One switch per kind of notification; a toggle is handed to the push settings screen.
 */
public class PushSettingAdapter extends BaseAdapter {
	final PushSettingActivity activity;
	final List<SettingInfo> list;
	private LayoutInflater inflater;

	public PushSettingAdapter(PushSettingActivity activity, List<SettingInfo> list) {
		this.activity = activity;
		this.list = list;
		inflater = LayoutInflater.from(activity);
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
		ItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pushsetting_list, null);
			holder = new ItemHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.pushname);
			holder.pushSwitch = (SwitchButton) convertView.findViewById(R.id.ispush);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		SettingInfo item = list.get(position);
		holder.nameText.setText(item.getNameWake());
		holder.pushSwitch.initCheckedState(item.isSetting());
		holder.pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this, position));
		return convertView;
	}

	static class ItemHolder {
		TextView nameText;
		SwitchButton pushSwitch;
	}
}
